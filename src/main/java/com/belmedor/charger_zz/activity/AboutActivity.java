/*
 * Fills the about screen after BaseActivity has injected the layout and views. initView writes the
 * name from resources and the version from the build, and the back control just closes the screen.
 * There is nothing to load, so initData is empty.
 */
package com.belmedor.charger_zz.activity;

import android.view.View;
import android.widget.TextView;

import com.belmedor.charger_zz.BuildConfig;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们: the app's name and version.
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_app_name)
    private TextView tv_app_name;
    @ViewInject(R.id.tv_version)
    private TextView tv_version;

    @Override
    public void initView() {
        tv_app_name.setText(getString(R.string.app_name));
        // Joins the fixed prefix with the build's versionName, so a build named 1.2.0 shows "版本号
        // V1.2.0".
        tv_version.setText("版本号 V" + BuildConfig.VERSION_NAME);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
