package com.belmedor.charger_zz.listener;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Shows a short toast for each outcome of a UI callback: "share succeeded" on completion, "share
 * failed" on error (after printing the error message to standard output), and "share cancelled" on
 * cancel.
 */
public class MyIUiListener implements IUiListener {

    /**
     * Context passed to every toast; it is held for the listener's whole lifetime, so it must stay
     * usable while callbacks can still arrive.
     */
    private Context mContext;

    public MyIUiListener(Context context) {
        mContext = context;
    }

    @Override
    public void onComplete(Object o) {
        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError uiError) {
        System.out.println(uiError.errorMessage);
        Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(mContext, "取消分享", Toast.LENGTH_SHORT).show();
    }
}
