/*
 * Nests the shop header and a list of customers under data, read through getters only. Most values
 * are strings, and four per-customer measures are ints.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of User/customer: the shop and a page of its customers. */
public class CustomerClassifyBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * shop_info appears once per reply. Its total_number is a string kept apart from
         * user_list's size.
         */
        private ShopInfoBean shop_info;
        private List<UserListBean> user_list;

        public ShopInfoBean getShop_info() { return shop_info; }
        public List<UserListBean> getUser_list() { return user_list; }

        public static class ShopInfoBean {
            private String shop_img;
            private String shop_name;
            private String total_number;

            public String getShop_img() { return shop_img; }
            public String getShop_name() { return shop_name; }
            public String getTotal_number() { return total_number; }
        }

        public static class UserListBean {
            private String head_img;
            private String user_name;
            private String sex;
            private String name;
            private String reduce_weight;
            private String weight;
            /**
             * weight_reduction, diet_coordination, metabolize and dietary_pattern are the only int
             * fields. weight and reduce_weight stay strings.
             */
            private int weight_reduction;
            private int diet_coordination;
            private int metabolize;
            private int dietary_pattern;
            /**
             * id is a string, so callers compare it with equals rather than ==.
             */
            private String id;

            public String getHead_img() { return head_img; }
            public String getUser_name() { return user_name; }
            public String getSex() { return sex; }
            public String getName() { return name; }
            public String getReduce_weight() { return reduce_weight; }
            public String getWeight() { return weight; }
            public int getWeight_reduction() { return weight_reduction; }
            public int getDiet_coordination() { return diet_coordination; }
            public int getMetabolize() { return metabolize; }
            public int getDietary_pattern() { return dietary_pattern; }
            public String getId() { return id; }
        }
    }
}
