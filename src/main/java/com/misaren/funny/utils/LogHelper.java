/*
 * Thin wrappers over android.util.Log with a shared tag prefix; e logs the throwable's text as the
 * message along with its stack trace.
 */
package com.misaren.funny.utils;

import android.util.Log;

public class LogHelper {

    public static String makeLogTag(String str) {
        return "Funny_" + str;
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
