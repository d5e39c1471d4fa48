/*
 * Collects a feedback text and at most one picked or captured picture from a signed-in user, then
 * sends both in one xUtils POST built by BuildRequestParameterHelper. The stored user id and phone
 * are read in initView; they gate every click and fill the request's Customer. The picture path
 * moves from onActivityResult into cutPath, the delete button clears it, and postFeedBack reads
 * it, sending no file when it is empty. The running request is kept in mPost so onDestroy can
 * cancel it, and the screen closes once that request ends.
 */
package com.belmedor.charger_zz.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.FeedBackResquest;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.type.CamarePhoto;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.PhotoUtils;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.util.TakePhotoDialog;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 意见反馈
 */

@ContentView(R.layout.layout_feedback)
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, TakePhotoDialog.OnSelectTakePhoneWay {
    /**
     * xUtils view injection fills these fields from the ids in the ContentView layout, so they
     * stay null until that injection has run.
     */
    @ViewInject(R.id.iv_takephone)
    public ImageView iv_takephone;
    @ViewInject(R.id.tv_phone)
    public TextView tv_phone;
    @ViewInject(R.id.et_content)
    public EditText et_content;
    @ViewInject(R.id.tv_cunt)
    public TextView tv_cunt;
    @ViewInject(R.id.bu_sure)
    public Button bu_sure;
    @ViewInject(R.id.tv_back)
    public TextView tv_back;
    @ViewInject(R.id.iv_image)
    public ImageView iv_image;
    @ViewInject(R.id.iv_delete)
    public ImageView iv_delete;
    /**
     * Folder on external storage for this screen's pictures; isExistFile creates it and empties it
     * before each new pick.
     */
    public String path = Environment.getExternalStorageDirectory().getPath()
            + "/cityCharger/feedback";
    /**
     * Directory handle for path, used only by isExistFile to create and clear that folder.
     */
    public File fileUri = new File(path);
    /**
     * Handle of the feedback POST, kept so onDestroy can cancel a request that is still running.
     */
    private Callback.Cancelable mPost;
    private String mPhone;
    private String mUserId;
    private InputMethodManager mImm;
    private TakePhotoDialog mTakePhotoDialog;
    /**
     * Local path of the chosen picture's cropped copy; null or empty means no attachment is sent.
     */
    private String cutPath;

    @Override
    public void initView() {
        this.mTakePhotoDialog = new TakePhotoDialog(this);
        //获取电话
        mPhone = SpUtils.getUserPhone(this);
        // An empty user id counts as signed out: onClick refuses every action while it is empty.
        mUserId = SpUtils.getUserId(this);
        if (!TextUtils.isEmpty(mPhone)) {
            tv_phone.setText(mPhone);
        }
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //实现文本监听
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 50, for example typing hello shows 5/50.
                tv_cunt.setText(et_content.getText().toString().length() + "/" + 50);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initEvent() {
        bu_sure.setOnClickListener(this);
        iv_takephone.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // This check runs before the switch, so while no user id is stored even the back button
        // only shows the login toast.
        if (TextUtils.isEmpty(mUserId)) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.bu_sure:
                //提交意见
                String content = et_content.getText().toString().trim();
                // The trimmed text is checked, so input made only of spaces counts as empty and
                // nothing is posted.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(context, "请输入你的宝贵意见!", Toast.LENGTH_SHORT).show();
                    return;
                }
                postFeedBack(content);
                break;
            case R.id.iv_takephone:
                //拍照上传图片
                mTakePhotoDialog.showTakePhotoALLDialog(this);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_delete:
                //删除图片
                iv_image.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                // Clearing cutPath is what drops the attachment, so postFeedBack then passes no
                // file.
                cutPath = "";
                // Loads the placeholder into the now hidden view, with the same 5 px rounding used
                // when a picture is shown.
                RequestOptions options1 = RequestOptions
                        .bitmapTransform(new RoundedCorners(5));
                Glide.with(getContext())
                        .load(R.drawable.icon_place)
                        .apply(options1.placeholder(R.drawable.icon_place).error(R.drawable.icon_place))
                        .into(iv_image);
                break;
        }
    }

    private void postFeedBack(String con) {
        FeedBackResquest resquest = new FeedBackResquest();
        Customer customer = new Customer();
        customer.setId(mUserId);
        customer.setPhone(mPhone);
        resquest.setCustomer(customer);
        FeedBackResquest.FeedBackBean backBean = new FeedBackResquest.FeedBackBean();
        backBean.setContent(con);
        resquest.setFeedBack(backBean);
        // file stays null when no picture is chosen, and the helper then receives null.
        File file = null;
        if (!TextUtils.isEmpty(cutPath)) {
            file = new File(cutPath);
        }
        RequestParams params = BuildRequestParameterHelper.getFeedBackRequest(resquest, file);
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result", result);
                // An empty body shows no toast at all; only the exact text true counts as success,
                // and any other body shows the failure toast.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                if (result.equals("true")) {
                    showCustomToast("上传意见成功");
                } else {
                    showCustomToast("上传意见失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HttpException gets the network-error toast, and any other Throwable gets
                // the server-error toast; the message and result read here are never shown.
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

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the keyboard is hidden and
                // the screen closes whatever the outcome.
                dissInputKeybod();
                finish();
            }
        });
    }

    public void dissInputKeybod() {
        if (mImm != null && et_content != null) {
            mImm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the callbacks, which show toasts and call finish, from running for
        // an activity that is already destroyed.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        // Deletes files in the external cache directory through the picture library's utility.
        PictureFileUtils.deleteExternalCacheDirFile(this);
        super.onDestroy();
    }

    /**
     * Both dialog choices lead into isExistFile, differing only in the source type they pass.
     */
    @Override
    public void onPickFromCapture() {
        isExistFile(CamarePhoto.CAMARE);
    }

    @Override
    public void onPickFromGallery() {
        isExistFile(CamarePhoto.GALLERY);
    }

    @SuppressLint("CheckResult")
    public void isExistFile(final CamarePhoto type) {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
        // RxPermissions emits true only if storage and camera are both granted, so a gallery pick
        // also needs the camera permission.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // Always true pre-M
                    if (!fileUri.exists()) {// 如果不存在就新建一个
                        fileUri.mkdirs();
                    }
                    // Every file left in the folder from an earlier pick is deleted first;
                    // listFiles returns null if the folder cannot be read, which the null check
                    // covers.
                    File[] files = fileUri.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f != null && f.exists()) {
                                f.delete();
                            }
                        }
                    }
                    PhotoUtils.setImageFromCarmareInActivity(FeedBackActivity.this, path, type);
                } else {
                    // Oups permission denied
                    Toast.makeText(FeedBackActivity.this, "权限被拒绝，请在设置里面开启使用内存卡和相机权限，若无相应权限会影响使用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves cutPath and the preview as they were.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item of the result list is used, and its cropped path, not
                    // the original file, becomes the attachment.
                    LocalMedia localMedia = selectList.get(0);
                    cutPath = localMedia.getCutPath();
                    // Showing the preview also shows the delete button, the only way back to
                    // sending no picture.
                    iv_image.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.VISIBLE);
                    RequestOptions options = RequestOptions
                            .bitmapTransform(new RoundedCorners(5));
                    Glide.with(getContext())
                            .load(cutPath)
                            .apply(options.placeholder(R.drawable.icon_place).error(R.drawable.icon_place))
                            .into(iv_image);
                    break;
            }
        }
    }
}
