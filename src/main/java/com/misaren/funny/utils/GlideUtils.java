/*
 * Loads an image URL into an ImageView, cropped to a circle; Glide ties the request to the given
 * context's lifecycle.
 */
package com.misaren.funny.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /**
     * 圆形裁剪加载图片
     */
    public static void CropCircleloadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
