package com.evnolia.amss.net.bean;

/** Reply of POST User/wx_login: data is the session token. */
public class WXTokenBean {
    private String data;
    private String tsid;
    private String uid;
    private String bind;

    public String getData() { return data; }
    public String getTsid() { return tsid; }
    public String getUid() { return uid; }
    public String getBind() { return bind; }
}
