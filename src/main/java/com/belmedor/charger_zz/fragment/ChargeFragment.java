/*
 * Drives the home charging screen: it checks the user's account with the server, opens the QR
 * scanner, then switches to a live monitor of one charger and finally walks the user through
 * paying for the session. Work moves through chained xUtils HTTP callbacks and through the handler
 * field, whose message types start each polling step: connection check, live status refresh, stop
 * retries and order polling. Branch and charger numbers travel in message bundles for the monitor
 * steps, while the stop and pay steps read mbranchNo and mchargerNo, which showChargerStateLayout
 * sets. Guard flags, retry counters, dialogs and the shared post request are reset together by
 * showSweepLayout, which the failure paths of the connection, order and payment steps return to.
 */
package com.belmedor.charger_zz.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.activity.CaptureActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.activity.ChargeDetailsActivity;
import com.belmedor.charger_zz.activity.DealListActivity;
import com.belmedor.charger_zz.activity.DepositActivity;
import com.belmedor.charger_zz.activity.HelperActivity;
import com.belmedor.charger_zz.activity.LoginActivity;
import com.belmedor.charger_zz.base.BaseFragment;
import com.belmedor.charger_zz.entity.BaseResponse;
import com.belmedor.charger_zz.entity.PayResult;
import com.belmedor.charger_zz.newinterface.bean.AlipayRespone;
import com.belmedor.charger_zz.newinterface.bean.CustomerStatusRespone;
import com.belmedor.charger_zz.newinterface.bean.MonitorStatusRes;
import com.belmedor.charger_zz.newinterface.bean.PayOrderRespone;
import com.belmedor.charger_zz.newinterface.bean.PayOrderUrlRespone;
import com.belmedor.charger_zz.newinterface.bean.StopChargerRespone;
import com.belmedor.charger_zz.newinterface.bean.SweepChargerRespone;
import com.belmedor.charger_zz.type.PayStyle;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.Constant;
import com.belmedor.charger_zz.util.DecryptData;
import com.belmedor.charger_zz.util.DialogUtil;
import com.belmedor.charger_zz.util.NetWorkHelper;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.view.WaterWaveView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页 (充电机扫码<>实时监测)
 */
