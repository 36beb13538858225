package com.evnolia.amss.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tells whether a time falls on the device's current day.
 */
public class DateUtils {

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static boolean isToday(long millis) {
        return day(new Date(millis)).equals(day(new Date()));
    }

    /** The date is given as "yyyy-MM-dd". */
    public static boolean IsToday(String date) throws ParseException {
        return isToday(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime());
    }
}
