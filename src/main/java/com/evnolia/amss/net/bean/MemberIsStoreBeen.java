package com.evnolia.amss.net.bean;

/** Reply of Vip/is_store: whether the user may buy a card. */
public class MemberIsStoreBeen {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String is_store;
        private String message;

        public String getIs_store() { return is_store; }
        public String getMessage() { return message; }
    }
}
