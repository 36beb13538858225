package com.evnolia.amss.common;

/**
 * Screen convention: processUI binds views and listeners, processUIByNet issues the requests.
 */
public interface DefaultMethodInterface {

    void processUI();

    void processUIByNet();
}
