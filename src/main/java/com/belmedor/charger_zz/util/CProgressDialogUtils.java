/*
 * Keeps at most one progress dialog in a static field: showing closes any earlier one first, and
 * cancelling closes it and forgets it.
 */
package com.belmedor.charger_zz.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog shown while the update check runs.
 */
public class CProgressDialogUtils {
    private static ProgressDialog sProgressDialog;

    public static void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        cancelProgressDialog(activity);
        sProgressDialog = ProgressDialog.show(activity, "", "加载中,请稍后...");
    }

    public static void cancelProgressDialog(Activity activity) {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
        }
        // The field is cleared even when the dialog is not showing; the activity argument is not
        // used.
        sProgressDialog = null;
    }
}
