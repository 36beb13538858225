package com.evnolia.amss.net.bean;

/** Reply of User/map_list: the map page url. */
public class MapBean {
    private String data;

    public String getData() { return data; }
}
