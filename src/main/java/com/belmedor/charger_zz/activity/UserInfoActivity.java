/*
 * Shows the user's name and phone from SpUtils and lets the user change the name. Tapping the name
 * row opens a dialog whose callback checks the text and, if it passes, posts the new name as JSON
 * to the update-name URL behind a progress dialog. A "true" reply updates both the stored and the
 * shown name, and onFinished closes the progress dialog. The password row opens
 * ChangePassWordActivity with the phone, and onDestroy cancels a post that is still running.
 */
package com.belmedor.charger_zz.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.newinterface.bean.BaseRequest;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.util.ServerURL;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.util.StringUtils;
import com.belmedor.charger_zz.util.UpdateNameDialogUtil;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人信息: shows the user's name and phone, edits the name, and opens the password change.
 */
@ContentView(R.layout.activity_userinfo)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;

    /**
     * Progress dialog for the name post: created in updateName and dismissed in onFinished.
     */
    private Dialog dialog;
    /**
     * Handle of the latest name request, kept so that onDestroy can cancel it.
     */
    private Callback.Cancelable mPost;

    @Override
    public void initView() {
        tv_title.setText("个人信息");
    }

    @Override
    public void initEvent() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_password).setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_name.setText(SpUtils.getUserName(this));
        tv_phone.setText(SpUtils.getUserPhone(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_name:
                // The dialog starts with the currently stored name.
                new UpdateNameDialogUtil().showUpdateNameDialog(this, SpUtils.getUserName(this),
                        new UpdateNameDialogUtil.OnUpdateName() {
                            @Override
                            public boolean onUpdateName(String name) {
                                if (TextUtils.isEmpty(name)) {
                                    showCustomToast("用户名为空!");
                                    return false;
                                }
                                if (!StringUtils.isName(name)) {
                                    showCustomToast("用户名不能包含数字和特殊字符!");
                                    return false;
                                }
                                updateName(name);
                                return true;
                            }
                        });
                break;
            case R.id.ll_password:
                Intent intent = new Intent(this, ChangePassWordActivity.class);
                // The password screen gets the stored phone under the "phone" key.
                intent.putExtra("phone", SpUtils.getUserPhone(this));
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the new name; the server answers "true" when it is saved.
     */
    private void updateName(final String name) {
        // Id and phone identify the account; only the name field carries the change.
        Customer customer = new Customer();
        customer.setId(SpUtils.getUserId(this));
        customer.setPhone(SpUtils.getUserPhone(this));
        customer.setName(name);
        BaseRequest request = new BaseRequest();
        request.setCustomer(customer);
        RequestParams params = new RequestParams(ServerURL.url_updateName);
        // The body is the Gson JSON of a BaseRequest wrapping the customer, sent as JSON content.
        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(request));
        // 15 * 1000 ms gives a 15-second connect timeout.
        params.setConnectTimeout(15 * 1000);
        dialog = ProgressDialog.show(this, "", "正在提交数据...");
        // The Cancelable that post returns is stored so that onDestroy can stop the request.
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only the exact text "true" counts as saved. Anything else, such as "false" or a
                // JSON body, shows 修改失败 and leaves the stored name unchanged.
                if ("true".equals(result)) {
                    // The name is stored before the view is updated, so the next dialog and later
                    // visits to this screen start from the new name.
                    SpUtils.setUserName(name, UserInfoActivity.this);
                    tv_name.setText(name);
                    showShortToast("修改成功");
                } else {
                    showShortToast("修改失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    showShortToast("网络错误");
                } else {
                    showShortToast("服务器错误");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the progress dialog is
                // closed on each path.
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels only when a request was started and is not already cancelled.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }
}
