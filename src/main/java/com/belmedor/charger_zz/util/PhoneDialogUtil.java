/*
 * Shows a call dialog built from a custom layout. Its confirm text starts a phone call to the
 * number in the phone string resource, and its close button dismisses the dialog. Each
 * showCustomerDialog call builds a new dialog and overwrites mDialog. The close listener reads
 * mDialog when clicked, so an older dialog's close button dismisses only the newest one.
 */
package com.belmedor.charger_zz.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belmedor.charger_zz.R;

public class PhoneDialogUtil {
    private Dialog mDialog;

    public PhoneDialogUtil(){

    }

    public void showCustomerDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_call, null, false);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        ImageButton iv_cancle = (ImageButton) view.findViewById(R.id.btn_close);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                // Nothing here checks for it, so the permission must already be granted.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + context.getResources().getString(R.string.phone)));
                // NEW_TASK lets startActivity succeed when the context passed in is not an
                // Activity.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callIntent);
            }
        });
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog = builder.setView(view).create();
        mDialog.show();
        View decorView = mDialog.getWindow().getDecorView();
        //设置窗体背景色为透明色
        decorView.setBackgroundColor(Color.TRANSPARENT);
            // Width is five sixths of the screen, with integer division first: 1080/6*5 = 900.
            mDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context) / 6 * 5, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
