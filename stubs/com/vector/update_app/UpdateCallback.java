package com.vector.update_app;

/**
 * Stand-in for AppUpdate's UpdateCallback: the steps of UpdateAppManager.checkNewApp.
 */
public abstract class UpdateCallback {

    /** Turns the update check's text into a bean. */
    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    public abstract void onBefore();

    public abstract void onAfter();

    public abstract void noNewApp(String error);
}
