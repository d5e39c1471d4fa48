/*
 * Lets the user set a new password for the phone number passed in the intent. The two inputs are
 * checked in order: first entry present, allowed character mix, at least 6 characters,
 * confirmation present, and both entries equal. Only then is an update request posted while a
 * progress dialog is shown. The request's callback reports the outcome and dismisses the dialog,
 * and onDestroy cancels a request that is still pending.
 */
package com.belmedor.charger_zz.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.view.ClearEditText;

import java.util.regex.Pattern;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_modify_password)
public class ModifyPassWordActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText newPsw;
    private ClearEditText newPsw_again;
    private Button btn_submit;
    private org.xutils.common.Callback.Cancelable mPost;
    /**
     * Comes from the "phone" intent extra; it identifies the account in the update request.
     */
    private String phone;
    private Dialog dialog;
    private InputMethodManager mImm;
    private TextView tv_title;

    /**
     * Handles both the submit button and the back view, which initView registers against this
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://提交新密码
                setPassword();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);

        newPsw = (ClearEditText) findViewById(R.id.user_psw);
        newPsw_again = (ClearEditText) findViewById(R.id.user_psw_verify);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        findViewById(R.id.tv_back).setOnClickListener(this);

        btn_submit.setOnClickListener(this);
        tv_title.setText("设置密码");

        phone = getIntent().getStringExtra("phone");

        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Validation stops at the first failing rule with a toast, and a shake on the empty or
     * mismatched field; no request is sent unless every check passes.
     */
    private void setPassword() {
        String newPswStr = newPsw.getText().toString().trim();
        String newPsw_againStr = newPsw_again.getText().toString().trim();

        //判断新密码是否为空输入
        if (newPswStr != null && !"".equals(newPswStr)) {
            //判断密码的数字和字母的合法性
            String password = "^(?![a-zA-Z]+$)(?!\\d+$)(?![!@#$%^&*]+$)[a-zA-Z\\d!@#$%^&*]+$";
            // The pattern allows only letters, digits and !@#$%^&*, and rejects a value made only
            // of letters, only of digits or only of those symbols; for example, "abcdef" fails
            // here while "abc123" passes.
            boolean pswBool = Pattern.matches(password, newPswStr);
            if (!pswBool) {
                showCustomToast("密码过于简单,密码需包含数字和字母");
                return;
            }
            //判断新密码长度
            if (newPswStr.length() < 6) {
                showCustomToast("密码长度最低6位!");
                return;
            }
            //判断再次新密码是否为空输入
            if (newPsw_againStr != null && !"".equals(newPsw_againStr)) {
                //判断两次输入的是否一致
                if (newPswStr.equals(newPsw_againStr)) {
                    try {
                        // If building the parameters throws, the catch below only logs it, and no
                        // dialog or request is started.
                        RequestParams params = BuildRequestParameterHelper.updatePassWord(phone, newPswStr, "");//修改密码请求;
                        dialog = ProgressDialog.show(this, "", "正在提交数据...");
                        mPost = x.http().post(params, new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // Success is reported only when the response body is exactly
                                // "true"; any other body counts as failure and the screen stays
                                // open.
                                if (!TextUtils.isEmpty(s) && s.equals("true")) {
                                    showShortToast("修改成功");
                                    finish();
                                } else {
                                    showShortToast("修改失败");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                if (throwable instanceof HttpException) { // 网络错误
                                    HttpException ex = (HttpException) throwable;
                                    String errorMsg = ex.getMessage();
                                    String errorInfo = ex.getResult();
                                    showShortToast("网络错误");
                                } else { // 其他错误
                                    showShortToast("服务器错误");
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException e) {

                            }

                            @Override
                            public void onFinished() {
                                // onFinished runs after success, error or cancel, so the dialog is
                                // always dismissed and the keyboard hidden.
                                dialog.dismiss();
                                dissInputKeybod();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    newPsw_again.setShakeAnimation();
                    showCustomToast("两次输入的新密码不一致!");
                }
            } else {
                newPsw_again.setShakeAnimation();
                showCustomToast("再次输入的新密码不能为空!");
            }
        } else {
            newPsw.setShakeAnimation();
            showCustomToast("新密码不能为空!");
        }
    }

    /**
     * Hides the soft keyboard using the first password field's window token, and does nothing if
     * the input manager or field is null.
     */
    public void dissInputKeybod() {
        if (mImm == null) return;
        if (newPsw != null) {
            mImm.hideSoftInputFromWindow(newPsw.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a request that is still pending so its callback does not run against this closed
        // screen.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }
}
