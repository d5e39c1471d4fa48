/*
 * Manages two loading dialogs for one Activity. The first is a CustomProgressDialog, created on
 * first use and reused while the field holds it. The second is an AlertDialog built from a custom
 * layout with an image loaded through Glide. Each start method shows its dialog only when it is
 * not already showing. Each stop method dismisses its dialog and sets the field to null, so the
 * next start builds a new one. isShowing and setOndissListener touch only the progress dialog.
 */
package com.belmedor.charger_zz.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.view.CustomProgressDialog;

public class DialogUtil {

    private Activity mainFrame = null;
    private CustomProgressDialog progressDialog = null;
    private Dialog mDialog;

    public DialogUtil(Activity context) {
        mainFrame = context;
    }

    /**
     * Returns false until startProgressDialog has created the progress dialog, and again after
     * stopProgressDialog.
     */
    public boolean isShowing() {
        if (progressDialog == null) {
            return false;
        } else {
            return  progressDialog.isShowing();
        }
    }

    /**
     * The listener is dropped when no progress dialog exists yet, so call this after
     * startProgressDialog.
     */
    public void setOndissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (progressDialog == null) {
            return;
        } else {
            progressDialog.setOnDismissListener(onDismissListener);
        }
    }

    public void startProgressDialog(String values,boolean iscall) {
        // When the dialog exists but is hidden, it is shown again without applying the new values
        // or iscall. The message and cancel setting from the first call stay until
        // stopProgressDialog sets the field to null.
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(mainFrame);
                if(iscall){
                    progressDialog.setCanceledOnTouchOutside(true);
                }else{
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.setMessage(values);
            }
            progressDialog.show();

        }
    }

    public void StartCustomerDialog(String values,boolean iscall) {
        // When mDialog exists but is hidden, a whole new dialog is built and replaces it instead
        // of being reused.
        if (mDialog==null || !mDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainFrame);
            View view = LayoutInflater.from(mainFrame).inflate(R.layout.layout_dialog_charger, null, false);
            TextView tv_sure = (TextView) view.findViewById(R.id.tv_content);
            ImageView imageView=(ImageView)view.findViewById(R.id.iv_load) ;
            tv_sure.setText(values);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.tut3x);
            Glide.with(mainFrame)
                    .load(R.drawable.jiazai)
                    .apply(options)
                    .into(imageView);
            mDialog = builder.setView(view).create();
            mDialog.show();
            if(iscall){
                mDialog.setCanceledOnTouchOutside(true);
            }else{
                mDialog.setCanceledOnTouchOutside(false);
            }
            View decorView = mDialog.getWindow().getDecorView();
            //设置窗体背景色为透明色
            decorView.setBackgroundColor(Color.TRANSPARENT);
            // Width is about two thirds of the screen, and integer division happens first. A width
            // of 1080 gives 180*4=720, while 1000 gives 166*4=664 rather than 666.
            mDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(mainFrame)/6 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void stopCustomDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

}
