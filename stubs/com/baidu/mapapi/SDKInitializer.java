package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry; the real SDK is
 * native code). It keeps the application context, from which marker icons given by resource id
 * are decoded.
 */
public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return sContext;
    }
}
