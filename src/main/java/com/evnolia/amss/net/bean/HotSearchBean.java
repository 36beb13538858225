package com.evnolia.amss.net.bean;

/** Reply of hot_search: the hot words, comma separated. */
public class HotSearchBean {
    private String data;

    public String getData() { return data; }
}
