/*
 * Checks the server for a newer app version with the UpdateAppManager library and offers a
 * download dialog. updateDiy sets up a POST request through OkGoUpdateHttpUtil. The UpdateCallback
 * then turns the server's JSON into an UpdateAppBean by comparing the server versionCode with the
 * installed one. A progress dialog covers the request between onBefore and onAfter. hasNewApp
 * shows the library's update dialog, and noNewApp shows an up-to-date toast unless
 * Constant.isFirst is set.
 */
package com.belmedor.charger_zz.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.newinterface.bean.UpdateCheckResp;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

public class UpdateAppUtil {

    /**
     * Hosts the progress dialog and the toasts, and supplies the package info for the version
     * comparison.
     */
    private Activity mActivity;

    public UpdateAppUtil(Activity mActivity) {
        this.mActivity = mActivity;
    }

    //diy更新
    public void updateDiy() {
        final String url = "http://203.0.113.10:8751/appApi/versionApi/checkCustomerVersion";
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(mActivity)
                //实现httpManager接口的对象
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
            .setUpdateUrl(url)
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        // Request errors are only printed; the user sees no message.
                        e.printStackTrace();
                    }
                })
                .setPost(true)
                .showIgnoreVersion()
                .setTopPic(R.drawable.top_8)
                .setThemeColor(0xffffac5d)
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                    }
                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // Starts as an empty bean and is marked only in the branch below, so parse
                        // failures and equal or older server versions return it untouched.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            AppContext.printLog(url + "版本更新报文:" + json);
                            UpdateCheckResp updateCheckResp = new Gson().fromJson(json, UpdateCheckResp.class);
                            PackageInfo info = mActivity.getApplicationContext().getPackageManager()
                                    .getPackageInfo(mActivity.getApplicationContext().getPackageName(), 0);
                            int currVersionCode = info.versionCode;
                            String versionName = info.versionName;
                            //服务端版本号更高时提示更新
                            if (currVersionCode >= 1 && currVersionCode < updateCheckResp.versionCode) {
                                // setConstraint(false) leaves the update optional for the user.
                                updateAppBean.setUpdate("Yes")
                                        .setNewVersion(String.valueOf(updateCheckResp.versionCode))
                                        .setApkFileUrl(updateCheckResp.url)
                                        .setConstraint(false);
                                String note = updateCheckResp.note;
                                // Falls back to a fixed "new version" text when the server note is
                                // null or empty.
                                if (!TextUtils.isEmpty(note)) {
                                    updateAppBean.setUpdateLog(updateCheckResp.note);
                                } else {
                                    updateAppBean.setUpdateLog("新版本");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        updateAppManager.showDialogFragment();
                    }

                    @Override
                    public void onBefore() {
                        CProgressDialogUtils.showProgressDialog(mActivity);
                    }

                    @Override
                    public void onAfter() {
                        CProgressDialogUtils.cancelProgressDialog(mActivity);
                    }

                    @Override
                    public void noNewApp(String error) {
                        // The toast is skipped while Constant.isFirst is true; otherwise the user
                        // is told the app is current.
                        if (!Constant.isFirst) {
                            Toast.makeText(mActivity.getApplicationContext(), "当前为最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
