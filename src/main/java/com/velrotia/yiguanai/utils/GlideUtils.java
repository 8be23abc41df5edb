/*
 * Loads the image at url into imageView through Glide, which ties the request to the lifecycle of
 * the given context.
 */
package com.velrotia.yiguanai.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images from their URLs into image views.
 */
public class GlideUtils {

    public static void load(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }
}
