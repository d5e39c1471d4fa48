/*
 * Recovers a password in two steps: request a verification code for a phone number, then submit
 * phone and code, and on a true reply open ModifyPassWordActivity with the phone and close. The
 * text of btn_verify doubles as the state: the get-code label means no countdown is running, while
 * a number means a code was sent and the 300 s MyCount countdown is live. Editing the phone number
 * cancels the countdown and restores the label, so a new code must be requested. Both requests
 * share mPost, which onDestroy cancels together with the timer.
 */
package com.belmedor.charger_zz.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.StringUtils;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 找回密码
 */

@ContentView(R.layout.activity_findpsw)
public class FindPswActivity extends BaseActivity implements View.OnClickListener {

    private EditText loginUserPhone, et_verificationcode;
    private Button btn_submit;
    private TextView btn_verify;
    /**
     * Countdown created on the first successful send and reused for every later send.
     */
    private MyCount mc;
    /**
     * Holds whichever request started last, code send or verify; only that one is cancelled in
     * onDestroy.
     */
    private Callback.Cancelable mPost;
    private Dialog dialog;
    private InputMethodManager mImm;

    @Override
    public void initView() {
        loginUserPhone = (EditText) findViewById(R.id.user_phone);
        et_verificationcode = (EditText) findViewById(R.id.et_verificationcode);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        btn_verify = (TextView) findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(this);
        loginUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit, even during a countdown, so any change to the number makes the
            // sent code unusable on this screen.
            @Override
            public void afterTextChanged(Editable s) {
                if (mc != null) {
                    mc.cancel();
                }
                btn_verify.setText("获取验证码");
            }
        });
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                validateFindPasswordNote();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_verify:
                // While the label shows seconds a code was already sent, so taps are ignored until
                // the countdown ends or the number is edited.
                if (!btn_verify.getText().toString().equals("获取验证码")) {
                    return;
                }
                String phoneStr = loginUserPhone.getText().toString();
                if (TextUtils.isEmpty(phoneStr)) {
                    showShortToast("请输入手机号");
                } else {
                    //发送验证码
                    if (StringUtils.isMobileNO(loginUserPhone.getText().toString())) {
                        sendVerificationcode();
                    } else {
                        showShortToast("请输入正确格式的手机号");
                    }
                }
                break;
        }

    }

    private void validateFindPasswordNote() {
        final String userPhone = loginUserPhone.getText().toString().trim();
        String code = et_verificationcode.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            showShortToast("手机号不能为空!");
            return;
        }
        if (!StringUtils.isMobileNO(userPhone)) {
            showShortToast("手机号格式错误!");
            return;
        }
        // The label is the only record of a sent code: if it reads get-code, then no code was
        // sent, its countdown expired, or the number was edited since.
        if (btn_verify.getText().toString().equals("获取验证码")) {
            showShortToast("请获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showShortToast("验证码不能为空!");
            return;
        }
        RequestParams params = BuildRequestParameterHelper.findpasswordRequest(this, userPhone, code);
        // The progress dialog is shown before posting, and onSuccess, onError and onCancelled dismiss it.
        dialog = ProgressDialog.show(this, "", "加载中,请稍后...");
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(result) && result.equals("true")) {
                    // The anonymous Intent subclass adds the extra in its initializer, so the next
                    // screen receives the number under the key phone.
                    startActivity(new Intent(context, ModifyPassWordActivity.class) {{
                        putExtra("phone", userPhone);
                    }});
                    // Finishing removes this screen, so going back from the password form does not
                    // return here.
                    finish();
                } else {
                    showShortToast("验证失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    showShortToast("网络错误");
                } else {
                    showShortToast("服务器错误");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                // Runs after every outcome, hiding the keyboard whether or not verification
                // passed.
                dissInputKeybod();
            }
        });
    }

    public void dissInputKeybod() {
        if (mImm != null && loginUserPhone != null) {
            mImm.hideSoftInputFromWindow(loginUserPhone.getWindowToken(), 0);
        }
    }

    private void sendVerificationcode() {
        String phoneNum = loginUserPhone.getText().toString().trim();
        RequestParams params = BuildRequestParameterHelper.sendVerificationcode(phoneNum);
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The countdown starts only on a literal true reply; any other body leaves the
                // button showing get-code so the user can retry.
                if (!TextUtils.isEmpty(result) && result.equals("true")) {
                    if (mc == null) {
                        // 300000 ms with 1000 ms ticks gives a five-minute window, the label
                        // counting down from about 299.
                        mc = new MyCount(300000, 1000);
                    }
                    mc.start();
                } else {
                    showShortToast("发送失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from writing to the button after the
        // activity is destroyed.
        if (mc != null){
            mc.cancel();
        }
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }

    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_verify.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, for example 299400 ms shows 299.
            btn_verify.setText(millisUntilFinished / 1000 + "");
        }
    }
}
