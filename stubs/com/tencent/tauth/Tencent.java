package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ open SDK's Tencent (a share/sign-in service; not served by any registry).
 * QQ is not installed here, so every share reports an error to its listener at once, and no QQ
 * screen is started, so no activity result is ever QQ's.
 */
public class Tencent {

    /** The error code for "QQ is not installed". */
    private static final int NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    /** False: the result is not an answer from QQ. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** False: the result is not an answer from QQ, and the listener is not called. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(NOT_INSTALLED, "QQ is not installed", null));
        }
    }
}
