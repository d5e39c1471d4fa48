/*
 * Ends the registration flow: both the back control and the login button simply finish this
 * screen, and there is no view setup or data to load.
 */
package com.belmedor.charger_zz.activity;

import android.view.View;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * Registration is done: going back returns to LoginActivity, which opened the registration.
 */
@ContentView(R.layout.activity_registe_success)
public class RegisteSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // tv_back falls through to btn_login, so both ids run the same finish; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_back:
            case R.id.btn_login:
                finish();
                break;
        }
    }
}
