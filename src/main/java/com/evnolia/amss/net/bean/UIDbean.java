package com.evnolia.amss.net.bean;

/** Reply of GET Index/get_uid: the user's uid. */
public class UIDbean {
    private String data;

    public String getData() { return data; }
}
