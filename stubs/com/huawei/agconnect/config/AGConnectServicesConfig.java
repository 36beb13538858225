package com.huawei.agconnect.config;

import android.content.Context;

/**
 * Stand-in for Huawei AppGallery Connect's config (agconnect-services.json): the value at a path,
 * e.g. "client/app_id", comes from the setting amss.agc.PATH (e.g. amss.agc.client/app_id).
 */
public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return System.getProperty("amss.agc." + path);
    }
}
