package com.belmedor.charger_zz.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    /**
     * Loads a URL or a file path into the view, showing the placeholder while loading and on error.
     */
    public static void loadImage(String url, ImageView imageView, int placeholder) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