@ContentView(R.layout.fragment_charge)
public class ChargeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message type the handler uses for the Alipay result that payV2 posts from its worker thread;
     * it is handled by the same handler as the Constant message types.
     */
    private final static int SDK_PAY_FLAG = 1;
    // 充电状态接口
    private Callback.Cancelable post;
    /**
     * The scan panel and the monitor panel below are shown one at a time: showChargerStateLayout
     * hides this one and showSweepLayout shows it again, and getCurrentState uses its visibility
     * to tell whether a session is running.
     */
    @ViewInject(R.id.layout_qr)
    private LinearLayout layout_qr;
    @ViewInject(R.id.layout_termianlMonitor)
    private LinearLayout layout_termianlMonitor;
    @ViewInject(R.id.btn_qr)
    private ImageView btn_qr;//二维码扫码按钮
    @ViewInject(R.id.bu_stop)
    private Button bu_Stop;//停止充电按钮
    @ViewInject(R.id.water)
    WaterWaveView mWaterWaveView;//充电百分比
    /**
     * Confirmation dialog for balance payment, built anew each time that option is chosen in the
     * pay dialog.
     */
    private AlertDialog alertDialog;
    private DialogUtil mDialogUtil;//进度条对象
    /**
     * Created by showOrderWaitingDialog and dismissed by setWaitDialogDimiss once the order
     * arrives or the screen resets.
     */
    private AlertDialog mOrderWatingdialog;//等待订单生成对话框
    @ViewInject(R.id.tv_branchName)
    private TextView tv_branchName;
    @ViewInject(R.id.tv_dianYa)
    private TextView tv_dianYa;
    @ViewInject(R.id.tv_dianLiu)
    private TextView tv_dianLiu;
    @ViewInject(R.id.tv_gonglv)
    private TextView tv_gonglv;
    @ViewInject(R.id.tv_chongDianLiang)
    private TextView tv_chongDianLiang;
    @ViewInject(R.id.tv_zongDianNen)
    private TextView tv_zongDianNen;
    @ViewInject(R.id.tv_chargingTime)
    private TextView tv_chargingTime;
    @ViewInject(R.id.tv_guSuanShengYu)
    private TextView tv_guSuanShengYu;
    @ViewInject(R.id.tv_dianChiZuWenDu)
    private TextView tv_dianChiZuWenDu;
    @ViewInject(R.id.dianChiDianYa)
    private TextView dianChiDianYa;
    /**
     * Set while a stop request or its follow-up status check is in flight; stopCharger refuses a
     * second stop while it is true, and checkStopNumber, stopChargerFailed, the cancel callbacks
     * and showSweepLayout clear it.
     */
    private boolean isCheck_stop = false;
    /**
     * Set once the monitored status leaves charging and the payment flow starts, so later status
     * answers in the same session do not open a second waiting dialog; only showSweepLayout clears
     * it.
     */
    private boolean isPaying = false;
    //充电机设备编号
    private String mchargerNo;
    /**
     * Branch number of the monitored charger, stored with mchargerNo by showChargerStateLayout;
     * the stop flow reads these fields rather than message bundles.
     */
    private String mbranchNo;
    /**
     * Counts order polls that found no order yet; getPayMoneyOrder gives up once it reaches
     * retryLimit.
     */
    private int checkOrderNumber = 0;
    /**
     * Counts stop retries; checkStopNumber gives up once it exceeds retryLimit.
     */
    private int checkStopChargerNumber = 0;
    /**
     * Counts connection checks that did not yet report charging; checkChargerStatus gives up once
     * it exceeds retryLimit.
     */
    private long mCheckStatusNumber = 0l;
    /**
     * Kept apart from post, so a monitor-side reset through setCancleSubmit leaves the pre-scan
     * check alone; setCustomerCancle cancels it on detach and destroy.
     */
    private Callback.Cancelable customerPost;//充电验证接口
    /**
     * Shared cap for the three counters. Because order polling compares with < and the other two
     * with >, order polling re-polls 50 times while the connection and stop checks retry 51 times
     * before giving up.
     */
    private int retryLimit = 50;
    /**
     * 支付宝商户订单号
     */
    private String mAlipayOutTradeNo;
    /**
     * Verification code row: shown only when showChargerStateLayout receives a non-empty code, and
     * tapping it shows a toast with instructions instead of sending anything.
     */
    @ViewInject(R.id.ll_code)
    private LinearLayout ll_code;
    @ViewInject(R.id.tv_code)
    TextView tv_code;
    @ViewInject(R.id.tv_helper)
    private ImageView tv_helper;

    @ViewInject(R.id.tv_soc)
    private TextView tv_soc;
    /**
     * Second entry point; it runs the same login and status checks as btn_qr but opens the scanner
     * with mode 1 instead of 0.
     */
    @ViewInject(R.id.ll_input)
    LinearLayout ll_input;
    /**
     * Pay dialog from showPayDialog, kept so setDialogDiss can close it when the screen resets.
     */
    private AlertDialog mAlertDialog;
    /**
     * Id of the radio button last checked in the pay dialog; it is set only by the group's change
     * listener, and the pay button reads it to choose WeChat, Alipay or balance.
     */
    private int buttonId;
    /**
     * Charge price label, filled by initMonitorStatus with two decimals or with 0.
     */
    @ViewInject(R.id.tv_price)
    TextView tv_price;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host in context, which getPayUrl passes to SpUtils.getDataSecretIv.
        context = activity;
    }

    /**
     * Creates the fragment with str stored in its arguments under the key hello.
     */
    public static ChargeFragment newInstance(String str) {
        ChargeFragment fragment = new ChargeFragment();
        Bundle args = new Bundle();
        args.putString("hello", str);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields here, so they
        // are set by the time onViewCreated registers listeners on them.
        return x.view().inject(ChargeFragment.this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_qr.setOnClickListener(this);
        bu_Stop.setOnClickListener(this);
        tv_helper.setOnClickListener(this);
        ll_code.setOnClickListener(this);
        ll_input.setOnClickListener(this);
        // The progress helper needs the host activity, so it is created here; every later dialog
        // call through mDialogUtil relies on this having run.
        mDialogUtil = new DialogUtil(getActivity());
        mWaterWaveView.setFirstColor(Color.parseColor("#5DBEFB"));
        mWaterWaveView.setSecondColor(Color.parseColor("#42B2FC"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        // Cancels both kinds of in-flight request before the fragment leaves its activity;
        // onDestroy repeats this and also clears the handler queue.
        setCustomerCancle();
        setCancleSubmit();
        removeCustomerHandler();
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Clears queued messages first, so a pending poll cannot start a new request after the
        // in-flight ones are cancelled.
        removeHandler();
        removeCustomerHandler();
        setCancleSubmit();
        setCustomerCancle();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Scan and manual input share one path: a stored user id is required, otherwise the login
        // screen opens, and a network must be available before the server check runs.
        if (v.getId() == R.id.btn_qr || v.getId() == R.id.ll_input) {
            if (!TextUtils.isEmpty(SpUtils.getUserId(getActivity()))) {
                if (NetWorkHelper.isNetworkAvailable(getActivity())) {
                    checkSwapChargerStatus(v.getId());
                } else {
                    showCustomToast("网络错误,请重试...");
                }
            } else {
                openActivity(LoginActivity.class);
                Toast.makeText(AppContext.getInstance(), "请先登录", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.bu_stop) {
            // The stop button starts the stop sequence with a progress dialog; stopCharger itself
            // refuses a second stop while one is running.
            startStopCharger();
        } else if (v.getId() == R.id.tv_helper) {
            showPopuWindow();
        } else if (v.getId() == R.id.ll_code) {
            Toast.makeText(getContext(), "若无法停止充电,请点击充电机soc按钮,输入此校验码停止充电", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 操作说明PopuWindow
     */
    private void showPopuWindow() {
        Intent intent = new Intent(getContext(), HelperActivity.class);
        startActivity(intent);
    }

    /**
     * 检测用户是否有押金
     */
    public void checkDeposit() {
        // The dialog is not cancelable; on the deposit-paid path it stays up through
        // checkorderList and is closed in that request's onFinished.
        mDialogUtil.startProgressDialog("检测中,请稍后...", false);
        RequestParams requestParams = BuildRequestParameterHelper.checkDepositRequest(getActivity());
        post = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mDialogUtil.stopProgressDialog();
                    showCustomToast("数据错误");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws when state is missing or not a boolean, which lands in the
                    // catch below and shows the data error.
                    boolean state = jsonObject.getBoolean("state");
                    if (state) {
                        checkorderList();
                    } else {
                        mDialogUtil.stopProgressDialog();
                        showCustomToast("您没有支付押金,暂时不能扫码充电");
                        Intent intent = new Intent(getActivity(), DepositActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    mDialogUtil.stopProgressDialog();
                    showCustomToast("数据错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mDialogUtil.stopProgressDialog();
                showCustomToast("网络连接异常,请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mDialogUtil.stopProgressDialog();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 检测未支付的订单 -- 进去充电界面的前置条件
     */
    private void checkorderList() {
        RequestParams requestParams = BuildRequestParameterHelper.getPayMoneyOrderRequest(getActivity());
        post = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String respone) {
                try {
                    if (!TextUtils.isEmpty(respone)) {
                        JSONObject jsonObject = new JSONObject(respone);
                        boolean state = jsonObject.getBoolean("state");
                        // Uses the same pending-order request as getPayMoneyOrder, but here state
                        // false means no unpaid order, so the scanner opens; state true sends the
                        // user to the order list.
                        if (!state) {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            // The scanner is started from the host activity with request code
                            // CHARGER_DETAIL_MESAGE, so the scan result arrives in the activity's
                            // onActivityResult, not in this fragment.
                            getActivity().startActivityForResult(intent, Constant.CHARGER_DETAIL_MESAGE);
                        } else {
                            showCustomToast("有未支付的订单");
                            Intent intent = new Intent(getActivity(), DealListActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getActivity(), "数据错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                mDialogUtil.stopProgressDialog();
            }
        });
    }

    /**
     * 检测用户当前车辆充电检测
     */
    private void checkSwapChargerStatus(final int buttonId) {
        // Returns early when the fragment has no activity, since every branch below needs one to
        // start a screen.
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        RequestParams requestParams = BuildRequestParameterHelper.getCheck_Car_Order_Request(activity);
        // The server answers with a state flag and an errorCode that picks the next screen; codes
        // outside 0 to 6, or code 3 with state false, do nothing, and network errors show nothing.
        customerPost = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        CustomerStatusRespone customerStatusRespone = gson.fromJson(result, CustomerStatusRespone.class);
                        boolean state = customerStatusRespone.isState();
                        int errorCode = customerStatusRespone.getErrorCode();
                        // Only this branch opens the scanner; mode is 1 when the input row was
                        // tapped and 0 for the scan button.
                        if (state && errorCode == 3) {
                            Intent intent = new Intent(getActivity(), CaptureActivity.class);
                            intent.putExtra("mode", buttonId == R.id.ll_input ? 1 : 0);
                            getActivity().startActivityForResult(intent, Constant.CHARGER_DETAIL_MESAGE);
                        } else if (errorCode == 0) {
                            openActivity(LoginActivity.class);
                        } else if (errorCode == 1) {
                            showCustomToast("您没有支付押金,暂时不能扫码充电");
                            Intent intent = new Intent(getActivity(), DepositActivity.class);
                            startActivity(intent);
                        } else if (errorCode == 2) {
                            showCustomToast("你有未支付的订单信息,请先支付后再使用");
                            Intent intent = new Intent(activity, DealListActivity.class);
                            startActivity(intent);
                        } else if (errorCode == 4) {
                            showCustomToast("" + customerStatusRespone.getMessage());
                        } else if (errorCode == 5) {
                            // Code 5 opens the details screen at once with the branch, charger and
                            // SN numbers from the answer's data, without scanning.
                            Intent intent = new Intent();
                            intent.putExtra("branchNo", customerStatusRespone.getData().getBranchNo());
                            intent.putExtra("chargerNo", customerStatusRespone.getData().getChargerNo());
                            intent.putExtra("snNo", customerStatusRespone.getData().getSnNo());
                            intent.setClass(getActivity(), ChargeDetailsActivity.class);
                            startActivity(intent);
                        } else if (errorCode == 6) {
                            showCustomToast("" + customerStatusRespone.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * 发送扫码信息
     *
     * @param info
     */
    private void sendChargerCommand(String info) {
        // Sends the scanned text to the server; only state true with errorCode 0 opens the details
        // screen, with the ids taken from the answer's data.
        RequestParams requestParams = BuildRequestParameterHelper.sweepChargeRequest(getActivity(), info);

        post = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        Gson gson = new Gson();
                        SweepChargerRespone sweepChargerRespone = gson.fromJson(result, SweepChargerRespone.class);
                        boolean state = sweepChargerRespone.isState();
                        int errorCode = sweepChargerRespone.getErrorCode();
                        if (state && errorCode == 0) {
                            showCustomToast("命令下发成功，定时获取真实的启动状态");
                            Intent intent = new Intent();
                            intent.putExtra("branchNo", sweepChargerRespone.getData().getBranchNo());
                            intent.putExtra("chargerNo", sweepChargerRespone.getData().getChargerNo());
                            intent.putExtra("snNo", sweepChargerRespone.getData().getSnNo());
                            intent.setClass(getActivity(), ChargeDetailsActivity.class);
                            startActivity(intent);
                        } else {
                            Log.e("a", "a");
                            // Codes 1, 5 and 7 show the server's message only if it is non-empty;
                            // codes not listed here, and an empty body, show nothing.
                            switch (errorCode) {
                                case 1://失败
                                case 5://请重试
                                case 7:
                                    if (!TextUtils.isEmpty(sweepChargerRespone.getMessage())) {
                                        showCustomToast(sweepChargerRespone.getMessage());
                                    }
                                    break;
                                case 2:
                                    showCustomToast("请选择已预约设备进行充电");
                                    break;
                                case 6:
                                    showCustomToast("此设备已经被预约,请选择其他设备");
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        showCustomToast("后台数据错误");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("网络错误");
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
     * 关闭充电机
     */
    private void startStopCharger() {
        // The dialog is not cancelable; it is closed by stopChargerFailed when retries run out, or
        // by showSweepLayout when the session ends.
        mDialogUtil.startProgressDialog("正在为您关闭充电机,请稍后...", false);
        stopCharger();
    }

    private void stopCharger() {
        // isCheck_stop both blocks repeated taps and marks a stop attempt in flight; the retry
        // path clears it in checkStopNumber before posting CHECK_STOPCHARGER_STATUS, so the
        // retried call passes this check.
        if (!isCheck_stop) {
            isCheck_stop = true;
            // Clears every queued message, including the live monitor poll, so monitoring does not
            // run alongside the stop attempt; checkStopNumber restarts it only if the stop is
            // given up.
            removeHandler();
            RequestParams requestParams = BuildRequestParameterHelper.stopChargerRequest(getActivity(), mbranchNo, mchargerNo);
            post = x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        StopChargerRespone stopChargerRespone = gson.fromJson(result, StopChargerRespone.class);
                        boolean state = stopChargerRespone.isState();
                        // State true means the stop was accepted; errorCode 2 leads to the same
                        // follow-up, a status check after DELAY_FIVE_TIME. Codes 1 and 3 count as
                        // a failed attempt and go to checkStopNumber.
                        if (state) {
                            checkChargerStatusAgain();
                        } else {
                            int errorCode = stopChargerRespone.getErrorCode();
                            if (errorCode == 1) {//停止失败
                                checkStopNumber("停止失败");
                            } else if (errorCode == 2) {//继续检查充电状态
                                checkChargerStatusAgain();
                            } else if (errorCode == 3) {//缺少充电机编号
                                checkStopNumber("缺少参数");
                            }
                        }
                    } else {
                        checkStopNumber("停止充电失败,请检查网络或重试!");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    checkStopNumber("停止充电失败,请检查网络或重试!");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // A cancel, for example from showSweepLayout or onDestroy, only releases the
                    // stop guard and schedules no retry.
                    isCheck_stop = false;
                }

                @Override
                public void onFinished() {

                }
            });

        } else {
            showCustomToast("停止中,请稍后...");
        }
    }

    /**
     * Handles one failed stop attempt: it either schedules another stop after DELAY_ONE_TIME or,
     * past the limit, reports desc. With retryLimit 50, counts 0 to 50 each schedule a retry, so
     * the 52nd failure gives up.
     */
    private void checkStopNumber(String desc) {
        isCheck_stop = false;
        // Once the counter passes retryLimit, the stop attempt is abandoned. Live monitoring restarts at
        // once, because stopCharger removed it from the handler.
        if (checkStopChargerNumber > retryLimit) {
            stopChargerFailed(desc);
            sendMessage(mbranchNo, mchargerNo, Constant.CHARGER_DETAIL_MESAGE, false, Constant.NO_DELAY_TIME);
        } else {
            checkStopChargerNumber++;
            sendMessage(mbranchNo, mchargerNo, Constant.CHECK_STOPCHARGER_STATUS, true, Constant.DELAY_ONE_TIME);
        }
    }

    /**
     * 停止充电后延时检查充电状态
     */
    private void checkChargerStatusAgain() {
        // The Runnable reads mbranchNo and mchargerNo when it runs, after DELAY_FIVE_TIME, not
        // when it is posted; removeHandler also drops it, since it clears posted Runnables too.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkChargerStatusAgain(mbranchNo, mchargerNo);
                }
            }, Constant.DELAY_FIVE_TIME);
        }
    }

    /**
     * 获取实时监测数据
     */
    private void checkChargerStatusAgain(String branchNo, String chargerNo) {
        // Same status query as the live monitor, used here to confirm the stop: still charging
        // counts as a failed attempt, anything else hides the stop button and starts payment once.
        RequestParams params = BuildRequestParameterHelper.queryStatusRequest(getActivity(), branchNo, chargerNo);
        post = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    MonitorStatusRes res = gson.fromJson(result, new TypeToken<MonitorStatusRes>() {
                    }.getType());
                    if (res != null) {
                        String statusName = res.getInfo().getStatus().getName();
                        // Any status other than the charging label, including offline or fault, is
                        // taken as stopped.
                        if (statusName.equals("正在充电")) {
                            checkStopNumber("停止充电失败,请检查网络或重试!");
                        } else {
                            bu_Stop.setVisibility(View.INVISIBLE);
                            if (!isPaying) {
                                isPaying = true;
                                // Clears queued messages and cancels whatever post holds before
                                // goOnPay stores its order request in post.
                                removeHandler();
                                setCancleSubmit();
                                goOnPay();
                            }
                        }
                    } else {
                        checkStopNumber("停止充电失败,请检查网络或重试!");
                    }
                } else {
                    checkStopNumber("停止充电失败,请检查网络或重试!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                checkStopNumber("停止充电失败,请检查网络或重试!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                isCheck_stop = false;
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 停止充电失败
     *
     * @param desc
     */
    private void stopChargerFailed(String desc) {
        // Resets the stop counter and guard so the next tap starts a fresh round of retries, and
        // shows the stop button again.
        checkStopChargerNumber = 0;
        isCheck_stop = false;
        bu_Stop.setVisibility(View.VISIBLE);
        mDialogUtil.stopProgressDialog();
        showCustomToast(desc);
    }

    /**
     * 显示扫码的界面
     */
    public void showSweepLayout() {
        // Returns the screen to its start. Queued messages go first so no poll restarts; then the
        // waiting, pay and progress dialogs close, guards and counters reset so the next session
        // gets its full retry budget, and the monitor labels are blanked.
        removeHandler();
        setWaitDialogDimiss();
        setDialogDiss();        //回复成初始化数
        mDialogUtil.stopCustomDialog();
        mDialogUtil.stopProgressDialog();
        isCheck_stop = false;
        isPaying = false;
        checkOrderNumber = 0;
        checkStopChargerNumber = 0;
        mCheckStatusNumber = 0l;
        tv_price.setText("0");
        tv_soc.setText("");
        tv_branchName.setText("");
        tv_dianYa.setText("0.0 V");
        tv_dianLiu.setText("0.0 A");
        tv_gonglv.setText("0.0 KW");
        tv_chongDianLiang.setText("0");
        tv_zongDianNen.setText("0 度");
        tv_chargingTime.setText("0 分钟");
        tv_guSuanShengYu.setText("0");
        tv_dianChiZuWenDu.setText("0°C");
        dianChiDianYa.setText("0 V");
        // Cancels whatever request post still holds, such as an order poll, after the queue has
        // been cleared.
        setCancleSubmit();
        layout_qr.setVisibility(View.VISIBLE);
        layout_termianlMonitor.setVisibility(View.GONE);
    }

    /**
     * 关闭等待订单对话框
     */
    private void setWaitDialogDimiss() {
        if (mOrderWatingdialog != null) {
            if (mOrderWatingdialog.isShowing()) {
                mOrderWatingdialog.dismiss();
            }
        }
    }

    /**
     * 关闭支付对话框
     */
    public void setDialogDiss() {
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        }
    }

    /**
     * 取消网络请求
     */
    private void setCancleSubmit() {
        if (post != null) {
            boolean cancelled = post.isCancelled();
            if (!cancelled) {
                post.cancel();
            }
        }
    }

    /**
     * 取消网络请求
     */
    private void setCustomerCancle() {
        if (customerPost != null) {
            boolean cancelled = customerPost.isCancelled();
            if (!cancelled) {
                customerPost.cancel();
            }
        }
    }

    /**
     * 取消Handler
     */
    private void removeHandler() {
        if (handler != null) {
            // Passing null removes every message and posted Runnable of this handler, so one call
            // stops the monitor poll, order poll, stop retry and delayed status check alike.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void removeCustomerHandler() {
    }

    /**
     * 切换到终端充电界面
     *
     * @param branchNo
     * @param chargerNo
     */
    public void showChargerStateLayout(String branchNo, String chargerNo, String code) {
        // Stores the ids for the stop flow, which reads the fields, then starts the connection
        // check after DELAY_ONE_TIME with the ids in the message bundle.
        this.mchargerNo = chargerNo;
        this.mbranchNo = branchNo;
        if (TextUtils.isEmpty(code)) {
            ll_code.setVisibility(View.GONE);
        } else {
            ll_code.setVisibility(View.VISIBLE);
            tv_code.setText("校验码:" + code);
        }
        layout_qr.setVisibility(View.GONE);
        layout_termianlMonitor.setVisibility(View.VISIBLE);
        // The wave stays at offset 90 until the first live reading sets it to 100 minus the SOC.
        mWaterWaveView.setHeightOffsetByProgress(90);
        // This connection dialog is closed by checkChargerStatus once charging is reported, or by
        // showSweepLayout when the connection fails.
        mDialogUtil.StartCustomerDialog("正在连接充电机,请稍后...", false);
        sendMessage(branchNo, chargerNo, Constant.CHECK_CHARGER_STATUS, true, Constant.DELAY_ONE_TIME);
    }

    /**
     * 发送充电请求
     *
     * @param s
     */
    public void startChargeInfo(String s) {
        // Public entry for the scanned text; it only forwards it to sendChargerCommand.
        sendChargerCommand(s);
    }

    /**
     * 获取当前状态
     */
    public void getCurrentState() {
        // Runs the deposit check only while the scan panel is shown, so it does nothing during an
        // active monitoring session.
        if (layout_qr.getVisibility() == View.VISIBLE) {
            checkDeposit();
        }
    }

    /**
     * 打开订单列表
     */
    public void OrderPayStateUpdate() {
        openActivity(DealListActivity.class);
    }

    /**
     * 更新支付状态
     *
     * @param mAlipayOutTradeNo
     * @param style
     */
    private void OrderPayStateUpdate(String mAlipayOutTradeNo, PayStyle style) {
        // Reports the chosen payment style for the trade number; a successful answer opens the
        // order list, and onFinished then returns the screen to the scan panel in every outcome.
        RequestParams requestParams = BuildRequestParameterHelper.changePayment(getActivity(), mAlipayOutTradeNo, style);
        post = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result", result);
                result.equals("true");
                openActivity(DealListActivity.class);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("网络连接失败,请检查您的网络");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                showSweepLayout();
            }
        });
    }


    /**
     * 监测读取状态是否切换成功
     */
    public void checkChargerStatus(final String branchNo, final String chargerNo) {
        // Polls until the charger reports the charging label: each other answer re-posts
        // CHECK_CHARGER_STATUS after DELAY_ONE_TIME until mCheckStatusNumber passes retryLimit,
        // then the session fails. An empty body or a network error fails at once.
        RequestParams params = BuildRequestParameterHelper.queryStatusRequest(getActivity(), branchNo, chargerNo);

        post = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    showFailedLayout();
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<MonitorStatusRes>() {
                }.getType();
                MonitorStatusRes res = gson.fromJson(result, type);
                String statusName = res.getInfo().getStatus().getName();
                if (!statusName.equals("正在充电")) {
                    if (mCheckStatusNumber > retryLimit) {
                        showFailedLayout();
                    } else {
                        mCheckStatusNumber++;
                        sendMessage(branchNo, chargerNo, Constant.CHECK_CHARGER_STATUS, true, Constant.DELAY_ONE_TIME);
                    }
                } else if (statusName.equals("正在充电")) {
                    // Connected: the connection dialog closes and the live poll starts without
                    // delay; from then on RealqueryStatus keeps itself going.
                    mDialogUtil.stopCustomDialog();
                    sendMessage(branchNo, chargerNo, Constant.CHARGER_DETAIL_MESAGE, false, Constant.NO_DELAY_TIME);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showFailedLayout();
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
     * 发送延时消息
     *
     * @param branchNo
     * @param chargerNo
     * @param msgType
     * @param isDelay
     * @param time
     */
    private void sendMessage(String branchNo, String chargerNo, int msgType, boolean isDelay, long time) {
        // Does nothing if handler is null. The ids travel in the bundle, so the handler does not
        // read the fields.
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("branchNo", branchNo);
            bundle.putString("chargerNo", chargerNo);
            Message msg = new Message();
            msg.setData(bundle);
            msg.what = msgType;
            if (isDelay) {
                handler.sendMessageDelayed(msg, time);
            } else {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 连接失败进行的不断的显示提示
     */
    private void showFailedLayout() {
        showCustomToast("充电桩连接失败,请重试");
        showSweepLayout();
    }

    /**
     * 信息倒计时查询
     *
     * @param branchNo
     * @param chargerNo
     */
    private void RealqueryStatus(final String branchNo, final String chargerNo) {
        // Errors and cancels are silent here; a failed poll just leaves the last values on screen
        // until the next one.
        try {
            RequestParams params = BuildRequestParameterHelper.queryStatusRequest(getActivity(), branchNo, chargerNo);

            post = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        showCustomToast("未查询到相关数据");
                        return;
                    }
                    Gson gson = new Gson();
                    Type type = new TypeToken<MonitorStatusRes>() {
                    }.getType();
                    MonitorStatusRes res = gson.fromJson(result, type);
                    // Besides filling the labels, initMonitorStatus decides when the session has
                    // ended and payment starts.
                    initMonitorStatus(res);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Queued in finally, so the loop keeps running even if building or sending the request
            // throws; the interval counts from the send, not from the answer, and the loop ends
            // only when removeHandler clears the queue.
            sendMessage(branchNo, chargerNo, Constant.CHARGER_DETAIL_MESAGE, true, Constant.DELAY_TEN_TIME);
        }
    }

    /**
     * 状态栏赋值
     */
    public void initMonitorStatus(MonitorStatusRes mMonitorStatus) {
        // A null result sets the labels to zero values and the SOC to 0%, with the wave offset at
        // 1, and leaves the dialogs and stop button as they are.
        if (mMonitorStatus == null) {
            tv_branchName.setText("");
            tv_dianYa.setText("0.0 V");
            tv_dianLiu.setText("0.0 A");
            tv_gonglv.setText("0.0 KW");
            tv_chongDianLiang.setText("0");
            tv_zongDianNen.setText("0 度");
            tv_chargingTime.setText("0 分钟");
            tv_guSuanShengYu.setText("0");
            tv_dianChiZuWenDu.setText("0°C");
            dianChiDianYa.setText("0 V");
            tv_price.setText("0");
            tv_soc.setText("0%");
            mWaterWaveView.setHeightOffsetByProgress(1);
            return;
        }

        tv_branchName.setText(mMonitorStatus.getName());
        MonitorStatusRes.Info info = mMonitorStatus.getInfo();
        // The price arrives as text; an empty value or one that parses to zero shows 0, otherwise
        // it is shown with two decimals, so "1.5" becomes 1.50.
        String chargePrice = info.getChargePrice();
        if (!TextUtils.isEmpty(chargePrice)) {
            Float chargePricefloat = Float.valueOf(chargePrice);
            if (chargePricefloat == 0 || chargePricefloat == .0f) {
                tv_price.setText("0");
            } else {
                tv_price.setText(doubleFormat(Double.parseDouble(chargePrice)));
            }
        } else {
            tv_price.setText("0");
        }

        tv_dianYa.setText(String.valueOf(info.getVout()) + " V");
        tv_dianLiu.setText(String.valueOf(info.getIout()) + " A");
        tv_gonglv.setText(String.valueOf(info.getPower()) + " KW");

        // Charged energy is total minus quantity, floored at 0, and shown only when quantity is
        // positive. Example: total 35.5 and quantity 20 give 15.5, shown as 15.50; total 10 and
        // quantity 12 give 0.00.
        double v = info.getTotalQuantity() - info.getQuantity();
        if (v < 0) {
            v = 0;
        }
        if (info.getQuantity() <= 0) {
            tv_chongDianLiang.setText("0");
        } else {
            tv_chongDianLiang.setText(String.valueOf(doubleFormat(v)));
        }

        tv_zongDianNen.setText(String.valueOf(info.getTotalQuantity()) + " 度");

        // The timestamp difference is divided by 60,000, so the timestamps are treated as
        // milliseconds: a difference of 5,400,000 gives 90 minutes. A negative difference shows 0.
        long cTime = (info.getEndTime() - info.getStartTime()) / (1000 * 60);
        if (cTime < 0) {
            tv_chargingTime.setText("0 分钟");
        } else {
            tv_chargingTime.setText(String.valueOf(cTime) + "分钟");
        }
        tv_guSuanShengYu.setText(String.valueOf(info.getRemainTime()));
        tv_dianChiZuWenDu.setText(String.valueOf(info.getMaxOc()) + "°C");
        dianChiDianYa.setText(String.valueOf(info.getMaxBatteryVout()) + "V");
        String statusName = info.getStatus().getName();
        tv_soc.setText(info.getSoc() + "%");
        // The wave offset falls as the SOC rises: SOC 35 gives offset 65, SOC 100 gives 0.
        mWaterWaveView.setHeightOffsetByProgress(100 - info.getSoc());

        //处理按钮问题
        if (statusName.equals("正在充电") || statusName.equals("离线") || statusName.equals("故障")) {
            if (statusName.equals("离线") || statusName.equals("故障")) {
                bu_Stop.setVisibility(View.INVISIBLE);
                mDialogUtil.startProgressDialog("当前设备离线,请等待重新连接", true);
                return;
            }
            mDialogUtil.stopProgressDialog();
            bu_Stop.setVisibility(View.VISIBLE);
        } else {
            mDialogUtil.stopProgressDialog();
            bu_Stop.setVisibility(View.INVISIBLE);
            if (!isPaying) {
                removeHandler();
                setCancleSubmit();
                isPaying = true;
                goOnPay();
            }
        }
    }

    /**
     * 创建订单,调用创建订单对话框
     */
    public void goOnPay() {
        // The waiting dialog shown here is closed by getPayMoneyOrder when the order arrives, or
        // by showSweepLayout when polling fails.
        setWaterStopMove();
        showOrderWaitingDialog();
        getPayMoneyOrder();
    }

    /**
     * 进入支付界面,水波纹停止
     */
    private void setWaterStopMove() {
        // Zero offset, speed, frequency and height freeze the wave while payment is handled.
        mWaterWaveView.setHeightOffsetByProgress(0);
        mWaterWaveView.setMoveSpeed(0);
        mWaterWaveView.setOmegaByProgress(0);
        mWaterWaveView.setWaveHeightByProgress(0);
    }

    /**
     * 显示等待对话框
     */
    public void showOrderWaitingDialog() {
        // Inflated anew on each call, so each call builds a new dialog and replaces
        // mOrderWatingdialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wating_dialog, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_wait);
        // One full turn every 2000 ms, repeated without end; the dismiss listener cancels it so
        // the animation stops with the dialog.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 359.0f);
        anim.setDuration(2000);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the user cannot close it while the order poll runs; only code
        // dismisses it.
        builder.setCancelable(false);
        builder.setView(view);
        builder.setTitle("温馨提示:");
        mOrderWatingdialog = builder.create();
        mOrderWatingdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                anim.cancel();
            }
        });
        mOrderWatingdialog.show();
    }

    /**
     * 获取订单详情
     */
    private void getPayMoneyOrder() {
        // Polls for the session's order: state false means not ready, so CHECKORDERSTATUS re-runs
        // this after DELAY_ONE_TIME. Counts 0 to 49 each re-poll, so the 51st not-ready answer
        // ends in orderException, as do empty bodies, parse or decrypt errors and network errors.
        RequestParams requestParams = BuildRequestParameterHelper.getPayMoneyOrderRequest(getActivity());
        post = x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String respone) {
                try {
                    if (!TextUtils.isEmpty(respone)) {
                        JSONObject jsonObject = new JSONObject(respone);
                        boolean state = jsonObject.getBoolean("state");
                        if (!state) {
                            if (checkOrderNumber < retryLimit) {
                                checkOrderNumber++;
                                if (handler != null) {
                                    Message message = Message.obtain();
                                    message.what = Constant.CHECKORDERSTATUS;
                                    handler.sendMessageDelayed(message, Constant.DELAY_ONE_TIME);
                                }
                            } else {
                                orderException();
                            }
                        } else {
                            Gson gson = new Gson();
                            String message = jsonObject.getString("message");
                            // The payload is encrypted, and SpUtils' data secret and its IV are needed to read
                            // it. Any failure here is caught and ends in orderException.
                            String decryptData = DecryptData.getDecryptData(message, SpUtils.getDataSecret(getContext()), SpUtils.getDataSecretIv(getContext()));
                            PayOrderRespone payOrderRespone = gson.fromJson(decryptData, PayOrderRespone.class);
                            // The counter is reset so a later session polls from zero, and the
                            // waiting dialog closes before the pay dialog opens.
                            checkOrderNumber = 0;
                            setWaitDialogDimiss();
                            showPayDialog(payOrderRespone);
                        }
                    } else {
                        orderException();
                    }
                } catch (Exception e) {
                    orderException();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                orderException();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancel comes from a reset or from leaving the screen, not from a missing
                // order, so it shows nothing and resets nothing.
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void orderException() {
        // Each order failure ends the session and returns to scanning.
        showCustomToast("未检测到订单信息");
        showSweepLayout();
    }

    /**
     * 显示支付对话框
     *
     * @param payOrderRespone
     */
    private void showPayDialog(final PayOrderRespone payOrderRespone) {
        // Builds the non-cancelable pay dialog for the decrypted order; the pay button dispatches
        // on buttonId, and the dialog itself is closed only by setDialogDiss, which
        // showSweepLayout calls.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.pay_dialog, null);
        final Button buPay = (Button) view.findViewById(R.id.bu_pay);
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_radiogroup);
        final TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_money.setText(payOrderRespone.getPrice() + "元");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                buttonId = radioGroup.getCheckedRadioButtonId();
            }
        });

        buPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonId == R.id.check_weixin) {
                    IWXAPI wxapi = AppContext.getWXAPI();
                    // 微信支付所需的最低SDK版本
                    boolean isPaySupported = wxapi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                    // Both a high enough WeChat API level and an installed app are required;
                    // otherwise only a toast is shown and the pay dialog stays open.
                    if (isPaySupported && wxapi.isWXAppInstalled()) {
                        Constant.WEIXIN_PAY_REPOSEN = Constant.WEIXIN_ORDER_PAY;
                        getPayUrl(payOrderRespone, PayStyle.WEIXIN);
                    } else {
                        Toast.makeText(getContext(), "请检查你是否安装微信,或者你的微信版本过低,请升级版本", Toast.LENGTH_SHORT).show();
                    }
                } else if (buttonId == R.id.check_alipay) {
                    getPayUrl(payOrderRespone, PayStyle.ALIPY);
                } else if (buttonId == R.id.check_yue) {
                    // Balance payment asks again first: the button labeled confirm is the negative
                    // button and sends the wallet request for the order id, while the one labeled
                    // cancel opens the order list.
                    alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage("余额支付\t\t-" + payOrderRespone.getPrice() + "元")
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                    }
                                    getOrderPayWalletRequest(payOrderRespone.getId());
                                }
                            })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (alertDialog != null) {
                                        alertDialog.dismiss();
                                    }
                                    openActivity(DealListActivity.class);
                                }
                            }).create();
                    alertDialog.show();
                } else {
                    showCustomToast("请选择一种支付方式");
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setCancelable(false);
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * 钱包支付
     *
     * @param id
     */
    private void getOrderPayWalletRequest(String id) {
        // Not stored in post, so setCancleSubmit cannot cancel it. The server message is shown if
        // the body parses, and onFinished opens the order list whatever the outcome.
        RequestParams requestParams = BuildRequestParameterHelper.getOrderPayWalletRequest(id);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result5", "result:" + result);
                try {
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                    showCustomToast(baseResponse.getMessage());
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                showCustomToast("当前网络状况不好,请重新加载");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                openActivity(DealListActivity.class);
            }
        });
    }

    /**
     * 获取支付宝微信支付链接
     *
     * @param payOrderRespone
     * @param payStyle
     */
    private void getPayUrl(final PayOrderRespone payOrderRespone, final PayStyle payStyle) {
        // Fetches the WeChat or Alipay payment data for the order with a GET; an empty body, "[]",
        // state false, a parse or decrypt error or a network error all return to the scan panel.
        RequestParams requestParams = BuildRequestParameterHelper.getPayOrderurlRequest(getActivity(), payOrderRespone.getId(), payOrderRespone.getPrice(), payStyle);

        post = x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result) || result.equals("[]")) {
                    showSweepLayout();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean state = jsonObject.getBoolean("state");
                        if (!state) {
                            showSweepLayout();
                        } else {
                            Gson gson = new Gson();
                            String message = jsonObject.getString("message");
                            String decryptData = DecryptData.getDecryptData(message, SpUtils.getDataSecret(getContext()), SpUtils.getDataSecretIv(context));
                            String id = payOrderRespone.getId();
                            PayOrderUrlRespone payOrderUrlRespone = gson.fromJson(decryptData, PayOrderUrlRespone.class);
                            // The Alipay trade number is kept in a field as well as passed on;
                            // Alipay needs the trade number, the order string and the order id all
                            // non-empty, otherwise a toast shows and the screen resets.
                            mAlipayOutTradeNo = payOrderUrlRespone.getAlipayOutTradeNo();
                            String alipayTradeStr = payOrderUrlRespone.getAlipayTradeStr();
                            if (payStyle == PayStyle.WEIXIN) {
                                weixinPay(payOrderUrlRespone);
                            } else if (payStyle == PayStyle.ALIPY) {
                                if (!TextUtils.isEmpty(mAlipayOutTradeNo) && !TextUtils.isEmpty(alipayTradeStr) && !TextUtils.isEmpty(id)) {
                                    payV2(mAlipayOutTradeNo, alipayTradeStr, id);
                                } else {
                                    Toast.makeText(getActivity(), "服务器响应失败", Toast.LENGTH_SHORT).show();
                                    showSweepLayout();
                                }
                            }
                        }
                    } catch (Exception e) {
                        showSweepLayout();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showSweepLayout();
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
     * 微信支付请求
     */
    private void weixinPay(PayOrderUrlRespone payOrderUrlRespone) {
        // Copies the server's prepay fields into a WeChat PayReq; packageValue is the fixed string
        // WeChat app payment uses, and sendReq hands the request to the WeChat app.
        IWXAPI api = AppContext.getWXAPI();
        PayReq request = new PayReq();
        request.appId = payOrderUrlRespone.getAppId();
        request.partnerId = payOrderUrlRespone.getMchId();
        request.prepayId = payOrderUrlRespone.getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = payOrderUrlRespone.getNonceStr();
        request.timeStamp = payOrderUrlRespone.getTimestamp();
        request.sign = payOrderUrlRespone.getSign();
        api.sendReq(request);
    }

    /**
     * 支付宝支付请求
     *
     * @param orderInfo 订单信息
     */
    public void payV2(final String alipayOutTradeNo, final String orderInfo, final String id) {
        // PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread and
        // hands its result map to handler as SDK_PAY_FLAG, where the UI work happens. The trade
        // number and order id ride in the bundle, so the handler needs no fields.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                Bundle bundle = new Bundle();
                bundle.putString("alipayOutTradeNo", alipayOutTradeNo);
                bundle.putString("id", id);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 保留两位小数
     *
     * @param money
     * @return
     */
    public static String doubleFormat(double money) {
        // Pattern #0.00 keeps at least one integer digit and exactly two decimals, so 3.456 gives
        // 3.46 and 0.5 gives 0.50; the symbols follow the default locale.
        DecimalFormat df = new DecimalFormat("#0.00");
        if (df.format(money).equals(".00")) {
            return "0.00";
        }
        return df.format(money);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that creates the fragment; every polling step and the Alipay result pass through here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Each message type starts one step: CHARGER_DETAIL_MESAGE the live poll,
        // CHECK_CHARGER_STATUS the connection check, CHECKORDERSTATUS the order poll,
        // CHECK_STOPCHARGER_STATUS a stop retry and SDK_PAY_FLAG the Alipay result.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.CHARGER_DETAIL_MESAGE) {//检测充电状态
                Bundle data = msg.getData();
                String branchNo = data.getString("branchNo");
                String chargerNo = data.getString("chargerNo");
                RealqueryStatus(branchNo, chargerNo);
            } else if (msg.what == Constant.CHECK_CHARGER_STATUS) {//检测左边读取状态
                Bundle data = msg.getData();
                String branchNo = data.getString("branchNo");
                String chargerNo = data.getString("chargerNo");
                checkChargerStatus(branchNo, chargerNo);
            } else if (msg.what == Constant.CHECKORDERSTATUS) {//检测订单
                // Order polls carry no bundle; the order request is built from the activity alone.
                getPayMoneyOrder();
            } else if (msg.what == Constant.CHECK_STOPCHARGER_STATUS) {//检测充电桩停止状态
                // Stop retries read mbranchNo and mchargerNo inside stopCharger, not a bundle.
                stopCharger();
            } else if (msg.what == SDK_PAY_FLAG) {
                // The unchecked cast relies on payV2 putting the PayTask result map in msg.obj.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 支付宝同步返回的结果信息，可以解析成AlipayRespone类。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                //支付宝同步结果状态码，代表成功失败等
                String resultStatus = payResult.getResultStatus();
                //支付宝商户订单号和订单id
                Bundle data = msg.getData();
                String alipayTradeNo = data.getString("alipayOutTradeNo");
                String id = data.getString("id");
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();

                    Gson gson = new Gson();
                    AlipayRespone alipayRespone = gson.fromJson(resultInfo, AlipayRespone.class);
                    String trade_no = alipayRespone.getAlipay_trade_app_pay_response().getTrade_no();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    showSweepLayout();
                }
                // Success or failure, the user ends on the order list; on failure the scan panel
                // is restored first.
                openActivity(DealListActivity.class);
            }
        }
    };

    private ChargerStatusListener mChargerStatusListener;

    /**
     * Listener a host can register through setChargerListener; chargering takes the branch and
     * charger numbers, and chargerComplete takes none.
     */
    public interface ChargerStatusListener {
        //正在充电
        void chargering(String branchNo, String chargerNo);

        //充电完成
        void chargerComplete();
    }

    public void setChargerListener(ChargerStatusListener mListener) {
        mChargerStatusListener = mListener;
    }
}
