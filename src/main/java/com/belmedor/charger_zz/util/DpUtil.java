package com.belmedor.charger_zz.util;

import android.content.Context;

public class DpUtil {

    /**
     * dp to pixels on this screen, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
