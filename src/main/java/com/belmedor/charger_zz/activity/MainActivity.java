/*
 * The app's main screen hosts a map tab, a charging tab and a user tab in a pager whose bottom
 * radio buttons and selected page are kept in step. On start-up it asks for external-storage write
 * permission, copies a bundled image to external storage once, runs an update check and binds the
 * push alias to the saved phone number. It also opens login on a first launch with no saved
 * credentials. EventBus messages and activity results are routed into the charging and user
 * fragments.
 */
package com.belmedor.charger_zz.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.ActivityStackControlUtil;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.fragment.ChargeFragment;
import com.belmedor.charger_zz.fragment.MapFragment;
import com.belmedor.charger_zz.fragment.UserFragment;
import com.belmedor.charger_zz.message.MessageEvent;
import com.belmedor.charger_zz.util.Constant;
import com.belmedor.charger_zz.util.DpUtil;
import com.belmedor.charger_zz.util.NetWorkHelper;
import com.belmedor.charger_zz.util.ShareHelper;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.util.UpdateAppUtil;
import com.belmedor.charger_zz.view.MainViewPaper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, ChargeFragment.ChargerStatusListener {

    @ViewInject(R.id.radio0)
    private RadioButton mRadio0;

    @ViewInject(R.id.radio1)
    private RadioButton mRadio1;

    @ViewInject(R.id.radio2)
    private RadioButton mRadio2;

    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;

    @ViewInject(R.id.vPager)
    private MainViewPaper mPager;

    /**
     * Holds the three tab fragments in page order (map 0, charge 1, user 2); the adapter, the
     * radio ids and onPageSelected all rely on this order.
     */
    private ArrayList<Fragment> fragmentsList;
    private MapFragment mapFragment;
    private ChargeFragment chargeFragment;
    private UserFragment userFragment;
    /**
     * Cancelled in onDestroy if it is still running.
     */
    private org.xutils.common.Callback.Cancelable mPost;
    private UpdateAppUtil mUpdateAppUtil;
    /**
     * Both directories sit under the external storage root; writeImage creates lccpath on demand.
     */
    public String path = Environment.getExternalStorageDirectory().getPath() + "/cityCharger/user";
    public String lccpath = Environment.getExternalStorageDirectory().getPath() + "/cityCharger/lcc";

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds the fragments before initEvent attaches the adapter, because getItem reads
     * fragmentsList.
     */
    @Override
    public void initView() {
        fragmentsList = new ArrayList<Fragment>();
        mapFragment = new MapFragment();
        chargeFragment = new ChargeFragment();
        userFragment = new UserFragment();

        // The charge fragment calls back into chargering so the activity can jump to the charging
        // tab.
        chargeFragment.setChargerListener(this);//设置用户充电状态监听

        fragmentsList.add(mapFragment);
        fragmentsList.add(chargeFragment);
        fragmentsList.add(userFragment);

        // Paired with the unregister in onDestroy; without it the activity would keep receiving
        // events after it is destroyed.
        EventBus.getDefault().register(this);

        mUpdateAppUtil = new UpdateAppUtil(this);

        getImage();
        updateCheck();
        JPushInterface.resumePush(context);
        // The push alias is the saved phone number, or the package name when no phone is stored,
        // so a device is never left without an alias.
        JPushInterface.setAlias(context, 1001, TextUtils.isEmpty(SpUtils.getUserPhone(this)) ? getPackageName() : SpUtils.getUserPhone(this));

        Drawable drawable1 = getResources().getDrawable(R.drawable.main_tab_map);
        Drawable drawable2 = getResources().getDrawable(R.drawable.main_tab_cd);
        Drawable drawable3 = getResources().getDrawable(R.drawable.main_tab_user);
        // setCompoundDrawables uses the bounds as given, so each tab icon is fixed at 18dp square
        // before it is attached above its button text.
        drawable1.setBounds(0, 0, DpUtil.dip2px(getContext(), 18), DpUtil.dip2px(getContext(), 18));
        drawable2.setBounds(0, 0, DpUtil.dip2px(getContext(), 18), DpUtil.dip2px(getContext(), 18));
        drawable3.setBounds(0, 0, DpUtil.dip2px(getContext(), 18), DpUtil.dip2px(getContext(), 18));
        mRadio0.setCompoundDrawables(null, drawable1, null, null);
        mRadio1.setCompoundDrawables(null, drawable2, null, null);
        mRadio2.setCompoundDrawables(null, drawable3, null, null);

        //登录
        Intent intent = getIntent();
        String userPhone = SpUtils.getUserPhone(this);
        String passWord = SpUtils.getPassWord(this);
        // Login opens only when both the stored phone and password are empty and the launching
        // intent carries "first" as true; a later launch without the extra stays on the main
        // screen.
        if (TextUtils.isEmpty(userPhone) && TextUtils.isEmpty(passWord) && intent.getBooleanExtra("first", false)){
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Requests storage write permission; the image copy runs only if it is granted.
     */
    @SuppressLint("CheckResult")
    private void getImage() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            writeImage();
                        } else {
                            Toast.makeText(MainActivity.this, "权限被拒绝，请在设置里面开启允许使用内存卡权限", Toast.LENGTH_SHORT).show();
                            finish();
                            // When permission is denied, the whole process is ended after the
                            // toast, not just this screen.
                            System.exit(0);
                        }
                    }
                });
    }

    /**
     * Copies the "lvccurl.png" asset to lccpath/lcc.jpg, and only when that file does not exist
     * yet, so the copy happens once per install.
     */
    private void writeImage() {
        File file = new File(lccpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        final String mpath = lccpath + "/lcc.jpg";
        File file1 = new File(mpath);
        if (!file1.exists()) {
            // The copy runs as an xUtils background task so the stream I/O stays off the main
            // thread.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    AssetManager am = getResources().getAssets();  //产生AssetManager对象
                    try (InputStream is = am.open("lvccurl.png");  //指定读取哪个asset文件,产生InputStream对象
                         OutputStream out = new FileOutputStream(mpath)) {
                        // Copies in 1 KB chunks until read returns -1; for example, a 2,500-byte
                        // asset is written as 1024 + 1024 + 452 bytes.
                        byte buffer[] = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Removes a partly written file so the exists check does not skip the copy
                        // on the next start.
                        new File(mpath).delete();
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread because it switches pages and shows toasts; events with other or
     * empty messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        if (!TextUtils.isEmpty(message) && message.equals("startCharger")) {
            mPager.setCurrentItem(1);
            mRadio1.setChecked(true);

            // The charge state is refreshed only when the network is reachable; otherwise only a
            // toast is shown.
            boolean netWork = NetWorkHelper.isNetworkAvailable(this);
            if (netWork) {
                chargeFragment.getCurrentState();
            } else {
                Toast.makeText(this, "您的网络连接好像有问题,请重试...", Toast.LENGTH_SHORT).show();
            }

        } else if (!TextUtils.isEmpty(message) && message.equals(Constant.WEIXIN_ORDER_PAY)) {
            chargeFragment.OrderPayStateUpdate();
        }
    }

    @Override
    public void initEvent() {
        radioGroup.setOnCheckedChangeListener(this);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // A limit of 2 with three pages keeps every fragment alive, so switching tabs does not
        // rebuild them.
        mPager.setOffscreenPageLimit(2);
        mPager.setOnPageChangeListener(this);
        mPager.setCurrentItem(0);
    }

    @Override
    public void initData() {

    }

    private void updateCheck() {
        // Sets the shared flag before the update check runs.
        Constant.isFirst = true;
        mUpdateAppUtil.updateDiy();
    }

    /**
     * Maps a checked radio button to its page index; onPageSelected does the reverse, so swiping
     * and tapping both keep the two views matched.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio0:
                mPager.setCurrentItem(0);
                break;
            case R.id.radio1:
                mPager.setCurrentItem(1);
                break;
            case R.id.radio2:
                mPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Serves the fragments straight from fragmentsList; the page count is that list's size, 3.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Checks the radio button that matches a swiped-to page; any index beyond 2 is ignored.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                radioGroup.check(R.id.radio0);
                break;
            case 1:
                radioGroup.check(R.id.radio1);
                break;
            case 2:
                radioGroup.check(R.id.radio2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the charger-detail request starts charging.
        if (resultCode == RESULT_OK && requestCode == Constant.CHARGER_DETAIL_MESAGE) {
            String info = data.getStringExtra("info");
            // Strips every "*" from the returned info before passing it on; for example, "A1*02"
            // becomes "A102".
            chargeFragment.startChargeInfo(info.replace("*", ""));
        }
        // The result is forwarded to the user fragment only while the user tab is showing and the
        // share flag is set.
        if (mPager.getCurrentItem() == 2 && ShareHelper.isShareReuslt) {
            userFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called by the charge fragment; the ids are not used here, and it only brings the charging
     * tab forward.
     */
    @Override
    public void chargering(String branchId, String chargerId) {
        mPager.setCurrentItem(1);
        mRadio1.setChecked(true);
    }

    @Override
    public void chargerComplete() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消网络请求
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        // Removes this activity from the shared activity stack after unregistering from EventBus.
        EventBus.getDefault().unregister(this);
        ActivityStackControlUtil.getActivityStackControlUtil().finishActivity(this);
    }

    /**
     * True for 3 seconds after the first back press; a second press in that window exits the app.
     */
    boolean isWaitingExit = false;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isWaitingExit) {
                isWaitingExit = false;
                ActivityStackControlUtil.getActivityStackControlUtil().AppExit(this);
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                isWaitingExit = true;
                // Clears the flag after 3000 ms, so a second press after that shows the toast
                // again instead of exiting.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isWaitingExit = false;
                    }
                }, 3000);
            }
            // Consuming back here stops the default finish, so the activity closes only through
            // AppExit.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
