/*
 * Lets the user change their password by typing the old password, a new one and a confirmation,
 * then posting them with the phone number passed in through the "phone" intent extra. doOk checks
 * the fields in order and shakes the first bad one; if all pass it opens a progress dialog and
 * sends the request, and only an exact "true" reply closes the screen. Tapping the right-hand icon
 * of the new or confirm field switches that field between masked and plain text, tracked by a
 * separate flag per field. Any pending request is cancelled in onDestroy.
 */
package com.belmedor.charger_zz.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_changepassword)
public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_back)
    private TextView mTv_back;
    @ViewInject(R.id.ed_newpassword)
    private EditText mEd_newpassword;
    @ViewInject(R.id.ed_oldpassword)
    private EditText mEd_oldPassword;
    @ViewInject(R.id.ed_confirmpassword)
    private EditText mEd_confirmpassword;
    @ViewInject(R.id.btn_confrim)
    private Button mBu_comfrim;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    private InputMethodManager mImm;
    /**
     * Both fields start masked; each flag is true while its field shows plain text.
     */
    private boolean isNewPassWordSee= false;
    private boolean isComPassWordSee= false;

    private  Drawable mSeeDrable;
    private Drawable mInvisbleDrable;
    private Dialog dialog;
    private org.xutils.common.Callback.Cancelable mCancelable;
    private String phone;

    @Override
    public void initView() {
        tv_title.setText("修改密码");
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void initEvent() {
        mTv_back.setOnClickListener(this);
        mBu_comfrim.setOnClickListener(this);
        mEd_newpassword.setOnTouchListener(new ChangeToucheListener());
        mEd_confirmpassword.setOnTouchListener(new ChangeToucheListener());
    }

    @Override
    public void initData() {
        // The touch listener swaps in these two icons, so it needs initData to have run before the
        // first tap.
        mSeeDrable = ContextCompat.getDrawable(this, R.drawable.foot4_hover);
        mInvisbleDrable = ContextCompat.getDrawable(this, R.drawable.foot4);
        phone = getIntent().getStringExtra("phone");
    }


    public class ChangeToucheListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_UP){
                // The icon area starts at the field width minus the width of the right compound
                // drawable, which is index 2 in the left, top, right, bottom array, so the field
                // needs a right drawable. Example: a 600 px field with a 48 px icon gives nEdit
                // 552, and only taps at x ≥ 552 toggle.
                int nEdit = v.getWidth() - ((EditText)v).getCompoundDrawables()[2].getBounds().width();
                if(event.getX() >= nEdit){
                    switch (v.getId()){
                        case R.id.ed_confirmpassword:
                            if(!isComPassWordSee){
                                isComPassWordSee = true;
                                setPasswordSee(mSeeDrable,mEd_confirmpassword);
                            }else{
                                isComPassWordSee = false;
                                setPasswordInvisbile(mInvisbleDrable,mEd_confirmpassword);
                            }
                            break;

                        case R.id.ed_newpassword:
                            if(!isNewPassWordSee){
                                isNewPassWordSee = true;
                                setPasswordSee(mSeeDrable,mEd_newpassword);
                            }else{
                                isNewPassWordSee = false;
                                setPasswordInvisbile(mInvisbleDrable,mEd_newpassword);
                            }
                            break;
                    }

                    // Returning true consumes the lift on the icon; every other touch returns
                    // false and gets the field's normal handling.
                    return true;
                }

            }



            return false;
        }
    }

    private void setPasswordInvisbile(Drawable drawable, EditText editText){
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // its intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        editText.setCompoundDrawables(null, null, drawable, null);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.postInvalidate();
        // Puts the caret back at the end of the text after the transformation method is swapped.
        editText.setSelection(editText.getText().length());
    }

    private  void setPasswordSee(Drawable drawable,EditText editText){
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        editText.setCompoundDrawables(null, null, drawable, null);
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        editText.postInvalidate();
        CharSequence charSequence = editText.getText();
        if(charSequence != null){
            Spannable textSpanable = editText.getText();
            Selection.setSelection(textSpanable,editText.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confrim:
                doOk();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void doOk() {
        // Trimming makes a field with only spaces count as empty and drops surrounding spaces from
        // the password that is sent.
        String newPswStr = mEd_newpassword.getText().toString().trim();
        String newPsw_againStr = mEd_confirmpassword.getText().toString().trim();
        String oldPassWord = mEd_oldPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassWord)) {
            setShakeAnimation(mEd_oldPassword);
            showCustomToast("旧密码不能为空!");
            return;
        }

        if(TextUtils.isEmpty(newPswStr)){
            setShakeAnimation(mEd_newpassword);
            showCustomToast("新密码不能为空!");
            return;
        }

        if(TextUtils.isEmpty(newPsw_againStr)){
            setShakeAnimation(mEd_confirmpassword);
            showCustomToast("再次输入的新密码不能为空!");
            return;
        }

        // The comparison runs only once all three fields are non-empty; a mismatch shakes the
        // confirmation field.
        if(!newPswStr.equals(newPsw_againStr)){
            setShakeAnimation(mEd_confirmpassword);
            showCustomToast("两次输入的新密码不一致!");
            return;
        }

        try{
            // Arguments go in the order phone, new password, old password.
            RequestParams params = BuildRequestParameterHelper.updatePassWord(phone, newPswStr,oldPassWord);
            dialog = ProgressDialog.show(this, "", "正在提交数据...");
            mCancelable = x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    dialog.dismiss();
                    // An empty reply closes the dialog but shows nothing and keeps the screen
                    // open.
                    if (TextUtils.isEmpty(result)){
                        return;
                    }
                    if (result.equals("true")){
                        showShortToast("修改成功");
                        finish();
                    }else {
                        showShortToast("修改失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dialog.dismiss();
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        String msg = httpEx.getMessage();
                        String msg1 = httpEx.getResult();
                        showShortToast("网络错误");

                    } else { // 其他错误
                        showShortToast("服务器错误");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    dialog.dismiss();
                }

                @Override
                public void onFinished() {
                    // onFinished runs after any outcome, so the keyboard is hidden whether the
                    // change worked or not.
                    dissInputKeybod();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void dissInputKeybod(){
        if(mImm != null && mEd_newpassword != null){
            mImm.hideSoftInputFromWindow(mEd_newpassword.getWindowToken(), 0);
        }
    }
    public void setShakeAnimation(EditText editText) {
        editText.startAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     *
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts) {
        // Moves the view from 0 to 10 px on the x axis; CycleInterpolator(counts) runs the motion
        // as a sine wave repeated counts times over 1000 ms. With 5 it swings back and forth five
        // times in one second.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back just closes the screen, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mCancelable != null) {
            // Cancelling a request still in flight makes xUtils call onCancelled, which dismisses
            // the progress dialog.
            mCancelable.cancel();
        }
        super.onDestroy();
    }
}
