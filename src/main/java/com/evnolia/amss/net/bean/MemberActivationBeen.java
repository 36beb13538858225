/*
 * Wraps one DataBean of four text fields. is_store, message, explain and card_name have no
 * setters, so they stay as received and read null when absent.
 */
package com.evnolia.amss.net.bean;

/** Reply of Vip/activation_info: the card a code activates. */
public class MemberActivationBeen {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String is_store;
        private String message;
        private String explain;
        private String card_name;

        public String getIs_store() { return is_store; }
        public String getMessage() { return message; }
        public String getExplain() { return explain; }
        public String getCard_name() { return card_name; }
    }
}
