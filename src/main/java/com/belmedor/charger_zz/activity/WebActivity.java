/*
 * Shows a web page chosen by the caller. initView sets the title from the "title" extra and gives
 * the WebView a client, then initData loads the "url" extra. The back control only finishes the
 * screen.
 */
package com.belmedor.charger_zz.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows the page of the "url" extra under the "title" extra (the user agreement and the privacy
 * statement).
 */
@ContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_back)
    private TextView tv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.wv_web)
    private WebView wv_web;

    @Override
    public void initView() {
        tv_title.setText(getIntent().getStringExtra("title"));
        // Without a WebViewClient, following a link would hand it to another app; the default
        // client keeps navigation inside wv_web.
        wv_web.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initEvent() {
        tv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        wv_web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
