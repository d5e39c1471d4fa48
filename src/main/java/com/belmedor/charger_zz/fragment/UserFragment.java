/*
 * Runs the user's account screen: it links each menu row and the avatar to one click handler,
 * shows the stored name and phone, and lets a logged-in user set a new avatar photo. onResume
 * reads the login state from SpUtils each time the screen returns and caches the phone in mPhone,
 * which decides whether tapping the avatar opens the photo dialog. A camera or gallery choice goes
 * through isExistFile, which asks for storage and camera permission, empties the photo folder and
 * hands off to PhotoUtils. The chosen image comes back in onActivityResult and is loaded with
 * Glide. onActivityResult also passes every result to Tencent so the share listener gets its
 * callback.
 */
package com.belmedor.charger_zz.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.tauth.Tencent;
import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.activity.CarListActivity;
import com.belmedor.charger_zz.activity.CollectionActivity;
import com.belmedor.charger_zz.activity.DealListActivity;
import com.belmedor.charger_zz.activity.DepositActivity;
import com.belmedor.charger_zz.activity.FeedBackActivity;
import com.belmedor.charger_zz.activity.LoginActivity;
import com.belmedor.charger_zz.activity.MessageActivity;
import com.belmedor.charger_zz.activity.MoneyAddActivity;
import com.belmedor.charger_zz.activity.MoneyPackageActivity;
import com.belmedor.charger_zz.activity.MyOrderDetailsActivity;
import com.belmedor.charger_zz.activity.OrderListActivity;
import com.belmedor.charger_zz.activity.SettingActivity;
import com.belmedor.charger_zz.activity.UserInfoActivity;
import com.belmedor.charger_zz.base.BaseFragment;
import com.belmedor.charger_zz.listener.MyIUiListener;
import com.belmedor.charger_zz.type.CamarePhoto;
import com.belmedor.charger_zz.util.GlideUtil;
import com.belmedor.charger_zz.util.PhoneDialogUtil;
import com.belmedor.charger_zz.util.PhotoUtils;
import com.belmedor.charger_zz.util.ShareHelper;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.util.TakePhotoDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Implements TakePhotoDialog.OnSelectTakePhoneWay so that the dialog opened from the avatar
 * reports the user's choice back through onPickFromCapture and onPickFromGallery.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, TakePhotoDialog.OnSelectTakePhoneWay {

    private TextView tv_user;
    /**
     * Reassigned by each onCreateView call, which inflates a new tree without checking this field
     * first.
     */
    private View rootView; // 缓存Fragment view
    private CircleImageView mImageView;

    /**
     * Null until the first onResume, then either the stored phone or an empty string;
     * TextUtils.isEmpty treats both null and "" as logged out, so the avatar stays locked until
     * onResume has seen a user id.
     */
    private String mPhone;

    private TextView tv_name;
    private LinearLayout item_order;

    private AlertDialog mDialog;

    public static final String UPDATE_TAG = "updateuser";


    private TakePhotoDialog mTakePhotoDialog;

    /**
     * Built when the fragment object is constructed; setImageBackGround reads the avatar from this
     * folder, and isExistFile clears it and passes it to PhotoUtils as the save location.
     */
    public String path = Environment.getExternalStorageDirectory().getPath() + "/cityCharger/user";
    /**
     * Not created here; the folder may not exist until isExistFile runs mkdirs after permission is
     * granted.
     */
    public File fileUri = new File(path);

    /**
     * The same listener goes to ShareHelper and to Tencent.onActivityResultData, so a share result
     * that comes back through onActivityResult reaches the helper's listener.
     */
    private MyIUiListener mListener;
    private ShareHelper mShareHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Stores str under the key "hello" in the arguments; nothing in this class reads that argument
     * back.
     */
    public static UserFragment newInstance(String str) {
        UserFragment newFragment = new UserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hello", str);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_user, container, false);

        tv_user = (TextView) rootView.findViewById(R.id.tv_user);
        // Every row sends its click to this fragment's onClick, which picks the action by view id.
        rootView.findViewById(R.id.item1).setOnClickListener(this);
        rootView.findViewById(R.id.item2).setOnClickListener(this);
        rootView.findViewById(R.id.item3).setOnClickListener(this);
        rootView.findViewById(R.id.item4).setOnClickListener(this);
        rootView.findViewById(R.id.item5).setOnClickListener(this);
        rootView.findViewById(R.id.item5_2).setOnClickListener(this);
        rootView.findViewById(R.id.item6).setOnClickListener(this);
        rootView.findViewById(R.id.item7).setOnClickListener(this);
        rootView.findViewById(R.id.item8).setOnClickListener(this);
        rootView.findViewById(R.id.item9).setOnClickListener(this);
        rootView.findViewById(R.id.item10).setOnClickListener(this);
        rootView.findViewById(R.id.item11).setOnClickListener(this);
        rootView.findViewById(R.id.item_order).setOnClickListener(this);
        rootView.findViewById(R.id.ll_qianbao).setOnClickListener(this);
        rootView.findViewById(R.id.ll_chongzhi).setOnClickListener(this);

        tv_name = (TextView) rootView.findViewById(R.id.tv_username);
        // This row gets a click listener above but is hidden at the end of this method, so its
        // onClick branch is only reachable if something makes it visible again.
        item_order = (LinearLayout) rootView.findViewById(R.id.item_order);

        mImageView = (CircleImageView) rootView.findViewById(R.id.iv_userPhoto);
        mImageView.setOnClickListener(this);

        // One dialog per view; the callback target is passed each time it is shown rather than at
        // construction.
        mTakePhotoDialog = new TakePhotoDialog(getActivity());

        // Has to come after mImageView is looked up, because it loads the saved avatar straight
        // into that view.
        setImageBackGround();

        mListener = new MyIUiListener(getContext());
        mShareHelper = new ShareHelper(getActivity(), mListener);

        item_order.setVisibility(View.GONE);

        return rootView;
    }


    /**
     * Loads the first file in the photo folder whose name ends in "JPEG" into the avatar, and
     * leaves the layout's default image when there is none.
     */
    private void setImageBackGround() {

        FilenameFilter filefilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The match is case-sensitive and checks only the suffix: "a.JPEG" passes, while
                // "a.jpeg" and "a.jpg" do not.
                if (name.endsWith("JPEG")) {
                    return true;
                }
                return false;
            }
        };

        // File.list returns null when the folder is missing or cannot be read, and it gives no
        // order, so with several matches list[0] could be any of them; isExistFile empties the
        // folder before each new photo.
        String list[] = fileUri.list(filefilter);

        if (list == null || list.length <= 0) {
        } else {
            String path = this.path + "/" + list[0];

            GlideUtil.loadImage(path, mImageView, R.drawable.user_bg);
        }


    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login check uses the stored user id, not the phone, and runs on every resume, so
        // logging in or out in another activity shows up when the user comes back.
        if (TextUtils.isEmpty(SpUtils.getUserId(getActivity()))) {
            tv_name.setText("");
            tv_user.setText("未登录");
            mPhone = "";
        } else {
            tv_name.setText(SpUtils.getUserName(getContext()));
            mPhone = SpUtils.getUserPhone(getActivity());
            tv_user.setText(mPhone);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置textview显示的范围
     *
     * @param text       显示的string
     * @param startIndex 开始位置
     * @param endIndex   结束为止
     * @param fontSize   字体大小
     * @return
     */
    public static SpannableString setTextSize(String text, int startIndex, int endIndex, int fontSize) {
        // Bad input returns null instead of throwing. For text "abc", the range 0..2 is valid,
        // while endIndex 4 (greater than the length 3) or startIndex 2 with endIndex 2 both return
        // null.
        if (TextUtils.isEmpty(text) || fontSize <= 0
                || startIndex >= endIndex || startIndex < 0 || endIndex > text.length()) {
            return null;
        }
        SpannableString ss = new SpannableString(text);
        // The one-argument AbsoluteSizeSpan constructor takes the size in pixels, not dp.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(fontSize);
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range does not take on the
        // new size.
        ss.setSpan(ass, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onClick(View v) {
        // The user id is read fresh on each click, but the avatar case checks mPhone, which is
        // only updated in onResume.
        String userId = SpUtils.getUserId(getActivity());
        switch (v.getId()) {

            case R.id.iv_userPhoto:
                if (TextUtils.isEmpty(mPhone)) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    //启动拍照或者相册功能
                    mTakePhotoDialog.showTakePhotoALLDialog(this);
                }

                break;

            // Every login-gated case opens LoginActivity with a toast when no user id is stored.
            // Some cases return and others break, which ends the same way because nothing follows
            // the switch.
            case R.id.item1://个人中心
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
                } else
                    openActivity(UserInfoActivity.class);
                break;

            case R.id.item2://订单列表
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
                    return;
                } else
                    openActivity(OrderListActivity.class);
                break;

            case R.id.item3://交易记录
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
                    return;
                } else
                    openActivity(DealListActivity.class);
                break;

            case R.id.item4://车辆管理
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
                    return;
                } else
                    openActivity(CarListActivity.class);
                break;

            // Both message entries fall through to the same branch.
            case R.id.item5://消息中心
            case R.id.item5_2:
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
                    return;
                } else
                    openActivity(MessageActivity.class);
                break;
            // Settings, sharing and the phone entry open without a login check.
            case R.id.item6://系统设置
                openActivity(SettingActivity.class);
                break;

            case R.id.item7://好享充电

                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
                } else
                    openActivity(DepositActivity.class);
                break;
            case R.id.item8://分享好友
                shareAppByAndroid();
                break;
            case R.id.item9:

                checkPermissPhone();

                break;
            case R.id.item10://意见反馈
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
                    return;
                } else
                    openActivity(FeedBackActivity.class);
                break;

            case R.id.item11://我的收藏
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
                    return;
                } else
                    openActivity(CollectionActivity.class);
                break;


            case R.id.item_order:
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
                } else
                    openActivity(MyOrderDetailsActivity.class);
                break;

            case R.id.ll_qianbao:
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
                } else
                    openActivity(MoneyPackageActivity.class);

                break;

            case R.id.ll_chongzhi:
                if (TextUtils.isEmpty(userId)) {
                    openActivity(LoginActivity.class);
                    Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
                } else
                    openActivity(MoneyAddActivity.class);

                break;

        }
    }


    /**
     * 检查拨打电话权限
     */
    @SuppressLint("CheckResult")
    public void checkPermissPhone() {
        // For a single permission, RxPermissions emits one Boolean that is true only if the user
        // granted it.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {

                            // The customer phone dialog is shown only after the CALL_PHONE grant.
                            new PhoneDialogUtil().showCustomerDialog(getContext());
                        } else {
                            Toast.makeText(context, "请允许开启绿城充拨打电话的权限", Toast.LENGTH_SHORT).show();

                        }
                    }
                });


    }

    @SuppressLint("CheckResult")
    private void shareAppByAndroid() {

        // Any result of the share comes back through onActivityResult, where
        // Tencent.onActivityResultData passes it to mListener.
        mShareHelper.shareApp();

    }

    /**
     * Sets the bitmap directly, without going through Glide like the other avatar loads.
     */
    public void setImageView(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onPickFromCapture() {
        // Camera and gallery choices both take the same permission and folder path; only the
        // CamarePhoto type tells PhotoUtils which picker to open.
        isExistFile(CamarePhoto.CAMARE);
    }

    @Override
    public void onPickFromGallery() {
        isExistFile(CamarePhoto.GALLERY);

    }

    /**
     * 管理图片路径的文件夹存不存在
     *
     * @param type
     */
    @SuppressLint("CheckResult")
    public void isExistFile(final CamarePhoto type) {

        // getActivity is null once the fragment is detached; in that case the request is skipped
        // and nothing is shown.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            RxPermissions rxPermissions = new RxPermissions(activity);
            // With two permissions, the Boolean is true only when both storage and camera are
            // granted.
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // The result of mkdirs is ignored; if the folder still does not
                                // exist, listFiles below returns null and the loop is skipped.
                                if (!fileUri.exists()) {
                                    fileUri.mkdirs();
                                }

                                // Old photos are removed first so that the folder holds just the
                                // new file for setImageBackGround to find. A folder that could not
                                // be made or read lists as null, and then there is nothing to remove.
                                File[] files = fileUri.listFiles();
                                if (files != null) {
                                    for (File f : files) {
                                        if (f != null && f.exists()) {
                                            // Only plain files and empty folders can be deleted,
                                            // and a failed delete is ignored.
                                            f.delete();
                                        }
                                    }
                                }
                                // Passing the fragment rather than the activity lets the picker's
                                // result arrive in this fragment's onActivityResult.
                                PhotoUtils.setImageFromCarmareInFragment(UserFragment.this, path, type);
                            } else {
                                Toast.makeText(activity, "权限被拒绝，请在设置里面开启使用内存卡和相机权限，若无相应权限会影响使用", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 如果没设置这个语句，数据收不到
         */
        Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        // Only successful results for the picker's CHOOSE_REQUEST code reach this branch; other
        // request codes have already been passed on to Tencent above.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {

            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used, and its crop path is what gets loaded into the
            // avatar.
            LocalMedia localMedia = selectList.get(0);
            String path = localMedia.getCutPath();
            GlideUtil.loadImage(path, mImageView,R.drawable.user_bg);
        }
    }

}
