/*
 * Lets a signed-in user rate a charging station with four star bars and required text, attach one
 * optional cropped photo, and post it all as one multipart request. Tapping the camera icon opens
 * TakePhotoDialog, whose callbacks check storage and camera permissions, empty the comment folder
 * and pass control to PhotoUtils. The picked image comes back in onActivityResult, which stores
 * its cropped path in cutPath and previews it. The submit button turns the ratings, text, user and
 * mStatonID into JSON, and adds cutPath as a file part when set. onDestroy cancels any post still
 * in flight through mPost.
 */
package com.belmedor.charger_zz.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.CommentContent;
import com.belmedor.charger_zz.entity.CommentRequest;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.type.CamarePhoto;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.DialogUtil;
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
 * xUtils binds each ViewInject field below to the view with that id in this layout.
 */
@ContentView(R.layout.layout_commentactivity)
public class CommentActivity extends BaseActivity implements View.OnClickListener, TakePhotoDialog.OnSelectTakePhoneWay {

    @ViewInject(R.id.rb_price)      //充电价
    RatingBar rb_price;
    @ViewInject(R.id.rb_service)    //服务
    RatingBar rb_service;
    @ViewInject(R.id.rb_event)    //充电环境
    RatingBar rb_event;
    /**
     * Overall score bar; its rating is sent as the comment's score, next to the three detail
     * ratings.
     */
    @ViewInject(R.id.rt_score)
    RatingBar rt_score;
    @ViewInject(R.id.iv_takephone)
    ImageView iv_takephone;
    @ViewInject(R.id.bu_ok)
    Button bu_ok;
    @ViewInject(R.id.et_comment)
    EditText et_comment;
    @ViewInject(R.id.tv_back)
    TextView tv_back;
    @ViewInject(R.id.iv_delete)
    ImageView iv_delete;
    @ViewInject(R.id.iv_photo)
    ImageView iv_photo;

    /**
     * Station being reviewed, read from the "statonID" extra; stays null if the activity was
     * started without one.
     */
    private String mStatonID;

    private InputMethodManager mImm;
    private TakePhotoDialog mTakePhotoDialog;
    /**
     * Folder passed to PhotoUtils for picked images; fileUri is the same folder as a File, used to
     * create and empty it.
     */
    public String path = Environment.getExternalStorageDirectory().getPath() + "/cityCharger/comment";
    public File fileUri = new File(path);
    /**
     * Local path of the cropped image; null or empty means no photo is attached.
     */
    private String cutPath;


    @Override
    public void initView() {
        mTakePhotoDialog = new TakePhotoDialog(this);
        Intent intent = getIntent();
        if (intent != null) {
            mStatonID = intent.getStringExtra("statonID");
        }

        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Shared with commentRequest, which shows the progress dialog, and with onDestroy, which
        // stops it.
        mDialogUtil = new DialogUtil(this);

    }

