/*
 * Keeps the running Application in a static field, set in onCreate, so code without a Context can
 * reach it; getInstance returns null before that.
 */
package com.misaren.funny;

import android.app.Application;

public class MainApp extends Application {
    private static MainApp sInstance;

    public static MainApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
