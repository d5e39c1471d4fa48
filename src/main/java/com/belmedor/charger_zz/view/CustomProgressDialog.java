/*
 * Builds its content from dialog_custom_progress in the private constructor, so instances come
 * only from createDialog.
 */
package com.belmedor.charger_zz.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.belmedor.charger_zz.R;

/**
 * A small progress dialog: a spinner with a message under it.
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Context context) {
        super(context);
        // Has to come before setContentView, which adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_progress);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public CustomProgressDialog setMessage(String message) {
        ((TextView) findViewById(R.id.tv_loading_msg)).setText(message);
        // Returns the dialog so calls can chain, as in
        // createDialog(context).setMessage(text).show().
        return this;
    }
}
