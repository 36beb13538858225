package com.evnolia.amss.net.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on numeric strings; results carry no trailing zeros.
 */
public class DoubleUtil {

    private static String text(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    public static String add(String a, String b) {
        return text(new BigDecimal(a).add(new BigDecimal(b)));
    }

    public static String mul(String a, String b) {
        return text(new BigDecimal(a).multiply(new BigDecimal(b)));
    }

    /** Rounded half up to 10 decimal places. */
    public static String div(String a, String b) {
        return text(new BigDecimal(a).divide(new BigDecimal(b), 10, RoundingMode.HALF_UP));
    }
}
