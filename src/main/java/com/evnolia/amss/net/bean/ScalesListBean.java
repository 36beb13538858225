/*
 * Holds weighings in three levels: data, a list of groups, and within each group a result list.
 * Each result carries an id, dates, weight, body fat, BMI and two change values. Any level can be
 * null, so reaching the first entry means checking getData(), getList() and getResult() in turn.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of POST Bodyfat/body_list: weighings grouped by month. */
public class ScalesListBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private List<ResultBean> result;

            public List<ResultBean> getResult() { return result; }

            public static class ResultBean {
                private String id;
                private String time;
                private String day;
                private String weight;
                private String bodyfat;
                private String bmi;
                private int weight_state;
                /**
                 * Weight and bodyfat are text, but the two change values are doubles. They read
                 * 0.0 when the reply has none, so an absent value looks the same as no change.
                 */
                private double weight_reduce;
                private double bodyfat_reduce;

                public String getId() { return id; }
                public String getTime() { return time; }
                public String getDay() { return day; }
                public String getWeight() { return weight; }
                public String getBodyfat() { return bodyfat; }
                public String getBmi() { return bmi; }
                public int getWeight_state() { return weight_state; }
                public double getWeight_reduce() { return weight_reduce; }
                public double getBodyfat_reduce() { return bodyfat_reduce; }
            }
        }
    }
}
