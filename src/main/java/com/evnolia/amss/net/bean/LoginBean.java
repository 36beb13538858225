package com.evnolia.amss.net.bean;

/** Reply of User/login and User/is_login: data is the token. */
public class LoginBean {
    private String data;
    private String uid;
    private String tsid;

    public String getData() { return data; }
    public String getUid() { return uid; }
    public String getTsid() { return tsid; }
}
