/*
 * Holds a ranking reply with a tips text and, for each of month, week and day, one single Userinfo
 * entry plus a list of Userinfo entries. The same Userinfo type serves both the single entries and
 * the list rows, so a field added to it appears in both.
 */
package com.evnolia.amss.net.bean;

import java.util.List;

/** Reply of GET Bodyfat/rank: weight-loss rankings by month, week and day. */
public class RankingBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String tips;
        private Userinfo month_rank;
        private Userinfo week_rank;
        private Userinfo day_rank;
        /**
         * Each of the three lists can be null when the reply omits it, independently of its
         * matching single entry.
         */
        private List<Userinfo> arr_month;
        private List<Userinfo> arr_week;
        private List<Userinfo> arr_day;

        public String getTips() { return tips; }
        public Userinfo getMonth_rank() { return month_rank; }
        public Userinfo getWeek_rank() { return week_rank; }
        public Userinfo getDay_rank() { return day_rank; }
        public List<Userinfo> getArr_month() { return arr_month; }
        public List<Userinfo> getArr_week() { return arr_week; }
        public List<Userinfo> getArr_day() { return arr_day; }

        public static class Userinfo {
            /**
             * This is an int, so it reads 0 when absent, while the other Userinfo fields are text
             * and read null.
             */
            private int paixu;
            private String headimg;
            private String nickname;
            private String t;
            private String differ;
            private String max_differ;

            public int getPaixu() { return paixu; }
            public String getHeadimg() { return headimg; }
            public String getNickname() { return nickname; }
            public String getT() { return t; }
            public String getDiffer() { return differ; }
            public String getMax_differ() { return max_differ; }
        }
    }
}
