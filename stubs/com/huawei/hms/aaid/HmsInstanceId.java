package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/**
 * Stand-in for Huawei HMS push tokens (no HMS): getToken hands out the setting amss.hms.token
 * ("" when unset) and keeps it until deleteToken.
 */
public class HmsInstanceId {
    private static volatile String token;

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        token = System.getProperty("amss.hms.token", "");
        return token;
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        token = null;
    }

    /** The token handed out and not deleted, or null. */
    public static String currentToken() {
        return token;
    }
}
