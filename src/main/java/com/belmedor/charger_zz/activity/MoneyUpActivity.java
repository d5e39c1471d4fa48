/*
 * Asks the server to pay out the logged-in user's account balance. A click on the submit button
 * builds a Customer from the stored id and phone and posts it through the request helper. The
 * "message" field of the reply is shown in a centred toast. A reply that cannot be read shows a
 * server error, and a failed request shows a network error.
 */
package com.belmedor.charger_zz.activity;

import android.view.View;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.SpUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 账户提现
 */
@ContentView(R.layout.activity_money_up)
public class MoneyUpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Back returns early, so the request is only built for btn_submit, the one other view
        // given this listener.
        if (v.getId() == R.id.tv_back) {
            finish();
            return;
        }
        Customer customer = new Customer();
        customer.setId(SpUtils.getUserId(getContext()));
        customer.setPhone(SpUtils.getUserPhone(getContext()));
        x.http().post(BuildRequestParameterHelper.getAccountCashOut(customer), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Both unparsable text and a JSON body without "message" throw here and fall
                    // into the catch.
                    showCustomToast(new JSONObject(result).getString("message"));
                } catch (Exception e) {
                    showCustomToast("服务器错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("网络错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
