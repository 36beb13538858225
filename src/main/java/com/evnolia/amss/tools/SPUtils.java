/*
 * Reads and writes string values in the private preferences file "amss", opening it through
 * mContext on every call; the constants are the entry keys the app uses. mContext must be set
 * before any call, as MyApplication.onCreate does, or sp() throws a NullPointerException.
 */
package com.evnolia.amss.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences of the app, read and written through mContext.
 */
public class SPUtils {

    public static final String ID = "id";
    public static final String ADVERTISING_UID = "advertising_uid";
    public static final String ADVERTISING_TSID = "advertising_tsid";
    public static final String ADVERTISING_HANDOVER = "advertising_handover";
    public static final String ADVERTISING_DISTURB = "advertising_disturb";
    public static final String ADVERTISING_IMG = "advertising_img";
    public static final String ADVERTISING_IMG_URL = "advertising_img_url";
    public static final String ADVERTISING_URL = "advertising_url";
    public static final String PRESENTATION = "presentation";
    public static final String GUIDE = "guide";

    public static Context mContext;

    private static SharedPreferences sp() {
        return mContext.getSharedPreferences("amss", Context.MODE_PRIVATE);
    }

    /** Returns "" for an absent key. */
    public static String getSP(String key) {
        return sp().getString(key, "");
    }

    public static void saveSP(String key, String value) {
        // apply() commits to memory at once, so the next getSP sees the value, and writes to disk
        // later in the background.
        sp().edit().putString(key, value).apply();
    }

    public static void deleteSP(String key) {
        // After removal getSP returns "" again, the same as for a key that was never saved.
        sp().edit().remove(key).apply();
    }
}
