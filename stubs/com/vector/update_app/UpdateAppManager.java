/*
 * In this stub the update prompt is a plain AlertDialog with fixed Chinese texts, and the download
 * shows a ProgressDialog, whereas the library shows its own UpdateDialogFragment.
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for update-app's UpdateAppManager (com.vector.update_app; not served by any registry).
 * checkNewApp sends version=<the app's versionName> through the HttpManager (POST or GET), hands
 * the reply to the callback's parseJson, then calls hasNewApp or noNewApp, then onAfter.
 * showDialogFragment shows the new version and its log; 升级 downloads the APK through the
 * HttpManager and hands it to the system installer.
 */
public class UpdateAppManager {

    private static final String PREFS = "update_app";
    private static final String IGNORED_VERSION = "ignored_version";

    private final Builder builder;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        Map<String, String> params = new HashMap<>();
        try {
            params.put("version", builder.activity.getPackageManager()
                    .getPackageInfo(builder.activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            handle(e);
        }
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                try {
                    UpdateAppBean bean = callback.parseJson(result);
                    if (bean != null && bean.isUpdate()) {
                        updateApp = bean;
                        callback.hasNewApp(bean, UpdateAppManager.this);
                    } else {
                        callback.noNewApp("没有新版本");
                    }
                } catch (Exception e) {
                    handle(e);
                    callback.noNewApp(String.valueOf(e.getMessage()));
                }
                callback.onAfter();
            }

            @Override
            public void onError(String error) {
                callback.noNewApp(error);
                callback.onAfter();
            }
        };
        if (builder.post) {
            builder.httpManager.asyncPost(builder.updateUrl, params, answer);
        } else {
            builder.httpManager.asyncGet(builder.updateUrl, params, answer);
        }
    }

    /** Shows the update found by checkNewApp, unless the user chose to ignore this version. */
    public void showDialogFragment() {
        final Activity activity = builder.activity;
        final UpdateAppBean bean = updateApp;
        if (bean == null || activity.isFinishing()) {
            return;
        }
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (builder.showIgnoreVersion && String.valueOf(bean.getNewVersion()).equals(prefs.getString(IGNORED_VERSION, null))) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + bean.getNewVersion() + "版本？")
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        download(bean);
                    }
                });
        if (builder.topPic != 0) {
            dialog.setIcon(builder.topPic);
        }
        if (!bean.isConstraint()) {
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (builder.dialogListener != null) {
                        builder.dialogListener.onUpdateNotifyDialogCancel(bean);
                    }
                }
            });
            if (builder.showIgnoreVersion) {
                dialog.setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        prefs.edit().putString(IGNORED_VERSION, String.valueOf(bean.getNewVersion())).apply();
                    }
                });
            }
        }
        AlertDialog shown = dialog.show();
        if (builder.themeColor != 0) {
            shown.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.themeColor);
        }
    }

    private void download(UpdateAppBean bean) {
        final Activity activity = builder.activity;
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        String url = String.valueOf(bean.getApkFileUrl());
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (!name.endsWith(".apk")) {
            name = "update_" + bean.getNewVersion() + ".apk";
        }
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        progress.setMessage("正在下载");
        builder.httpManager.download(url, dir.getAbsolutePath(), name, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                progress.show();
            }

            @Override
            public void onProgress(float fraction, long total) {
                progress.setProgress(Math.round(fraction * 100));
            }

            @Override
            public void onError(String error) {
                progress.dismiss();
                Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file) {
                progress.dismiss();
                try {
                    Intent install = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(install);
                } catch (RuntimeException e) {
                    handle(e);
                }
            }
        });
    }

    private void handle(Exception e) {
        if (builder.exceptionHandler != null) {
            builder.exceptionHandler.onException(e);
        }
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private boolean post;
        private boolean showIgnoreVersion;
        private int topPic;
        private int themeColor;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        /** Adds a "忽略此版本" button; an ignored version is not offered again. */
        public Builder showIgnoreVersion() {
            this.showIgnoreVersion = true;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || updateUrl == null) {
                throw new IllegalStateException("activity, HttpManager and update URL must be set");
            }
            return new UpdateAppManager(this);
        }
    }
}
