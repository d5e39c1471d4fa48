/*
 * Collects a phone number, SMS verification code, user name and password, and registers a new
 * customer over HTTP. Tapping the code button checks the phone and calls sendVerificationcode. A
 * "true" reply starts a 300-second MyCount countdown that is shown on that same button. The
 * button's label doubles as shared state: while it shows digits, further code requests are ignored
 * and registUser accepts the form, and editing the phone or the countdown ending restores the idle
 * label, which blocks registration until a new code is requested. registUser validates the fields,
 * posts the Customer wrapped in a Register as JSON, and opens RegisteSuccessActivity when the
 * reply's state is true.
 */
package com.belmedor.charger_zz.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.newinterface.bean.Register;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.StringUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 注册
 */
@ContentView(R.layout.activity_reg)
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox cb_ok;
    private EditText loginUserPhone;
    private Button btn_verify;
    private Button regist_btn;
    private InputMethodManager mImm;

    private EditText et_verificationcode;
    private Dialog dialog;
    /**
     * Created on the first successful code request and reused afterwards; it stays null until
     * then, so every use checks it first.
     */
    private MyCount mc;
    private EditText user_name;
    private EditText user_psw;
    private EditText user_psw_verify;
    /**
     * Holds whichever request was started last, code or registration, so onDestroy can cancel only
     * that one.
     */
    private Cancelable mPost;


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        loginUserPhone = (EditText) findViewById(R.id.user_phone);
        user_name = (EditText) findViewById(R.id.user_name);
        user_psw = (EditText) findViewById(R.id.user_psw);
        user_psw_verify = (EditText) findViewById(R.id.user_psw_verify);
        et_verificationcode = (EditText) findViewById(R.id.et_verificationcode);
        regist_btn = (Button) findViewById(R.id.regist_btn);
        cb_ok = (CheckBox) findViewById(R.id.cb_ok);
        regist_btn.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        btn_verify = (Button) findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(this);
        findViewById(R.id.tv_user_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_user_yinsi).setOnClickListener(this);

        loginUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Any edit to the phone number cancels the countdown and restores the idle label, so a
            // code sent to an earlier number no longer satisfies the pending-code check in
            // registUser.
            @Override
            public void afterTextChanged(Editable s) {
                if (mc != null) {
                    mc.cancel();
                }
                btn_verify.setText("获取验证码");
            }
        });
        mImm = (InputMethodManager) RegisterActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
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
            case R.id.btn_verify:
                // While the countdown shows the remaining seconds, the label differs from the idle
                // text, so taps are ignored until the timer finishes or the phone is edited.
                if (!btn_verify.getText().toString().equals("获取验证码")) {
                    return;
                }
                if (TextUtils.isEmpty(loginUserPhone.getText().toString())) {
                    showShortToast("请输入手机号");
                    return;
                }
                if (StringUtils.isMobileNO(loginUserPhone.getText().toString())) {
                    sendVerificationcode();
                } else {
                    showShortToast("请输入正确格式的手机号");
                }
                break;
            case R.id.regist_btn:
                registUser();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_user_xieyi:
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", "file:///android_asset/user_xieyi.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.tv_user_yinsi:
                Intent intent1 = new Intent(getContext(), WebActivity.class);
                intent1.putExtra("url", "file:///android_asset/user_yinsi.html");
                intent1.putExtra("title", "隐私声明");
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    /**
     * Writes the whole seconds remaining onto btn_verify each tick and restores the idle label
     * when it ends, which is the signal registUser reads to decide whether a code is pending.
     */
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
            // Integer division truncates, e.g. 125400 ms left shows "125".
            btn_verify.setText(millisUntilFinished / 1000 + "");
        }

    }

    private void sendVerificationcode() {
        String phoneNum = loginUserPhone.getText().toString().trim();
        try {
            RequestParams params = BuildRequestParameterHelper.sendVerificationcode(phoneNum);
            mPost = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("onSuccess", result);
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // Only a body of exactly "true" counts as sent; any other non-empty body shows
                    // the failure toast, and an empty body is ignored silently.
                    if (result.equals("true")) {
                        if (mc == null) {
                            // 5 分钟倒计时，每秒刷新
                            mc = new MyCount(300000L, 1000L);
                        }
                        // Getting here needs the idle label, so the timer was never started, was
                        // cancelled by a phone edit, or had finished; start() then begins a fresh
                        // 300-second run.
                        mc.start();
                    } else {
                        showShortToast("发送失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("onError", "cuowu");
                    showShortToast("发送失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: agreement box, phone
     * present and well formed, code requested, code present, name, password, then the
     * confirmation's pattern, length and match.
     */
    private void registUser() {
        String userPhone = loginUserPhone.getText().toString().trim();
        String code = et_verificationcode.getText().toString().trim();
        String name = user_name.getText().toString().trim();
        String userPsw = user_psw.getText().toString().trim();
        String userPswVerify = user_psw_verify.getText().toString().trim();

        if (!cb_ok.isChecked()) {
            showShortToast("请阅读并同意《用户协议》和《隐私声明》");
            return;
        }
        if (TextUtils.isEmpty(userPhone)) {
            showShortToast("手机号不能为空!");
            return;
        }
        if (!StringUtils.isMobileNO(userPhone)) {
            showShortToast("手机号格式错误!");
            return;
        }
        if (btn_verify.getText().toString().equals("获取验证码")) {
            showShortToast("请获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showShortToast("验证码不能为空!");
            return;
        }
        if (!StringUtils.isName(name)) {
            showCustomToast("用户名不能包含数字和特殊字符!");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showCustomToast("用户名为空!");
            return;
        }
        if (TextUtils.isEmpty(userPsw)) {
            showShortToast("密码不能为空!");
            return;
        }

        // Accepts only letters, digits and !@#$%^&*, and rejects a value made wholly of one of
        // those three groups: "abc123" and "abc!!!" pass, while "abcdef", "123456" and "a b1"
        // fail.
        String regex = "^(?![a-zA-Z]+$)(?!\\d+$)(?![!@#$%^&*]+$)[a-zA-Z\\d!@#$%^&*]+$";
        boolean boo = Pattern.matches(regex, userPswVerify);
        if (!boo) {
            showShortToast("密码过于简单,密码需包含数字和字母");
            return;
        }
        if (userPswVerify.length() < 6) {
            showShortToast("密码长度最低6位!");
            return;
        }
        if (TextUtils.isEmpty(userPswVerify)) {
            showShortToast("密码确认不能为空!");
            return;
        }
        // Pattern and length are tested on the confirmation, but this equality check means a
        // request goes out only when the password itself also passes them.
        if (!userPsw.equals(userPswVerify)) {
            showShortToast("密码输入不一致!");
            return;
        }

        Customer customer = new Customer();
        customer.setPhone(userPhone);
        customer.setName(name);
        customer.setPassword(userPsw);
        customer.setCode(code);
        Register register = new Register();
        register.setCustomer(customer);
        try {
            Gson gson = new Gson();
            // The Customer is nested inside the Register object in the JSON, and the request sends
            // that string as raw JSON content rather than as form fields.
            String registerStr = gson.toJson(register);
            RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/customer/register");
            params.setAsJsonContent(true);
            params.setBodyContent(registerStr);
            dialog = ProgressDialog.show(this, "", "加载中,请稍后...");
            mPost = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dialog.dismiss();
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    String message = "";
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The reply must carry a boolean "state" and a string "message". A missing
                        // key throws JSONException, and its handler then shows message, which is
                        // still empty if either key could not be read.
                        boolean state = (Boolean) jsonObject.get("state");
                        message = (String) jsonObject.get("message");
                        if (state) {
                            openActivity(RegisteSuccessActivity.class);
                            finish();
                        } else {
                            showShortToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showShortToast(message);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dialog.dismiss();
                    // HttpException covers an HTTP error status; any other throwable gets the
                    // generic server-error toast.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                        showShortToast("网络错误");
                    } else { // 其他错误
                        showShortToast("服务器错误");
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // 隐藏软键盘
                    dissInputKeybod();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void dissInputKeybod() {
        // Every view attached to the window gives the same window token; the null checks cover a
        // call made before initView has run.
        if (mImm != null && loginUserPhone != null) {
            mImm.hideSoftInputFromWindow(loginUserPhone.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and the pending request keeps their callbacks from updating views or
        // showing toasts after the activity is destroyed.
        if (mc != null) {
            mc.cancel();
        }

        if (mPost != null) {
            if (!mPost.isCancelled()) {
                mPost.cancel();
            }
        }
        super.onDestroy();
    }
}
