/*
 * Registers each screen with ActivityStackControlUtil on create and removes it on destroy, so that
 * AppExit can finish the screens that are still open. Subclasses implement only the three init
 * hooks, and their @ViewInject fields can be used from initView on because injection runs first.
 * It also offers toasts, starting other screens, alert dialogs and status bar colouring;
 * showCustomToast centres its toast.
 */
package com.belmedor.charger_zz.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.xutils.x;

/**
 * Base of every screen: injects the @ContentView layout and the @ViewInject views, then runs
 * initView, initEvent and initData in that order.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Set to this in onCreate before the hooks run, so it is not null inside them.
     */
    protected Context context;
    /**
     * Holds the dialog from the latest showAlertDialog call; a second call replaces the reference.
     */
    protected AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the hooks: it sets the content view and fills the @ViewInject fields
        // that initView reads.
        x.view().inject(this);
        context = this;
        // Tracked from here until onDestroy removes it, so AppExit can finish this screen while it
        // is alive.
        ActivityStackControlUtil.getActivityStackControlUtil().addActivity(this);
        initView();
        initEvent();
        initData();
    }

    public abstract void initView();

    public abstract void initEvent();

    public abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackControlUtil.getActivityStackControlUtil().removeActivity(this);
    }

    public Context getContext() {
        return this;
    }

    public void showCustomToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        // A null bundle adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Only a positive 确定 button is added; with a null listener a tap still closes the dialog, as
     * AlertDialog buttons do by default.
     */
    public void showAlertDialog(String title, String message, DialogInterface.OnClickListener onPositive) {
        mAlertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("确定", onPositive).show();
    }

    public void showAlertDialog(String title, String message, DialogInterface.OnClickListener onPositive,
                                DialogInterface.OnClickListener onNegative, DialogInterface.OnCancelListener onCancel) {
        mAlertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("确定", onPositive).setNegativeButton("取消", onNegative)
                .setOnCancelListener(onCancel).show();
    }

    /**
     * Colours the status bar.
     */
    public void initImmersionBar(int colorRes) {
        // setStatusBarColor exists from API 21 (Lollipop) on; older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }
}
