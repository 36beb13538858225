package com.evnolia.amss.tools;

import android.os.Build;

/**
 * Tells which vendor system the device runs.
 */
public class Rom {

    /** True on Huawei and Honor devices, which run EMUI. */
    public static boolean isEmui() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
