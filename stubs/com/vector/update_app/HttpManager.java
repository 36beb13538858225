package com.vector.update_app;

import java.util.Map;

/**
 * Stand-in for AppUpdate's HttpManager: the app's way of fetching the update check.
 */
public interface HttpManager {

    /** Fetches url with params; reports the body or the error to callBack. */
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    /** The result of a request. */
    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
