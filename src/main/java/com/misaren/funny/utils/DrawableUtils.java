/*
 * Tints drawables for display: every overload resolves its inputs to a Drawable and a color int,
 * then funnels into the first setTint, which wraps, mutates and tints.
 */
package com.misaren.funny.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    public static Drawable setTint(@NonNull Drawable drawable, @ColorInt int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        // Mutating gives the wrapper its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        wrappedDrawable.mutate();
        DrawableCompat.setTint(wrappedDrawable, color);
        // Callers must use the returned wrapper, because the tint is applied to it.
        return wrappedDrawable;
    }

    public static Drawable setTint(Context context, @DrawableRes int resId, @ColorInt int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        return setTint(drawable, color);
    }

    public static Drawable setTint(Context context, @NonNull Drawable drawable, @ColorRes int colorId) {
        int color = ContextCompat.getColor(context, colorId);
        return setTint(drawable, color);
    }
}
