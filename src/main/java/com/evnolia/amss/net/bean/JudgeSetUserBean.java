package com.evnolia.amss.net.bean;

/** Reply of Bodyfat/is_bodyinfo: whether the body info is set. */
public class JudgeSetUserBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String state;

        public String getState() { return state; }
    }
}
