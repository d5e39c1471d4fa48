/*
 * Splash screen that asks for four runtime permissions and then, after a two-second delay, decides
 * where the user goes. On first run it shows the protocol dialog. Otherwise it either opens
 * MainActivity directly or silently logs in again with the stored phone and password. The silent
 * login wraps a Customer in UserLogin, turns it into JSON, encrypts it with the stored secret and
 * IV, posts it and decrypts the reply's message. It then saves the returned user data, resumes
 * push with the phone as alias and opens MainActivity, while any failure sends the user to
 * LoginActivity instead. Both goMain and goLogin finish this activity after starting the next one.
 */
package com.belmedor.charger_zz.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.LoginRespone;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.newinterface.bean.UserLogin;
import com.belmedor.charger_zz.util.DecryptData;
import com.belmedor.charger_zz.util.ProtocolDialog;
import com.belmedor.charger_zz.util.SpUtils;

import io.reactivex.functions.Consumer;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/** 欢迎页 */
@ContentView(R.layout.activity_loading)
public class LoadingActivity extends BaseActivity {

    /**
     * Created in initView before the permission request, so the delayed first-run branch can show
     * it.
     */
    ProtocolDialog protocolDialog;
    /** Runs the delayed start; what is still pending when the screen is destroyed is dropped. */
    private Handler mHandler = new Handler();

    @Override
    public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
        protocolDialog = new ProtocolDialog(this);
        // Routing starts only from the permission result, so the two-second delay begins after the
        // user has answered the system prompts.
        checkPermissions();
    }

    @SuppressLint("CheckResult")
    private void checkPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits one Boolean that is true only when all four permissions are granted.
        // A denial still reaches startActivityDelayed after the toast, so the app continues with
        // fewer permissions instead of stopping.
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean){
                    startActivityDelayed();
                }else {
                    Toast.makeText(LoadingActivity.this, "权限被拒绝，请在设置里面开启相应权限，若无相应权限会影响使用", Toast.LENGTH_SHORT).show();
                    startActivityDelayed();
                }
            }
        });
    }

    /** 延迟几秒 跳转方法 */
    private void startActivityDelayed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                String first = SpUtils.getUserFirst(LoadingActivity.this);
                String userPhone = SpUtils.getUserPhone(LoadingActivity.this);
                String passWord = SpUtils.getPassWord(LoadingActivity.this);

                // The first-run flag is written as "true" only when the user accepts the dialog.
                // Quitting the dialog leaves it empty, so the dialog appears again on the next
                // launch.
                if (TextUtils.isEmpty(first)) {  // 首次进入
                    protocolDialog.showDialog(new ProtocolDialog.OnSelect() {
                        @Override
                        public void onPickSure() {
                            SpUtils.setUserFirst("true", LoadingActivity.this);
                            goMain();
                        }
                        @Override
                        public void onPickQuit() {
                            finish();
                        }
                    });
                }else {    // 不是首次进入
                    // If either credential is missing, no silent login is possible, and the user
                    // reaches MainActivity without any login request.
                    if (TextUtils.isEmpty(userPhone) || TextUtils.isEmpty(passWord)) {    // 手机号或密码未存入
                        goMain();
                    } else {
                        login(userPhone,passWord);
                    }
                }

            }
        }, 2000);//2秒后执行Runnable中的run方法
    }

    /**
     * Uses the same request and reply handling as LoginActivity.login, but shows no progress
     * dialog and sends every failure to LoginActivity. psw is final so the callback can store it.
     */
    private void login(final String userNo, final String psw) {
        /** 封装需要传递的JSON */
        Customer customer = new Customer();
        customer.setPhone(userNo);
        customer.setPassword(psw);
        UserLogin userLogin = new UserLogin();
        userLogin.setCustomer(customer);

        Gson gson = new Gson();
        String json = gson.toJson(userLogin);
        // Encryption here and decryption of the reply both use the secret and IV held by SpUtils.
        // LoginActivity.initView calls their setters.
        String data = DecryptData.createEncryptData(json, SpUtils.getDataSecret(LoadingActivity.this), SpUtils.getDataSecretIv(LoadingActivity.this));
        RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/customer/login");

        params.setAsJsonContent(true);
        params.setBodyContent(data);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    showCustomToast("登录失败");
                    goLogin();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws JSONException when state is missing or not a boolean. That
                    // lands in the catch, which also redirects to LoginActivity.
                    boolean state = jsonObject.getBoolean("state");
                    if (!state) {
                        showCustomToast("用户名或者密码不正确");
                        goLogin();
                    } else {
                        String message = jsonObject.getString("message");
                        String data = DecryptData.getDecryptData(message, SpUtils.getDataSecret(LoadingActivity.this), SpUtils.getDataSecretIv(LoadingActivity.this));
                        Gson gson = new Gson();
                        LoginRespone loginRespone = gson.fromJson(data, LoginRespone.class);

                        // Stores the phone and name returned by the server but the password that
                        // was sent, so the next launch replays the same credentials.
                        SpUtils.setUserId(loginRespone.getId(), LoadingActivity.this);
                        SpUtils.setUserPhone(loginRespone.getPhone(), LoadingActivity.this);
                        SpUtils.setUserName(loginRespone.getName(), LoadingActivity.this);
                        SpUtils.setPassWord(psw, LoadingActivity.this);

                        JPushInterface.resumePush(getApplicationContext());
                        // The phone returned by the server becomes the push alias.
                        JPushInterface.setAlias(getApplicationContext(), loginRespone.getPhone(), new AliasCallback());

                        goMain();
                    }
                } catch (JSONException e) {
                    showCustomToast("解析数据异常");
                    e.printStackTrace();
                    goLogin();
                }
            }

            // Network or server errors also go to LoginActivity, where the stored phone and
            // password are pre-filled.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                goLogin();
                showShortToast("服务器错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The first=true extra tells MainActivity where it was opened from. goLogin uses the same
     * slide animation.
     */
    private void goMain() {
        Intent intent = new Intent(context,MainActivity.class);
        intent.putExtra("first",true);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void goLogin() {
        Intent intent = new Intent(context,LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, including the delayed routing runnable, so
        // routing never runs on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {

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
