/*
 * Converts between Unix seconds held as strings and a readable local time.
 */
package com.misaren.funny.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 当前时间，单位秒
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 秒 -> yyyy-MM-dd HH:mm
     */
    public static String timedate(String time) {
        // Seconds are scaled to milliseconds. A non-numeric string throws NumberFormatException,
        // and the default locale and time zone shape the output.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(time) * 1000));
    }
}
