/*
 * Models one region reply. DataBean holds three count strings, the current grouping name, two
 * id-and-name option lists and the list of store rows. Only a row's responsibility and
 * auditing_statu have setters, so those two can be changed on a row already read without a fresh
 * reply. Every other value stays as received, and any field that is never filled reads null.
 */
package com.evnolia.amss.net.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of Store/region_manag and Store/region_search: the stores of a region. */
public class DistrictManageBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * The counts are text, not numbers. A caller summing or comparing them must parse them
         * first, and Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        private String count_whole;
        private String count_ok;
        private String count_no;
        private String grouping;
        private List<GroupingListBean> grouping_list;
        private List<ResponsibilityListBean> responsibility_list;
        private List<ListBean> list;

        public String getCount_whole() { return count_whole; }
        public String getCount_ok() { return count_ok; }
        public String getCount_no() { return count_no; }
        public String getGrouping() { return grouping; }
        public List<GroupingListBean> getGrouping_list() { return grouping_list; }
        public List<ResponsibilityListBean> getResponsibility_list() { return responsibility_list; }
        public List<ListBean> getList() { return list; }

        /**
         * GroupingListBean and ResponsibilityListBean share the same name and id shape but are
         * separate types, so a list of one cannot be passed where the other is expected.
         */
        public static class GroupingListBean {
            private String name;
            private String id;

            public String getName() { return name; }
            public String getId() { return id; }
        }

        public static class ResponsibilityListBean {
            private String name;
            private String id;

            public String getName() { return name; }
            public String getId() { return id; }
        }

        /**
         * ListBean implements Serializable so a row can be handed on through Java serialization,
         * and all its fields are Strings, which serialize too. No serialVersionUID is declared, so
         * the runtime computes one from the class shape, and adding or removing a field changes
         * it.
         */
        public static class ListBean implements Serializable {
            private String store_name;
            private String user_name;
            private String user_id;
            private String subscribe_time;
            private String responsibility;
            private String count;
            private String phone;
            private String distance;
            private String address;
            private String auditing_statu;
            private String is_perfect;
            private String headimg;
            private String map_address;

            public String getStore_name() { return store_name; }
            public String getUser_name() { return user_name; }
            public String getUser_id() { return user_id; }
            public String getSubscribe_time() { return subscribe_time; }
            public String getResponsibility() { return responsibility; }
            public void setResponsibility(String responsibility) { this.responsibility = responsibility; }
            public String getCount() { return count; }
            public String getPhone() { return phone; }
            public String getDistance() { return distance; }
            public String getAddress() { return address; }
            public String getAuditing_statu() { return auditing_statu; }
            public void setAuditing_statu(String auditing_statu) { this.auditing_statu = auditing_statu; }
            public String getIs_perfect() { return is_perfect; }
            public String getHeadimg() { return headimg; }
            public String getMap_address() { return map_address; }
        }
    }
}
