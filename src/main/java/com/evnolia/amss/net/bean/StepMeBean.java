/*
 * Holds the user's total steps, gold, jifen, nickname and head image, all as text, so totals must
 * be parsed before any arithmetic or comparison.
 */
package com.evnolia.amss.net.bean;

/** Reply of GET Step/user_info: the user's step totals. */
public class StepMeBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String total_step;
        private String gold;
        private String jifen;
        private String nickname;
        private String headimg;

        public String getTotal_step() { return total_step; }
        public String getGold() { return gold; }
        public String getJifen() { return jifen; }
        public String getNickname() { return nickname; }
        public String getHeadimg() { return headimg; }
    }
}
