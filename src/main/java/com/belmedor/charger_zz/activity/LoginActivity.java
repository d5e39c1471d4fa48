/*
 * Login screen that pre-fills the stored phone and password and makes sure the data secret and IV
 * are set. On the login button it checks the agreement box, the account and the password before
 * posting an encrypted UserLogin JSON. A successful reply is decrypted into LoginRespone, and its
 * id, phone and name are saved with the typed password. Push is then resumed and the user returns
 * to MainActivity. The progress dialog and soft keyboard are cleared in onFinished, and the
 * running request is kept in mPost so onDestroy can cancel it. Back navigation always opens
 * MainActivity instead of returning to the previous screen.
 */
package com.belmedor.charger_zz.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.LoginRespone;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.newinterface.bean.UserLogin;
import com.belmedor.charger_zz.util.DecryptData;
import com.belmedor.charger_zz.util.SpUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.til_user_no)
    private TextInputLayout   til_user_no;
    @ViewInject(R.id.til_user_psw)
    private TextInputLayout   til_user_psw;
    @ViewInject(R.id.et_user_no)
    private EditText     et_user_no;
    @ViewInject(R.id.et_user_psw)
    private EditText     et_user_psw;
    @ViewInject(R.id.login_btn)
    private Button       loginBtn;
    @ViewInject(R.id.tv_regist)
    private TextView     tv_regist;
    @ViewInject(R.id.tv_forget_psw)
    private TextView     tv_forget_psw;
    @ViewInject(R.id.cb_ok)
    private CheckBox cb_ok;
    /**
     * Shown while a login request runs and dismissed in onFinished once the request completes.
     */
    private Dialog dialog;
    /**
     * Handle to the running login post, kept so onDestroy can cancel it if the screen goes away
     * mid-request.
     */
    private Callback.Cancelable mPost;
    private InputMethodManager mImm;

    @Override
    public void initView() {
        // 给监听
        loginBtn.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        tv_forget_psw.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // 设置默认值
        String userPhone = SpUtils.getUserPhone(this);
        // LoadingActivity stores these after a silent login, so a user redirected here from a
        // failed silent login sees both fields already filled.
        et_user_no.setText(userPhone);
        String passWord = SpUtils.getPassWord(this);
        et_user_psw.setText(passWord);

        // Sets the secret and IV that login uses to encrypt the request and decrypt the reply.
        // LoadingActivity reads the same values.
        SpUtils.setDataSecret(LoginActivity.this);
        SpUtils.setDataSecretIv(LoginActivity.this);

        findViewById(R.id.tv_user_xieyi).setOnClickListener(this);
        findViewById(R.id.tv_user_yinsi).setOnClickListener(this);

        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View view) {
        // One Intent variable is shared by the two web-page cases.
        Intent intent = null;
        switch (view.getId()){
            case R.id.iv_back:
                // The on-screen back icon clears the stored user id and password and stops push
                // before leaving. The system back key calls onBackPressed directly and keeps them.
                setLoginFailed();
                onBackPressed();
                break;
            case R.id.login_btn :
                login();
                break;
            case R.id.tv_regist :
                openActivity(RegisterActivity.class);
                break;
            case R.id.tv_forget_psw:
                openActivity(FindPswActivity.class);
                break;
            // Both links open WebActivity with a bundled asset page and a title.
            case R.id.tv_user_xieyi:
                intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", "file:///android_asset/user_xieyi.html");
                intent.putExtra("title","用户协议");
                startActivity(intent);
                break;
            case R.id.tv_user_yinsi:
                intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", "file:///android_asset/user_yinsi.html");
                intent.putExtra("title","隐私声明");
                startActivity(intent);
                break;
        }
    }

    private void login() {

        final String userNo = et_user_no.getText().toString().trim();
        // trim() means a password made only of spaces counts as empty, and leading or trailing
        // spaces are never sent or stored.
        final String psw = et_user_psw.getText().toString().trim();

        // The agreement check runs before field validation, so an unchecked box hides any
        // empty-field message.
        if (!cb_ok.isChecked()){
            showShortToast("请阅读并同意《用户协议》和《隐私声明》");
            return;
        }

        if (TextUtils.isEmpty(userNo)) {
            showCustomToast("账号不能为空!");
            return;
        }

        if (TextUtils.isEmpty(psw)) {
            showCustomToast("密码不能为空!");
            return;
        }

        /** 封装需要传递的JSON */
        Customer customer = new Customer();
        customer.setPhone(userNo);
        customer.setPassword(psw);
        UserLogin userLogin = new UserLogin();
        userLogin.setCustomer(customer);

        Gson gson = new Gson();
        String json = gson.toJson(userLogin);
        String data = DecryptData.createEncryptData(json, SpUtils.getDataSecret(LoginActivity.this), SpUtils.getDataSecretIv(LoginActivity.this));
        RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/customer/login");

        params.setAsJsonContent(true);
        params.setBodyContent(data);
        // The dialog cannot be cancelled, so it blocks input until onFinished dismisses it.
        dialog = ProgressDialog.show(LoginActivity.this, "", "正在登录...", false, false);
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty result only shows a toast; the dialog is still dismissed in onFinished.
                if (TextUtils.isEmpty(result)) {
                    showCustomToast("登录失败");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean state = jsonObject.getBoolean("state");
                    if (!state) {
                        showCustomToast("用户名或者密码不正确");
                    } else {
                        String message = jsonObject.getString("message");
                        String data = DecryptData.getDecryptData(message, SpUtils.getDataSecret(LoginActivity.this), SpUtils.getDataSecretIv(LoginActivity.this));
                        Gson gson = new Gson();
                        LoginRespone loginRespone = gson.fromJson(data, LoginRespone.class);

                        SpUtils.setUserId(loginRespone.getId(), LoginActivity.this);
                        SpUtils.setUserPhone(loginRespone.getPhone(), LoginActivity.this);
                        SpUtils.setUserName(loginRespone.getName(), LoginActivity.this);
                        // The trimmed typed password is stored, and LoadingActivity later replays
                        // it for the silent login.
                        SpUtils.setPassWord(psw, LoginActivity.this);

                        JPushInterface.resumePush(getApplicationContext());
                        JPushInterface.setAlias(getApplicationContext(), loginRespone.getPhone(), new AliasCallback());

                        showCustomToast("登录成功");
                        // A successful login leaves through onBackPressed, which opens
                        // MainActivity and finishes this screen.
                        onBackPressed();
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    showCustomToast("解析数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                showShortToast("服务器错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the dialog and keyboard are cleared on both
                // paths.
                dialog.dismiss();
                dissInputKeybod();
            }
        });

    }

    /**
     * 若有输入软键盘，隐藏输入框键盘
     */
    public void dissInputKeybod() {
        if (null != mImm && null != et_user_psw) {
            // Hides the keyboard using the password field's window token.
            mImm.hideSoftInputFromWindow(et_user_psw.getWindowToken(), 0);
        }
    }

    /**
     * Clears only the user id and password, so the phone is still pre-filled next time.
     * LoadingActivity will then skip the silent login because the password is empty.
     */
    public void setLoginFailed() {
        SpUtils.setUserId("", LoginActivity.this);
        SpUtils.setPassWord("", LoginActivity.this);

        JPushInterface.stopPush(getApplicationContext());
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity and finishes this screen, so back never returns to the previous
        // activity.
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels a login still in flight so its callback does not run against a destroyed screen.
        if (null != mPost && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }

    /**
     * Receives the result of alias registration and builds a message only for codes other than 0
     * and 6002.
     */
    private class AliasCallback implements TagAliasCallback {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (code != 0 && code != 6002) {
                String logs = "Failed with errorCode = " + code;
            }
        }
    }

}
