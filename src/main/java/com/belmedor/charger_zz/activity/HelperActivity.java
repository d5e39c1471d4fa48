/*
 * Displays one bundled help picture, loaded by Glide into the injected iv_image, after handing the
 * help top-bar colour to the base class's initImmersionBar.
 */
package com.belmedor.charger_zz.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 使用帮助
 */
@ContentView(R.layout.layout_helperactivity)
public class HelperActivity extends BaseActivity {

    @ViewInject(R.id.iv_image)
    ImageView iv_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar(R.color.help_topbar);
    }

    @Override
    public void initView() {
        // The same drawable is the placeholder and the error image, and fitCenter scales it to fit
        // inside the view while keeping its aspect ratio.
        Glide.with(context)
                .load(R.drawable.helper_image)
                .apply(new RequestOptions().placeholder(R.drawable.helper_image).error(R.drawable.helper_image).fitCenter())
                .into(iv_image);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }
}
