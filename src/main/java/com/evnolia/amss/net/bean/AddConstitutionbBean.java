package com.evnolia.amss.net.bean;

/** Reply of Bodyfat/add_bodyinfo: the id of the saved body record. */
public class AddConstitutionbBean {
    private int data;

    public int getData() { return data; }
}
