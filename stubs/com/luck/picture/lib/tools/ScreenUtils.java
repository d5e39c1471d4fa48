package com.luck.picture.lib.tools;

import android.content.Context;

/**
 * Stand-in for PictureSelector's ScreenUtils (not served by any registry).
 */
public class ScreenUtils {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
