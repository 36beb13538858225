package com.evnolia.amss.tools;

import android.content.pm.PackageManager;

/**
 * Checks permission request results.
 */
public class PermissionUtil {

    /** True only if there are results and all of them are granted. */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
