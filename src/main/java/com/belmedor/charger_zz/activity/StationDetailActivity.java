/*
 * Shows one charging station passed in through the intent, with two tabs that swap a detail
 * fragment or a terminal fragment into ll_frame, plus a favourite checkbox and a share button.
 * initView reads the station, sets the checkbox from the station's info status and shows the
 * detail fragment. After a login check, the first favourite tap subscribes to the checkbox, and
 * from then on each state change posts an add or remove request through xUtils. A failed request
 * puts the checkbox back under the isReverting flag so that the revert is not sent again. initView
 * registers with EventBus and onDestroy unregisters; onDestroy also cancels a request still in
 * flight, and a "finish" event closes the screen.
 */
package com.belmedor.charger_zz.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.CollectionStationRequest;
import com.belmedor.charger_zz.fragment.StationDetailFragment;
import com.belmedor.charger_zz.fragment.TerminalFragment;
import com.belmedor.charger_zz.listener.MyIUiListener;
import com.belmedor.charger_zz.message.MessageEvent;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.newinterface.bean.TerminalInfo;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.Constant;
import com.belmedor.charger_zz.util.ShareHelper;
import com.belmedor.charger_zz.util.SpUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_stationdetail)
public class StationDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_back)
    TextView tv_back;

    @ViewInject(R.id.tv_detail)
    TextView tv_detail;

    @ViewInject(R.id.tv_terminal)
    TextView tv_terminal;

    @ViewInject(R.id.ll_frame)
    FrameLayout ll_frame;

    @ViewInject(R.id.iv_colltion)
    CheckBox iv_colltion;

    @ViewInject(R.id.iv_share)
    ImageView iv_share;

    /**
     * Station passed in under the "terminalStation" extra; it is handed to each fragment and
     * supplies the station id for favourite requests and the name for the share text.
     */
    private TerminalStation mTerminalStation;

    private MyIUiListener mListener;

    private String userId;

    boolean ishas = false;
    /** The one subscription to the checkbox, made at the first tap. */
    private Disposable mCollection;
    /** True while saveFailed puts the checkbox back, so that the revert is not posted. */
    private boolean isReverting;

    /**
     * Last favourite request sent, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable mPost;
    private ShareHelper mShareHelper;

    @Override
    public void initView() {

        Intent intent = getIntent();

        if (intent != null) {
            // The key must match the one createFragment uses when passing the station on to
            // fragments.
            mTerminalStation = intent.getParcelableExtra("terminalStation");
        }

        final TerminalInfo info = mTerminalStation.getInfo();

        if (info != null) {

            // Status 1 marks a favourite station, the same code saveCollection sends when adding
            // one.
            if (info.getStatus() == 1) {
                iv_colltion.setChecked(true);

            } else {
                iv_colltion.setChecked(false);
            }
        }

        // Registration lets finishActivity receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        StationDetailFragment fragment = new StationDetailFragment();
        // The detail tab's content is shown first.
        createFragment(fragment);

        mListener = new MyIUiListener(this);

        mShareHelper = new ShareHelper(this, mListener);

        userId = SpUtils.getUserId(this);

    }

    @Override
    public void initEvent() {
        tv_detail.setOnClickListener(this);
        tv_terminal.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        iv_colltion.setOnClickListener(this);
        iv_share.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    /**
     * 关闭当前Activity消息事件
     *
     * @param messageEvent
     */
    @Subscribe
    public void finishActivity(MessageEvent messageEvent) {
        // Any "finish" event closes this screen, including the one TerminalActivity posts just
        // before "startCharger".
        if (messageEvent.getMessage().equals("finish")) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // A CheckBox toggles itself before its click listener runs, so the value emitted when
            // subscribing is the new state the user just chose.
            case R.id.iv_colltion:
                postCollection();
                break;
            case R.id.iv_share:
                shareAppByAndroid("我在" + mTerminalStation.getInfo().getName() + "为我的爱车充电,这里的服务态度超好哦!\n");
                break;
            case R.id.tv_back:
                onBackPressed();
                break;
            // Each tap builds a fresh fragment that replaces whatever ll_frame holds.
            case R.id.tv_detail:
                setdetailViblse();
                StationDetailFragment fragment = new StationDetailFragment();
                createFragment(fragment);
                break;

            case R.id.tv_terminal:
                setTerminalViblse();
                TerminalFragment terminalFragment = new TerminalFragment();
                createFragment(terminalFragment);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before finishing so that the caller receives it however the user
        // leaves.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    /**
     * checkedChanges emits the current state at once on subscribe, then every later change except
     * a revert. Values are throttled to one per Constant.TIME_INTERVAL seconds, and the stream ends
     * on DESTROY.
     */
    public void subscribeCollection() {
        final String userId = SpUtils.getUserId(this);
        mCollection = RxCompoundButton.checkedChanges(iv_colltion)
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) {
                        return !isReverting;
                    }
                })
                .throttleFirst(Constant.TIME_INTERVAL, TimeUnit.SECONDS)
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        // Checked means add the favourite and unchecked means remove it.
                        if (aBoolean) {
                            saveCollection(userId, true);
                        } else {
                            saveCollection(userId, false);
                        }
                    }
                });

    }

    /**
     * 提交信息到服务器
     */
    private void postCollection() {

        String userId = SpUtils.getUserId(this);
        // With no stored user id the user is sent to login and this screen closes, so no request
        // is made.
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(context, "您还未登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Subscribing only once keeps taps from building duplicate streams; after the first tap
        // the subscription reacts to each change and this method only repeats the login check.
        if (mCollection == null) {
            subscribeCollection();
        }
    }

    private void saveCollection(String userId, final boolean ishas) {

        CollectionStationRequest request = new CollectionStationRequest();
        Customer customer = new Customer();
        customer.setId(userId);
        customer.setPhone(SpUtils.getUserPhone(this));
        request.setCustomer(customer);

        CollectionStationRequest.FavoritesBean favoritesBean = new CollectionStationRequest.FavoritesBean();
        // Status 1 asks the server to add the favourite and 2 to remove it.
        if (ishas) {
            favoritesBean.setStatus(1);
        } else {
            favoritesBean.setStatus(2);
        }
        request.setFavorites(favoritesBean);

        CollectionStationRequest.StationBean station = new CollectionStationRequest.StationBean();
        station.setId(mTerminalStation.getInfo().getId());
        request.setStation(station);

        RequestParams params = BuildRequestParameterHelper.postCollectionRequest(request);

        // The handle is stored so that onDestroy can cancel the request if it is still running.
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // An empty body is reported without reverting the checkbox.
                if (TextUtils.isEmpty(result)) {
                    showCustomToast("网络连接错误,请刷新后重试");
                    return;
                }

                // Only the literal text "true" counts as success; any other non-empty body is
                // treated as a refusal.
                if (result.equals("true")) {

                    showResultMessage(ishas, "收藏成功", "已经取消收藏");

                } else {
                    // A failed add unchecks the box and a failed removal re-checks it. The
                    // revert is not posted as a new request.
                    saveFailed(ishas, false, true);
                    showResultMessage(ishas, "收藏失败,请刷新网络重试!", "取消收藏失败,请刷新网络重试!");

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Transport and server errors revert the checkbox the same way a refusal does,
                // then the toast is chosen by exception type.
                saveFailed(ishas, false, true);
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

            }
        });
    }

    private void saveFailed(boolean ishas, boolean checkedIfHas, boolean checkedIfNotHas) {
        // setChecked notifies the checkedChanges stream synchronously, so raising the flag around
        // the call lets the filter in subscribeCollection drop the revert.
        isReverting = true;
        // For example, a failed add (ishas true) with arguments false and true unchecks the box,
        // and a failed removal re-checks it.
        if (ishas) {
            iv_colltion.setChecked(checkedIfHas);
        } else {
            iv_colltion.setChecked(checkedIfNotHas);
        }
        isReverting = false;
    }

    private void showResultMessage(boolean ishas, String successMessage, String failMessage) {
        // The first message belongs to an add and the second to a removal, for both success and
        // failure texts.
        if (ishas) {
            showCustomToast(successMessage);
        } else {
            showCustomToast(failMessage);
        }
    }

    /**
     * 终端按钮变蓝
     */
    public void setTerminalViblse() {
        tv_terminal.setBackgroundResource(R.drawable.shape_white_solid);
        tv_detail.setBackgroundResource(R.drawable.shape_white);
        tv_terminal.setTextColor(getResources().getColor(R.color.theme));
        tv_detail.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 详情按钮变蓝
     */
    public void setdetailViblse() {
        tv_terminal.setBackgroundResource(R.drawable.shape_white);
        tv_detail.setBackgroundResource(R.drawable.shape_white_solid);
        tv_terminal.setTextColor(getResources().getColor(R.color.white));
        tv_detail.setTextColor(getResources().getColor(R.color.theme));
    }

    private void createFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        // Same key as the intent extra, so each fragment reads the station the same way this
        // activity does.
        bundle.putParcelable("terminalStation", mTerminalStation);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes the fragment already in ll_frame, so only one tab's content exists at a
        // time.
        fragmentTransaction.replace(R.id.ll_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Android 系统自带分享
     *
     * @param stationname
     */
    @SuppressLint("CheckResult")
    private void shareAppByAndroid(String stationname) {
        // Sharing is delegated to the helper built in initView with mListener.
        mShareHelper.shareApp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the object returned by AppContext.getTencent().
        AppContext.getTencent().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {

        // A request still in flight is cancelled when the screen goes away.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
