package com.evnolia.amss.net.bean;

/** Reply envelope read for its message only (faults, and Course/add_jifen). */
public class ErrorInfoJson {
    private String message;

    public String getMessage() { return message; }
}
