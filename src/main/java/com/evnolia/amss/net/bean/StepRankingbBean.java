/*
 * Holds the current user's entry and an ArrayList of ranked rows. InfoBean has fields a row lacks,
 * such as surplus_fire, store_name and the int store_user, while RankBean adds user_id. When a
 * reply leaves keys out, those fields stay null, or 0 for store_user.
 */
package com.evnolia.amss.net.bean;

import java.util.ArrayList;

/** Reply of POST Step/step_rank and GET Step/fire_rank: the user and the ranking. */
public class StepRankingbBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private InfoBean info;
        /**
         * This is declared as ArrayList rather than List, so whatever fills it must produce an
         * ArrayList, and callers can index it directly with get(i).
         */
        private ArrayList<RankBean> rank;

        public InfoBean getInfo() { return info; }
        public ArrayList<RankBean> getRank() { return rank; }

        public static class InfoBean {
            private String headimg;
            private String step_num;
            /**
             * Rank is text in both InfoBean and RankBean, so ordering rows by it needs parsing; as
             * strings, "10" sorts before "2".
             */
            private String rank;
            private String fire;
            private String surplus_fire;
            private String store_name;
            private String nickname;
            private int store_user;
            private String total_fire;

            public String getHeadimg() { return headimg; }
            public String getStep_num() { return step_num; }
            public String getRank() { return rank; }
            public String getFire() { return fire; }
            public String getSurplus_fire() { return surplus_fire; }
            public String getStore_name() { return store_name; }
            public String getNickname() { return nickname; }
            public int getStore_user() { return store_user; }
            public String getTotal_fire() { return total_fire; }
        }

        public static class RankBean {
            private String rank;
            private String headimg;
            private String nickname;
            private String total_fire;
            private String fire;
            private String step_num;
            private String user_id;

            public String getRank() { return rank; }
            public String getHeadimg() { return headimg; }
            public String getNickname() { return nickname; }
            public String getTotal_fire() { return total_fire; }
            public String getFire() { return fire; }
            public String getStep_num() { return step_num; }
            public String getUser_id() { return user_id; }
        }
    }
}
