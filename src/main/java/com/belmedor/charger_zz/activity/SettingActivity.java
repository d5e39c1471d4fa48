/*
 * Settings screen with three entries: checking for an app update, clearing cached files and
 * opening the about page. The update and cache entries first request external-storage write
 * permission through RxPermissions. Each proceeds only when that permission is granted and
 * otherwise shows the same denial toast. Cache clearing deletes the entries of lccpath on an
 * xUtils background task and posts a completion toast back to the UI thread.
 */
package com.belmedor.charger_zz.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.util.Constant;
import com.belmedor.charger_zz.util.UpdateAppUtil;

import io.reactivex.functions.Consumer;

import java.io.File;

import org.xutils.common.Callback.Cancelable;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Cancelable mPost;
    private UpdateAppUtil mUpdateAppUtil;
    /**
     * Built once, when the activity is constructed, from the external storage root; clear deletes
     * only the direct children of this directory.
     */
    public String lccpath = Environment.getExternalStorageDirectory().getPath() + "/cityCharger/lcc";


    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {
        findViewById(R.id.item1).setOnClickListener(this);
        findViewById(R.id.item2).setOnClickListener(this);
        findViewById(R.id.item3).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // updateApp dereferences this, so the update entry depends on initData having run.
        mUpdateAppUtil = new UpdateAppUtil(SettingActivity.this);
    }

    public void updateApp() {
        // The flag is cleared before updateDiy runs, so anything reading it during the update sees
        // false.
        Constant.isFirst = false;
        mUpdateAppUtil.updateDiy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item1:
                checkPermission();
                break;
            case R.id.item2:
                deleteFile();
                break;
            case R.id.item3:
                openActivity(AboutActivity.class);
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The Disposable returned by subscribe is discarded, hence the suppressed CheckResult lint;
     * the consumer receives true only when the permission is granted.
     */
    @SuppressLint("CheckResult")
    public void deleteFile() {
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            clear();
                        } else {
                            Toast.makeText(context, "权限被拒绝，请在设置里面开启允许安装未知来源和使用内存卡权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void clear() {
        try {
            // The try covers only scheduling the task; an exception thrown while deleting happens
            // later on the background thread and never reaches this catch.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    File dirFile = new File(lccpath);
                    // A missing path or a plain file is skipped, yet the completion toast is still
                    // posted.
                    if (dirFile.exists() && dirFile.isDirectory()) {
                        File[] files = dirFile.listFiles();
                        if(files!=null && files.length>0){
                            for(File f:files){
                                f.delete();
                            }
                        }
                    }
                    // Toasts must be shown from the UI thread, so the message is posted back to it
                    // rather than shown from the worker.
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "缓存清理完成", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, "清理失败", Toast.LENGTH_SHORT).show();
        }

    }

    @SuppressLint("CheckResult")
    public void checkPermission() {
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            updateApp();
                        } else {
                            Toast.makeText(context, "权限被拒绝，请在设置里面开启允许安装未知来源和使用内存卡权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (mPost != null) {
            if (!mPost.isCancelled()) {
                mPost.cancel();
            }
        }
        super.onDestroy();
    }
}
