/*
 * Shows live readings of one charging gun and lets the user stop charging. After a login check,
 * message 100 on mHandler polls the gun status every 5 seconds while a 60-second countdown shows a
 * waiting dialog. The first reply with status index 5 fills the screen and ends that countdown; if
 * none arrives in time, the page closes. A stop request that is accepted pauses polling and
 * queries the order status repeatedly under a 30-second countdown. If that status leaves index 5,
 * the payment-order request runs; if the countdown times out, stop is enabled again and polling
 * resumes.
 */
package com.belmedor.charger_zz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.CheckOrderLogStatus;
import com.belmedor.charger_zz.newinterface.bean.MonitorStatusRes;
import com.belmedor.charger_zz.newinterface.bean.StopChargerRespone;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.view.circleprogress.WaveProgress;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 充电中详情页面
 */

@ContentView(R.layout.layout_charge_details)
public class ChargeDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "ChargeDetailsActivity";
    /**
     * Holds only the most recent status query, because each realQueryStatus call overwrites it.
     * Its onFinished reads it to decide whether to queue the next poll, and stopCharge and
     * onDestroy cancel it.
     */
    private Callback.Cancelable mPost;
    private String mUserId;
    @ViewInject(R.id.tv_back)
    TextView tv_back;
    @ViewInject(R.id.bu_stop)
    Button bu_stop;
    @ViewInject(R.id.wave_progress_bar)
    WaveProgress wave_progress_bar;
    @ViewInject(R.id.tv_branchNameStatus)
    TextView tv_branchNameStatus;

    @ViewInject(R.id.tv_branchName)
    TextView tv_branchName;

    @ViewInject(R.id.txt_chongdianTime)
    TextView tv_chargingTime;

    @ViewInject(R.id.txt_chongdianLiang)
    TextView tv_chongDianLiang;

    @ViewInject(R.id.txt_dianliu)
    TextView tv_dianLiu;
    @ViewInject(R.id.txt_dianya)
    TextView tv_dianYa;
    @ViewInject(R.id.txt_gonglv)
    TextView tv_gonglv;
    @ViewInject(R.id.txt_feiyong)
    TextView tv_price;

    /**
     * branchNo and chargerNo come from the launching Intent and address both the status query and
     * the stop request. snNo is used only by the order status check.
     */
    private String branchNo;
    private String chargerNo;
    private String snNo;
    /**
     * This 30-second countdown bounds the order status check after a successful stop request. Its
     * onFinish is also called directly when the check ends early.
     */
    CountDownTimer checkOrderStatuTimer;
    ProgressDialog checkOrderDialog;
    String checkDialogString = "正在关闭充电,请您耐心等待,待确认充电停止后会生成支付订单,感谢您的使用";
    String realQueryDialogString = "正在启动充电中，请耐心等待...";
    ProgressDialog realQueryStatusDialog;
    CountDownTimer realQueryStatusTimer;
    /**
     * Set true when the 30-second countdown finishes or the page is destroyed. Every retry path in
     * checkOrderLogStatus checks it, so it is what ends the back-to-back order status requests.
     */
    boolean checkOrderStatuTimeOut;
    /**
     * Becomes true only through message 200. The 60-second countdown reads it to keep its dialog
     * hidden and to decide in onFinish whether to close the page. Failed or non-matching status
     * replies set it back to false.
     */
    boolean realQueryStatusSuccess;
    /**
     * True once the order status check sees an index other than 5. It keeps the 30-second
     * countdown's onFinish from resuming status polling, because the page is going on to the
     * payment-order request.
     */
    boolean checkOrderList;

    /**
     * These are the seconds shown in the two waiting dialogs, decremented once per tick and reset
     * in onFinish. The countdown lengths read them only when initTimer builds the timers.
     */
    int min = 60;
    int halfMin = 30;

    /**
     * Messages drive the poll loop. 100 starts one status query, and 200 carries a parsed
     * MonitorStatusRes whose status index is 5 and puts it on screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    //检测枪状态
                    realQueryStatus(branchNo, chargerNo);
                    break;

                case 200:
                    // This must be set before the direct onFinish call below, because onFinish
                    // closes the page while it is false.
                    realQueryStatusSuccess = true;
                    MonitorStatusRes model = (MonitorStatusRes) msg.obj;
                    MonitorStatusRes.Info info = model.getInfo();
                    wave_progress_bar.setValue(info.getSoc());
                    tv_branchNameStatus.setText(info.getStatus().getName());
                    tv_price.setText(info.getTotalPrice() + "元");
                    tv_dianLiu.setText(model.getInfo().getIout() + "A");
                    tv_gonglv.setText(model.getInfo().getPower() + "KW");
                    tv_dianYa.setText(model.getInfo().getVout() + "V");
                    tv_chargingTime.setText(info.getCurrTime() + "Min");
                    tv_chongDianLiang.setText(info.getChargeValue() + "KW");
                    tv_branchName.setText(model.getName());

                    // Calling onFinish directly dismisses the startup dialog and resets min to 60.
                    // cancel then stops the countdown, so its own onFinish never runs.
                    realQueryStatusTimer.onFinish();
                    realQueryStatusTimer.cancel();
                    break;
            }
        }
    };

    private void initTimer() {
        // halfMin * 1000 is read once here, so this countdown lasts 30 seconds however halfMin
        // changes afterwards.
        checkOrderStatuTimer = new CountDownTimer(halfMin * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Cleared on every tick so that a countdown started again after a timeout allows
                // retries. It becomes true only in onFinish, or when the page is destroyed.
                checkOrderStatuTimeOut = false;
                AppContext.printLog("定时器:" + millisUntilFinished);
                // Example: the first tick turns 30 into 29, and the dialog shows the message
                // followed by 29.
                halfMin--;
                if (checkOrderDialog != null) {
                    checkOrderDialog.setMessage(checkDialogString + halfMin);
                }

            }

            @Override
            public void onFinish() {
                // Reset so that a countdown started by a later stop request shows 30 again.
                halfMin = 30;
                // Setting this ends the retry chain in checkOrderLogStatus, and re-enabling stop
                // lets the user try again.
                checkOrderStatuTimeOut = true;
                bu_stop.setEnabled(true);
                if (checkOrderDialog != null && checkOrderDialog.isShowing()) {
                    checkOrderDialog.dismiss();
                }

                // Polling resumes after a timeout. When the check already saw the status leave 5,
                // checkOrderList is true and the payment-order request takes over instead.
                if (!checkOrderList) {
                    mHandler.sendEmptyMessage(100);
                }
            }
        };

        realQueryStatusTimer = new CountDownTimer(min * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The dialog is shown from the first tick rather than in initView, and it is never
                // shown again once a status reply has succeeded.
                if (realQueryStatusDialog != null && !realQueryStatusDialog.isShowing()
                        && !realQueryStatusSuccess) {
                    realQueryStatusDialog.show();
                }

                min--;
                if (realQueryStatusDialog != null) {
                    realQueryStatusDialog.setMessage(realQueryDialogString + min);
                }
            }

            @Override
            public void onFinish() {
                // The reset matters when message 200 calls onFinish directly. This countdown is
                // started only in initData.
                min = 60;
                if (realQueryStatusDialog != null && realQueryStatusDialog.isShowing()) {
                    realQueryStatusDialog.dismiss();

                }
                // If no reply with status index 5 arrived within 60 seconds, the page closes.
                if (!realQueryStatusSuccess) {
                    finish();
                }
            }
        };
    }

    @Override
    public void initView() {

        branchNo = getIntent().getStringExtra("branchNo");
        chargerNo = getIntent().getStringExtra("chargerNo");
        snNo = getIntent().getStringExtra("snNo");
        // Both dialogs are not cancelable, so the back key cannot dismiss them; only the
        // countdowns and the order check do.
        checkOrderDialog = new ProgressDialog(this);
        checkOrderDialog.setCancelable(false);
        checkOrderDialog.setMessage(checkDialogString);

        realQueryStatusDialog = new ProgressDialog(this);
        realQueryStatusDialog.setCancelable(false);
        realQueryStatusDialog.setMessage(realQueryDialogString);

        // The timers must exist before initData starts realQueryStatusTimer and before a stop
        // request starts checkOrderStatuTimer.
        initTimer();
    }

    @Override
    public void initEvent() {
        tv_back.setOnClickListener(this);
        bu_stop.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mUserId = SpUtils.getUserId(this);
        // Without a stored user id, neither polling nor the countdown starts: the user is sent to
        // LoginActivity and this page closes.
        if (TextUtils.isEmpty(mUserId)) {
            showCustomToast("请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Runs the first status query at once; later polls are queued from its onFinished.
        mHandler.sendEmptyMessage(100);
        realQueryStatusTimer.start();
    }


    /**
     * 与后台交互实时查询充电枪信息数据
     */
    private void realQueryStatus(String branchNo, String chargerNo) {
        // An exception while building the request is only printed. The callback is then never
        // registered, so no next poll is queued.
        try {
            RequestParams params = BuildRequestParameterHelper.queryStatusRequest(this,
                    branchNo, chargerNo);
            mPost = x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    // An empty body shows a toast but still reaches onFinished, so polling
                    // continues.
                    if (TextUtils.isEmpty(result)) {
                        showCustomToast("未查询到相关数据");
                        return;
                    }
                    AppContext.printLog("实时查询充电桩状态报文:" + result);

                    Gson gson = new Gson();
                    MonitorStatusRes model = gson.fromJson(result, new TypeToken<MonitorStatusRes>() {
                    }.getType());
                    if (model != null) {

                        MonitorStatusRes.Info info = model.getInfo();
                        // Only status index 5 updates the screen, through message 200. Any other
                        // index, or a null model, marks the query unsuccessful.
                        if (info.getStatus().getIndex() == 5) {

                            Message message = new Message();
                            message.obj = model;
                            message.what = 200;
                            mHandler.sendMessage(message);
                        } else {
                            realQueryStatusSuccess = false;
                        }

                    } else {
                        realQueryStatusSuccess = false;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // After an error the 60-second countdown keeps waiting, and polling goes on
                    // from onFinished.
                    realQueryStatusSuccess = false;
                    AppContext.printLog("onError()--->" + ex.toString());
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                    // Runs after every outcome of a status query, so the gun status is polled
                    // every 5 seconds for as long as the page lives. A successful stop request
                    // and onDestroy cancel the query, so no next poll is queued, and remove the
                    // pending message 100.
                    if (!mPost.isCancelled()) {
                        mHandler.sendEmptyMessageDelayed(100, 5000);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.bu_stop:
                stopCharge();
                break;
        }
    }

    /**
     * 停止充电
     */
    private void stopCharge() {

        // Each press gets its own dialog, which covers the request until it ends.
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setMessage("停止充电...");
        mDialog.show();

        RequestParams params = BuildRequestParameterHelper.stopChargerRequest(this, branchNo, chargerNo);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        final StopChargerRespone stopChargerRespone = new Gson().fromJson(result, StopChargerRespone.class);

                        // state true means the stop was accepted. false shows the server's
                        // message, if there is one.
                        boolean state = stopChargerRespone.isState();

                        String message = stopChargerRespone.getMessage();
                        if (state) {
                            // The button stays disabled while the order status is checked. The
                            // countdown's onFinish or a status change away from 5 enables it
                            // again.
                            bu_stop.setEnabled(false);
                            // Pauses live polling while the order status is checked, including
                            // a status query still in flight. Polling resumes only if the
                            // 30-second check times out.
                            mHandler.removeMessages(100);
                            if (mPost != null) {
                                mPost.cancel();
                            }
                            // The countdown starts before the first check because its ticks clear
                            // checkOrderStatuTimeOut, which an earlier timeout may have left true.
                            checkOrderStatuTimer.start();
                            checkOrderDialog.show();
                            checkOrderLogStatus();

                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                showCustomToast(message);
                            }
                        }

                    } else {
                        showCustomToast("停止充电失败,请检查网络或重试!");
                    }

                } catch (Exception e) {
                    // A malformed body is only printed, and finally still hides the dialog.
                    e.printStackTrace();
                } finally {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("停止充电失败,接口异常!");
                mDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Queries the order status for snNo. While the 30-second countdown has not timed out, it sends
     * the next query as soon as each reply or error arrives, with no delay between queries. The
     * chain ends when the status leaves index 5, when the countdown finishes, or when the page is
     * destroyed.
     */
    private void checkOrderLogStatus() {

        RequestParams params = BuildRequestParameterHelper.checkOrderLogStatus(snNo);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Cleared on each reply, so it stays true only after a reply whose status is not
                // 5.
                checkOrderList = false;
                if (!TextUtils.isEmpty(result)) {

                    AppContext.printLog("再次检测充电状态报文:" + result);

                    CheckOrderLogStatus res = new Gson().fromJson(result,
                            new TypeToken<CheckOrderLogStatus>() {
                            }.getType());

                    if (res != null) {

                        CheckOrderLogStatus.DataBean dataBean = res.getData();
                        boolean state = res.isState();
                        if (state) {
                            // On status index 5, it asks again.
                            if (dataBean.getStatus().getIndex() == 5) {
                                if (!checkOrderStatuTimeOut) {
                                    checkOrderLogStatus();
                                }

                            } else {
                                // Set before the direct onFinish call, so that onFinish does not
                                // send message 100 and resume polling.
                                checkOrderList = true;
                                bu_stop.setEnabled(true);
                                if (!checkOrderStatuTimeOut) {
                                    // Ends the countdown early: onFinish sets the timeout flag,
                                    // dismisses the dialog and resets halfMin, and cancel prevents
                                    // a second onFinish.
                                    checkOrderStatuTimer.onFinish();
                                    checkOrderStatuTimer.cancel();
                                }
                                // This also runs after a timeout, so a late reply whose status
                                // left 5 still leads to the payment-order request.
                                checkorderList();
                            }
                        } else {
                            if (!checkOrderStatuTimeOut) {
                                checkOrderLogStatus();
                            }
                        }

                    } else {
                        if (!checkOrderStatuTimeOut) {
                            checkOrderLogStatus();
                        }
                    }

                } else {
                    if (!checkOrderStatuTimeOut) {
                        checkOrderLogStatus();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!checkOrderStatuTimeOut) {
                    checkOrderLogStatus();
                }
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
     * Posts the request built by getPayMoneyOrderRequest. A true state field opens
     * DealListActivity and closes this page; otherwise the message field or a generic text is
     * shown as a toast.
     */
    private void checkorderList() {
        RequestParams params = BuildRequestParameterHelper.getPayMoneyOrderRequest(this);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String respone) {
                try {

                    AppContext.printLog("未支付订单接口报文:" + respone);
                    if (!TextUtils.isEmpty(respone)) {
                        JSONObject object = new JSONObject(respone);
                        // getBoolean throws when state is missing or cannot be read as a boolean,
                        // and the catch below handles that.
                        boolean state = object.getBoolean("state");
                        if (state) {
                            Intent intent = new Intent(ChargeDetailsActivity.this, DealListActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showCustomToast(object.optString("message"));
                        }

                    } else {
                        showCustomToast("数据错误");
                    }

                } catch (Exception e) {
                    showCustomToast("数据错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("接口异常");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // mPost holds only the latest status query, so only that request is cancelled. Pending
        // polls and both countdowns end with the page, and so does the order status check.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        realQueryStatusTimer.cancel();
        checkOrderStatuTimer.cancel();
        checkOrderStatuTimeOut = true;
        super.onDestroy();
    }
}
