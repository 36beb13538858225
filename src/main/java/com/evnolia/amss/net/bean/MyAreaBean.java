/*
 * Models an area reply. DataBean holds the grouping options, the current grouping and its id, two
 * level lists and the store rows. Each ListBean row adds a level, evaluation text and time, and
 * two string-keyed maps: checkbox entries with a name and state, and evaluate_select entries with
 * a name, a chosen state and option lists. A few fields have setters: grouping_id, a row's
 * auditing_statu, level and evaluate, and the state of both map entry types. Those values can be
 * changed on the same objects that were read, while everything else stays as received.
 */
package com.evnolia.amss.net.bean;

import java.util.List;
import java.util.Map;

/** Reply of Store/my_region: the stores of the user's area. */
public class MyAreaBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<GroupingListBean> grouping_list;
        private String grouping;
        private String grouping_id;
        /**
         * level_list holds text and level_id holds Integers. Nothing here ties their lengths
         * together, so a caller pairing them by index must check both sizes first.
         */
        private List<String> level_list;
        private List<Integer> level_id;
        private List<ListBean> list;

        public List<GroupingListBean> getGrouping_list() { return grouping_list; }
        public String getGrouping() { return grouping; }
        public String getGrouping_id() { return grouping_id; }
        public void setGrouping_id(String grouping_id) { this.grouping_id = grouping_id; }
        public List<String> getLevel_list() { return level_list; }
        public List<Integer> getLevel_id() { return level_id; }
        public List<ListBean> getList() { return list; }

        public static class GroupingListBean {
            private String name;
            private String id;

            public String getName() { return name; }
            public String getId() { return id; }
        }

        public static class ListBean {
            private String store_name;
            private String user_name;
            private String user_id;
            private String subscribe_time;
            private String responsibility;
            private String count;
            private String phone;
            private String address;
            private String map_address;
            private String headimg;
            private String auditing_statu;
            private String is_perfect;
            /**
             * level is a primitive int and reads 0 until it is set.
             */
            private int level;
            private String evaluate_time;
            private String evaluate;
            /**
             * The maps are reached by string key. The declared Map type promises no iteration
             * order, so code listing entries must not rely on one.
             */
            private Map<String, CheckboxBean> checkbox;
            private Map<String, EvaluateSelectBean> evaluate_select;

            public String getStore_name() { return store_name; }
            public String getUser_name() { return user_name; }
            public String getUser_id() { return user_id; }
            public String getSubscribe_time() { return subscribe_time; }
            public String getResponsibility() { return responsibility; }
            public String getCount() { return count; }
            public String getPhone() { return phone; }
            public String getAddress() { return address; }
            public String getMap_address() { return map_address; }
            public String getHeadimg() { return headimg; }
            public String getAuditing_statu() { return auditing_statu; }
            public void setAuditing_statu(String auditing_statu) { this.auditing_statu = auditing_statu; }
            public String getIs_perfect() { return is_perfect; }
            public int getLevel() { return level; }
            public void setLevel(int level) { this.level = level; }
            public String getEvaluate_time() { return evaluate_time; }
            public String getEvaluate() { return evaluate; }
            public void setEvaluate(String evaluate) { this.evaluate = evaluate; }
            public Map<String, CheckboxBean> getCheckbox() { return checkbox; }
            public Map<String, EvaluateSelectBean> getEvaluate_select() { return evaluate_select; }

            public static class CheckboxBean {
                private String name;
                private String state;

                public String getName() { return name; }
                public String getState() { return state; }
                public void setState(String state) { this.state = state; }
            }

            public static class EvaluateSelectBean {
                private String name;
                /**
                 * state is an Integer, not an int, so it can be null. Assigning getState() to an
                 * int unboxes it and throws NullPointerException when nothing is set.
                 */
                private Integer state;
                /**
                 * list and list_id are separate lists, and their sizes are not checked against
                 * each other here.
                 */
                private List<String> list;
                private List<Integer> list_id;

                public String getName() { return name; }
                public Integer getState() { return state; }
                public void setState(Integer state) { this.state = state; }
                public List<String> getList() { return list; }
                public List<Integer> getList_id() { return list_id; }
            }
        }
    }
}
