package com.Galtania.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads an image address into an ImageView with Glide. A non-zero resource id is shown while
 * loading and when the address is empty or fails to load.
 */
public class GlideLoader {

    public static void loadImage(String url, ImageView imageView, int defaultRes) {
        loadImageAndListener(url, imageView, defaultRes, null);
    }

    public static void loadImageAndListener(String url, ImageView imageView, int defaultRes,
                                            RequestListener<Drawable> listener) {
        if (imageView == null) {
            return;
        }
        try {
            RequestBuilder<Drawable> builder = Glide.with(imageView).load(url);
            if (defaultRes != 0) {
                builder = builder.placeholder(defaultRes).error(defaultRes).fallback(defaultRes);
            }
            if (listener != null) {
                builder = builder.listener(listener);
            }
            builder.into(imageView);
        } catch (IllegalArgumentException e) {
            // the view's activity is already destroyed
            e.printStackTrace();
        }
    }
}
