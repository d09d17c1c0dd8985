/*
 * Public fields with no logic; they stay unset until a caller fills them, and nothing is checked
 * here.
 */
package com.misaren.funny.data.model.appupdate;

import android.graphics.drawable.Drawable;

/**
 * An installed app market: its label, icon, package and the activity that opens market links.
 */
public class AppMarket {
    public Drawable icon;
    public String name;
    public String packageName;
    public String className;
}
