package org.jaaksi.pickerview.util;

import android.content.Context;

/**
 * Stand-in for jaaksi pickerview's Util: dp to px.
 */
public class Util {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
