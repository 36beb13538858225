/*
 * Gives two views of the listening log under data. day holds totals plus a list of lists of
 * entries, and month is a flat list of per-date totals. All values are strings, and only a month
 * entry's duration can be changed after reading.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of Course/course_log: listening log by day and by month. */
public class BusinessLogBeen {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private DayBean day;
        private MonthBean month;

        public DayBean getDay() { return day; }
        public MonthBean getMonth() { return month; }

        public static class DayBean {
            private String contrast;
            private String count_course;
            private String duration;
            /**
             * A list of lists: each inner list holds ListBean rows, and the grouping is whatever
             * the reply sends.
             */
            private List<List<ListBean>> list;

            public String getContrast() { return contrast; }
            public String getCount_course() { return count_course; }
            public String getDuration() { return duration; }
            public List<List<ListBean>> getList() { return list; }

            public static class ListBean {
                private String date;
                private String title;
                private String time;
                private String duration;

                public String getDate() { return date; }
                public String getTitle() { return title; }
                public String getTime() { return time; }
                public String getDuration() { return duration; }
            }
        }

        /**
         * Carries no totals of its own. Each ListBeanX repeats contrast, count_course and duration
         * for one date.
         */
        public static class MonthBean {
            private List<ListBeanX> list;

            public List<ListBeanX> getList() { return list; }

            public static class ListBeanX {
                private String contrast;
                private String count_course;
                private String duration;
                private String date;

                public String getContrast() { return contrast; }
                public String getCount_course() { return count_course; }
                public String getDuration() { return duration; }
                /**
                 * The only setter in these log classes, letting a caller overwrite a month entry's
                 * duration after reading.
                 */
                public void setDuration(String duration) { this.duration = duration; }
                public String getDate() { return date; }
            }
        }
    }
}
