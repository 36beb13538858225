/*
 * Wraps one DataBean describing a card: text fields for its name, dates, totals, image and
 * message, plus an int code_state.
 */
package com.evnolia.amss.net.bean;

/** Reply of Vip/vip_index: the user's VIP card. */
public class MemberBeen {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String explain;
        private String card_name;
        private String effective_date;
        private String total;
        private String cycle_nember;
        private String img;
        /**
         * code_state is a primitive int, so it reads 0 when absent, while code_message beside it
         * reads null. A check on code_state alone cannot tell 0 from missing.
         */
        private int code_state;
        private String code_message;

        public String getExplain() { return explain; }
        public String getCard_name() { return card_name; }
        public String getEffective_date() { return effective_date; }
        public String getTotal() { return total; }
        public String getCycle_nember() { return cycle_nember; }
        public String getImg() { return img; }
        public int getCode_state() { return code_state; }
        public String getCode_message() { return code_message; }
    }
}
