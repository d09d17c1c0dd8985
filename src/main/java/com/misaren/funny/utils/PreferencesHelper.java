/*
 * Reads and writes booleans and strings in the private "funny" preferences file, reached through
 * MainApp. MainApp.onCreate must therefore have run before any helper is made.
 */
package com.misaren.funny.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.misaren.funny.MainApp;

/**
 * One preferences file for the whole app, whichever way the helper is obtained.
 */
public class PreferencesHelper {
    private final SharedPreferences mPreferences;

    public PreferencesHelper() {
        mPreferences = MainApp.getInstance().getSharedPreferences("funny", Context.MODE_PRIVATE);
    }

    public static PreferencesHelper getInstance() {
        // Each call returns a new instance; nothing is cached here.
        return new PreferencesHelper();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply saves in the background, but the new value reads back at once from memory.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