    @Override
    public void initEvent() {

        // All four views route to onClick, which dispatches on the view id.
        iv_takephone.setOnClickListener(this);
        bu_ok.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPickFromCapture() {

        // Camera and gallery both take the same permission check and folder cleanup; only the
        // CamarePhoto type differs.
        isExistFile(CamarePhoto.CAMARE);
    }

    @Override
    public void onPickFromGallery() {
        isExistFile(CamarePhoto.GALLERY);
    }

    @SuppressLint("CheckResult")
    public void isExistFile(final CamarePhoto type) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Creates the folder on first use, then deletes every file in it so
                            // images from earlier picks do not pile up; listFiles returns null if
                            // the folder could not be made.
                            if (!fileUri.exists()) {
                                fileUri.mkdirs();
                            }
                            File[] files = fileUri.listFiles();
                            //去图片文件夹把之前存的图片删除
                            if (files != null) {
                                for (File file : files) {
                                    if (file != null && file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                            // Picking starts only after the folder is ready and empty.
                            PhotoUtils.setImageFromCarmareInActivity(CommentActivity.this, path, type);
                        } else {
                            Toast.makeText(CommentActivity.this,
                                "权限被拒绝，请在设置里面开启使用内存卡和相机权限，若无相应权限会影响使用", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 处理图片选择回调结果 用Glide显示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so a previously chosen photo stays
        // attached.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //返回选中了图片的集合
                case PictureConfig.CHOOSE_REQUEST:
                    //图片选择结果回调
                    List<LocalMedia> selectedImages = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected image is used, and its cropped copy rather than the
                    // original.
                    LocalMedia media = selectedImages.get(0);
                    cutPath = media.getCutPath();
                    iv_photo.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.VISIBLE);
                    //通过glide加载裁剪过的图片
                    RoundedCorners roundedCorners = new RoundedCorners(5);
                    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
                    Glide.with(getContext())
                        .load(cutPath)
                        .apply(options.placeholder(R.drawable.icon_place).error(R.drawable.icon_place))
                        .into(iv_photo);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_takephone:
                mTakePhotoDialog.showTakeCarmareDialog(this);
                break;
            case R.id.bu_ok:
                commentRequest();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_delete:
                iv_photo.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                // Clearing cutPath makes commentRequest skip the file part; the placeholder is
                // then loaded so the old bitmap is released.
                cutPath = "";
                RoundedCorners roundedCorners = new RoundedCorners(5);
                RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
                Glide.with(getContext())
                    .load(R.drawable.icon_place)
                    .apply(options.placeholder(R.drawable.icon_place).error(R.drawable.icon_place))
                    .into(iv_photo);
                break;
        }
    }

    /**
     * Handle to the running post so onDestroy can cancel it.
     */
    private Callback.Cancelable mPost;
    private DialogUtil mDialogUtil;

    private void commentRequest() {
        // With no stored user id nothing is sent: the user is sent to login and this screen
        // closes.
        String userId = SpUtils.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            openActivity(LoginActivity.class);
            finish();
            return;
        }
        //充电环境
        float even = rb_event.getRating();
        float price = rb_price.getRating();
        //服务
        float service = rb_service.getRating();
        float score = rt_score.getRating();

        String comment = et_comment.getText().toString().trim();
        // Text is trimmed first, so whitespace alone counts as empty and blocks submission before
        // any dialog appears.
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(context, "请留下您的宝贵意见!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog stays up until onFinished stops it.
        mDialogUtil.startProgressDialog("提交中,请稍后", false);
        CommentRequest request = new CommentRequest();
        CommentContent commentContent = new CommentContent();
        commentContent.setPrice(price);
        commentContent.setScore(score);
        commentContent.setServe(service);
        commentContent.setAmbient(even);
        commentContent.setContent(comment);
        Customer customer = new Customer();
        customer.setId(userId);
        customer.setPhone(SpUtils.getUserPhone(this));
        request.setCustomer(customer);
        request.setComment(commentContent);
        CommentRequest.StationBean stationBean = new CommentRequest.StationBean();
        stationBean.setId(mStatonID);
        request.setStation(stationBean);
        Gson gson = new Gson();
        // Gson turns the request into one string, so customer, comment and station all travel in
        // the single "parameters" form field.
        String jsonQest = gson.toJson(request);
        RequestParams params = BuildRequestParameterHelper.getCommentRequest();
        // Multipart lets an optional binary "file" part go alongside the JSON field.
        params.setMultipart(true);
        params.addBodyParameter("parameters", jsonQest);
        if (!TextUtils.isEmpty(cutPath)) {
            params.addBodyParameter("file", new File(cutPath));
        }

        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a body of exactly "true" counts as success and closes the screen; an empty
                // body shows no message.
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("true")) {
                        showCustomToast("评论成功");
                        finish();
                    } else {
                        showCustomToast("评论失败");
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An HttpException, which xUtils raises for an error response, shows the network
                // message; any other throwable shows the server message.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getMessage();
                    httpEx.getResult();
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
                mDialogUtil.stopProgressDialog();
                dissInputKeybod();

            }
        });


    }

    //隐藏输入法键盘
    public void dissInputKeybod() {
        // Both checks are needed because the keyboard may be hidden after view binding failed or
        // before initView ran.
        if (mImm != null && et_comment != null) {
            mImm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {

        // Stops the dialog if the activity closes while a request is pending.
        if (mDialogUtil != null) {
            mDialogUtil.stopProgressDialog();
        }
        // Cancelling keeps the callbacks from touching this activity after it is destroyed.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        // Removes the files PictureSelector left in the external cache directory while picking and
        // cropping.
        PictureFileUtils.deleteExternalCacheDirFile(this);

        super.onDestroy();
    }
}
