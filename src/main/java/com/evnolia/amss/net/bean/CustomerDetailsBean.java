/*
 * Holds a parsed customer reply as plain objects. The outer class carries only data; DataBean
 * groups a list of dated trend points, the latest readings, the profile, an analysis block and an
 * edit flag. Callers walk down from getData() through the nested getters. Nothing here computes or
 * checks a value, so every field is whatever was stored, or null when absent.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of User/customer_info: one customer's figures. */
public class CustomerDetailsBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Trend points keep the order of the stored list. getTrend() returns that same list, not a
         * copy, so a caller that sorts or trims it changes the bean.
         */
        private List<TrendBean> trend;
        private NewInfoBean new_info;
        private UserInfoBean user_info;
        private AnalysisBean analysis;
        private String edit;

        public List<TrendBean> getTrend() { return trend; }
        public NewInfoBean getNew_info() { return new_info; }
        public UserInfoBean getUser_info() { return user_info; }
        public AnalysisBean getAnalysis() { return analysis; }
        public String getEdit() { return edit; }

        public static class TrendBean {
            private String time;
            private String weight;
            private String bodyfat;
            private String bmi;

            public String getTime() { return time; }
            public String getWeight() { return weight; }
            /**
             * weight is the only trend field with a setter, so it can be rewritten in place while
             * time, bodyfat and bmi stay as received.
             */
            public void setWeight(String weight) { this.weight = weight; }
            public String getBodyfat() { return bodyfat; }
            public String getBmi() { return bmi; }
        }

        public static class NewInfoBean {
            /**
             * weight_state is a primitive int, so it reads 0 when never set, unlike the String
             * fields beside it, which read null.
             */
            private int weight_state;
            private String weight;
            private String bodyfat;
            private String bmi;

            public int getWeight_state() { return weight_state; }
            public String getWeight() { return weight; }
            public String getBodyfat() { return bodyfat; }
            public String getBmi() { return bmi; }
        }

        public static class UserInfoBean {
            private String head_img;
            private String name;
            private String id;

            public String getHead_img() { return head_img; }
            public String getName() { return name; }
            public String getId() { return id; }
        }

        public static class AnalysisBean {
            private String dietary_pattern;
            private String metabolize;
            private String diet_coordination;

            public String getDietary_pattern() { return dietary_pattern; }
            public String getMetabolize() { return metabolize; }
            public String getDiet_coordination() { return diet_coordination; }
        }
    }
}
