package com.vector.update_app.listener;

/**
 * Stand-in for AppUpdate's ExceptionHandler: hears what went wrong during an update check.
 */
public interface ExceptionHandler {
    void onException(Exception e);
}
