/*
 * Holds one store's record and a list of selectable entries, each with an id and a name. The store
 * record is Serializable and has setters for join time, province, city, country, detail address
 * and the two coordinates, so these can be edited after parsing while the rest keep their read
 * values. The outer wrapper and DataBean are not Serializable, so only StoreInfoBean can go
 * through Java serialization.
 */
package com.evnolia.amss.net.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of GET Store/store_info_new: a store's details and the regions to pick from. */
public class ShopDataBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private StoreInfoBean store_info;
        private List<JmqyListBean> jmqy_list;

        public StoreInfoBean getStore_info() { return store_info; }
        public List<JmqyListBean> getJmqy_list() { return jmqy_list; }

        /**
         * Serialization works because every field is a String. No serialVersionUID is declared, so
         * adding or removing a field breaks reading objects written before the change.
         */
        public static class StoreInfoBean implements Serializable {
            private String auditing_statu;
            private String store_name;
            private String address;
            private String user_name;
            private String user_phone;
            private String spare_phone;
            private String join_time;
            private String jmqy;
            private String province;
            private String city;
            private String country;
            private String image;
            private String detail_address;
            /**
             * Latitude and longitude are text, so they must be parsed before any numeric use.
             * Double.parseDouble throws on a null or malformed value.
             */
            private String latitude;
            private String longitude;

            public String getAuditing_statu() { return auditing_statu; }
            public String getStore_name() { return store_name; }
            public String getAddress() { return address; }
            public String getUser_name() { return user_name; }
            public String getUser_phone() { return user_phone; }
            public String getSpare_phone() { return spare_phone; }
            public String getJoin_time() { return join_time; }
            public void setJoin_time(String join_time) { this.join_time = join_time; }
            public String getJmqy() { return jmqy; }
            public String getProvince() { return province; }
            public void setProvince(String province) { this.province = province; }
            public String getCity() { return city; }
            public void setCity(String city) { this.city = city; }
            public String getCountry() { return country; }
            public void setCountry(String country) { this.country = country; }
            public String getImage() { return image; }
            public String getDetail_address() { return detail_address; }
            public void setDetail_address(String detail_address) { this.detail_address = detail_address; }
            public String getLatitude() { return latitude; }
            public void setLatitude(String latitude) { this.latitude = latitude; }
            public String getLongitude() { return longitude; }
            public void setLongitude(String longitude) { this.longitude = longitude; }
        }

        /**
         * One selectable entry, whose id and name are both text. StoreInfoBean's jmqy field is
         * text as well.
         */
        public static class JmqyListBean {
            private String id;
            private String name;

            public String getId() { return id; }
            public String getName() { return name; }
        }
    }
}
