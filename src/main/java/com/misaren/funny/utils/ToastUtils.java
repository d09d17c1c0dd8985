/*
 * Shows toast messages from anywhere: each overload turns its argument into text and a duration,
 * and all of them end in show(Context, CharSequence, int), which builds and shows a fresh Toast on
 * every call. Overloads without a context use the application context from MainApp, and the
 * default duration is LENGTH_SHORT.
 */
package com.misaren.funny.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.misaren.funny.MainApp;
import com.misaren.funny.utils.app.ExceptionUtils;

public class ToastUtils {

    static Toast mToast = null;

    public static void show(CharSequence message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence message, int duration) {
        show(MainApp.getInstance().getApplicationContext(), message, duration);
    }

    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void show(Object object) {
        // String.valueOf turns a null object into the text "null" instead of failing.
        show(String.valueOf(object));
    }

    public static void show(Throwable throwable) {
        show(ExceptionUtils.getDescription(throwable));
    }

    public static void show(@StringRes int stringId) {
        show(MainApp.getInstance().getString(stringId));
    }

    public static void show(Context context, @StringRes int stringId) {
        show(context.getString(stringId));
    }

    public static void show(Context context, @StringRes int stringId, int duration) {
        show(context, context.getString(stringId), duration);
    }
}
