/*
 * Shows the signed-in user's charging deposit, lets them pay it with WeChat Pay or Alipay, and
 * lets them ask for it back. checkDeposit fetches an encrypted server record, decrypts it and
 * keeps it in mCheckDepositRespone, whose amount is then used for the label, the payment dialog
 * and the payment order. Paying runs checkDeposit(GOPAY), then showDispositDialog, then
 * getDepositPayUrl, then either weixinPay or payV2. The WeChat result comes back through an
 * EventBus event in success(), and the Alipay result through mHandler. The refund runs from a
 * throttled click through getPayMoneyOrder and checkCarIsCharger to refundDeposit. Every request
 * is stored in post, which onDestroy cancels.
 */
package com.belmedor.charger_zz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.PayResult;
import com.belmedor.charger_zz.message.MessageEvent;
import com.belmedor.charger_zz.newinterface.bean.AlipayRespone;
import com.belmedor.charger_zz.newinterface.bean.CheckDepositRespone;
import com.belmedor.charger_zz.newinterface.bean.CustomerStatusRespone;
import com.belmedor.charger_zz.newinterface.bean.DepositPayRespone;
import com.belmedor.charger_zz.type.PayStaus;
import com.belmedor.charger_zz.type.PayStyle;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.Constant;
import com.belmedor.charger_zz.util.DecryptData;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.util.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：我的押金界面
 */
@ContentView(R.layout.layout_mydeposit)
public class DepositActivity extends BaseActivity implements View.OnClickListener {
    /**
     * xUtils binds each annotated view field to the matching id in layout_mydeposit.
     */
    @ViewInject(R.id.tv_back)
    TextView tv_back;
    @ViewInject(R.id.depositinstruct)
    LinearLayout depositinstruct;
    @ViewInject(R.id.content)
    TextView content;
    @ViewInject(R.id.tv_deposit)
    TextView mTv_deposit;
    /**
     * bu_pay and tv_depositrefund take turns on screen: setPayLayoutVisble and
     * setRefundLayoutVisble always show one of them and hide the other.
     */
    @ViewInject(R.id.bu_deposit)
    Button bu_pay;
    @ViewInject(R.id.tv_depositrefund)
    TextView tv_depositrefund;
    private boolean isComplete = false;
    @ViewInject(R.id.rg_radiogroup)
    RadioGroup mRadioGroup;
    @ViewInject(R.id.check_weixin)
    RadioButton ra_weixin;
    @ViewInject(R.id.check_alipay)
    RadioButton ra_alipay;
    /**
     * Both are set from the latest pay-order response in getDepositPayUrl. payV2 gets their values
     * as arguments and sends them back in the message bundle, so the handler reads the bundle, not
     * these fields.
     */
    private String mId;
    /**
     * Last radio id checked in the payment-method dialog; it decides which payment path runs.
     */
    private int depositButtonId;
    private String mAlipayOutTradeNo;
    /**
     * Tag for messages posted by payV2's worker thread; handleMessage ignores any message without
     * it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Only the most recently built payment dialog is kept here; setDialogDismiss and onDestroy
     * close it.
     */
    private AlertDialog mDialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==SDK_PAY_FLAG){
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String,String>)msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                Bundle bundle = msg.getData();
                // These values come from the bundle attached in payV2, so they match the order
                // that was actually paid, even if another order was fetched in the meantime.
                String alipayOutTradeNo = bundle.getString("alipayOutTradeNo");
                String id = bundle.getString("id");
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(DepositActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    Gson gson = new Gson();
                    // resultInfo is JSON; the Alipay trade number is read from its nested app-pay
                    // response and sent to the server with the server's own order number and id.
                    AlipayRespone alipayRespone = gson.fromJson(resultInfo, AlipayRespone.class);
                    String trade_no = alipayRespone.getAlipay_trade_app_pay_response().getTrade_no();
                    // Success reports the payment (updateDeposit), failure re-queries; either way
                    // the shown deposit follows the server record, not the synchronous SDK status.
                    DepositPayStateUpdate(alipayOutTradeNo, id, trade_no, PayStyle.ALIPY);
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Toast.makeText(DepositActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    // For any other status nothing is reported; the deposit is queried again so
                    // the screen shows what the server recorded.
                    checkDeposit(PayStaus.CHECKDEPOSIT);

                }
            }
        }
    };
    /**
     * The last decrypted deposit query. It is set only in checkDeposit's onSuccess and read for
     * its amount by showDispositDialog, getDepositPayUrl and DepositPayStateUpdate.
     */
    private CheckDepositRespone mCheckDepositRespone;
    /**
     * Each new request overwrites this handle, so onDestroy can cancel only the one started last.
     */
    private org.xutils.common.Callback.Cancelable post;


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 第一步:判断用户是否登录
     */
    public void initView() {
        // An empty stored user id is treated as not logged in.
        String userId = SpUtils.getUserId(this);
        if(TextUtils.isEmpty(userId)) {
            showCustomToast("请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // Returning here skips the EventBus registration and the first query, so a logged-out
            // user never reaches the deposit calls.
            finish();
            return;
        }
        // Registration lets success() receive WeChat payment events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The refund click is wired up before the first query shows or hides the refund link.
        initRundDialog();
        Log.e("initView", "initView");
        checkDeposit(PayStaus.CHECKDEPOSIT);
    }

    /**
     *  第二步:查询押金信息
     * @param flag
     *        CHECKDEPOSIT 查询押金
     *        GOPAY        充值押金
     */
    private void checkDeposit(PayStaus flag) {
        Log.e("checkDeposit", "checkDeposit");
        try {
            RequestParams params = BuildRequestParameterHelper.checkDepositRequest(this);
            // The request runs asynchronously; the callbacks below fire later on the UI thread, so
            // checkDeposit returns before any view changes.
            post = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("onSuccess", result);
                    // An empty body leaves the views as they were.
                    if(TextUtils.isEmpty(result)) {
                        showCustomToast("数据错误");
                       return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing state or message key throws JSONException, which leads to the
                        // network-error toast below.
                        boolean state = jsonObject.getBoolean("state");
                        String message = jsonObject.getString("message");
                        Gson gson = new Gson();
                        String decryptData = DecryptData.getDecryptData(message, SpUtils.getDataSecret(DepositActivity.this),
                                                                        SpUtils.getDataSecretIv(DepositActivity.this));
                        Log.e("decryptData", decryptData);
                        // The record is stored even when state is false, because the GOPAY path
                        // needs its amount for the dialog title and for the pay order.
                        mCheckDepositRespone = gson.fromJson(decryptData, CheckDepositRespone.class);
                        if(state) {  //有押金
                            // The amount is shown as it comes, with a yen prefix; for example, an
                            // amount of 50 shows as ¥50. When state is true, a GOPAY call also
                            // ends here, so a user who already has a deposit gets no payment
                            // dialog.
                            mTv_deposit.setText("¥" + mCheckDepositRespone.getAmount());
                            setRefundLayoutVisble();
                        } else {     //无押金:查询时显示交押金按钮,充值时弹出支付方式选择
                            if(flag == PayStaus.CHECKDEPOSIT) {
                                mTv_deposit.setText("¥" + "0.00");
                                setPayLayoutVisble();
                            }
                            else if (flag == PayStaus.GOPAY){
                                showDispositDialog();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("JSONException", e.getLocalizedMessage());
                        showCustomToast("网络连接异常,请重试");
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed query only shows a toast; which button is visible stays unchanged.
                    ex.printStackTrace();
                    showCustomToast("网络连接异常,请重试");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            // Exceptions from building the request are only printed, so the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * 退押金按钮,切换状态
     * 支付 VISIBLE
     * 退押金 GONE
     */
    public void setPayLayoutVisble() {
        tv_depositrefund.setVisibility(View.GONE);
        bu_pay.setVisibility(View.VISIBLE);
    }

    /**
     * 支付按钮,切换状态
     * 支付 GONE
     * 退押金 VISIBLE
     */
    public void setRefundLayoutVisble() {
        tv_depositrefund.setVisibility(View.VISIBLE);
        bu_pay.setVisibility(View.GONE);
    }


    /**
     * 第三步:初始化点击事件
     */
    public void initEvent() {
        tv_back.setOnClickListener(this);
        bu_pay.setOnClickListener(this);
    }

    /**
     * 第四步:创建数据
     */
    public void initData() {
        // The instruction text is read from this HTML file by Utils.getStringFromHtmlFile and
        // rendered with Html.fromHtml.
        String filename = "dialog_depositinstructions.html";
        String  contentHtml = Utils.getStringFromHtmlFile(this, filename);
        content.setText(Html.fromHtml(contentHtml));
    }


    /**
     *  第五步:设置点击监听器
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.bu_deposit:
                // The pay button does not open the dialog itself: it queries again with GOPAY, so
                // the dialog appears only if the server still reports no deposit.
                checkDeposit(PayStaus.GOPAY);
                break;
        }
    }

    /**
     * 展开关闭说明
     */
    private void showDepositInstruction() {
        int visibility = depositinstruct.getVisibility();
        if(visibility == View.VISIBLE) {
            depositinstruct.setVisibility(View.GONE);
        } else {
            depositinstruct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示交押金的支付dialog
     */
    private void showDispositDialog() {
        // A new view and dialog are inflated on each call; mDialog then points to the newest one.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_depositpay, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_radiogroup);
        TextView tv_paytitle = (TextView) view.findViewById(R.id.tv_paytitle);
        // The amount in the title comes from the last deposit query.
        tv_paytitle.setText("请选择支付方式("+"押金:"+mCheckDepositRespone.getAmount()+"元"+")");

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // This reads the group's checked id again; it equals the i parameter.
                depositButtonId = radioGroup.getCheckedRadioButtonId();                      //重新获取新的选项
                if (depositButtonId ==R.id.check_weixin) {                                   //微信
                    // The dialog closes before the support check, so when WeChat can't pay the
                    // user has to tap the pay button again.
                    setDialogDismiss();
                    IWXAPI wxapi = AppContext.getWXAPI();
                    //是否有支付的权限
                    boolean isPaySupported = wxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
                    if (isPaySupported&&wxapi.isWXAppInstalled()) {
                        getDepositPayUrl(PayStyle.WEIXIN);                                     //获取支付相关信息
                    } else {
                        Toast.makeText(DepositActivity.this, "请检查你是否安装微信,或者你的微信版本过低,请升级版本", Toast.LENGTH_SHORT).show();
                    }
                } else if(depositButtonId == R.id.check_alipay) {                 //支付宝支付
                    setDialogDismiss();
                    getDepositPayUrl(PayStyle.ALIPY);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("我的押金");
        builder.setView(view);
        mDialog = builder.create();
        mDialog.show();
    }


    /**
     * 第六步:根据用户所选支付方式,去请求服务器，返回支付相关的信息
     */
    private void getDepositPayUrl(final PayStyle style) {
        // The amount sent is the one from the last deposit query.
        RequestParams params = BuildRequestParameterHelper.getDepositPayUrl_Request(this, style, mCheckDepositRespone.getAmount());
        post = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String str) {
                Log.e("str", str);
                if(!TextUtils.isEmpty(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        boolean state = jsonObject.getBoolean("state");
                        if(!state) {
                            showCustomToast("服务器响应失败,请重试!");
                        } else {
                            Gson gson = new Gson();
                            String message = jsonObject.getString("message");
                            String decryptData = DecryptData.getDecryptData(message, SpUtils.getDataSecret(DepositActivity.this),SpUtils.getDataSecretIv(DepositActivity.this));
                            DepositPayRespone payRespone = gson.fromJson(decryptData, DepositPayRespone.class);
                            final String alipayTradeStr = payRespone.getAlipayTradeStr();
                            mAlipayOutTradeNo = payRespone.getAlipayOutTradeNo();
                            mId = payRespone.getId();
                            int type = payRespone.getType();         //返回类型  0:支付宝   1:微信支付
                            int status = payRespone.getStatus();     //支付状态  0:交押金阶段
                            // An order is used only if the returned type matches the chosen style
                            // and status is 0. For example, a WEIXIN request answered with type 0
                            // falls through to the failure toast.
                            if (style == PayStyle.WEIXIN && type == 1 && status == 0) {
                                // This puts the deposit marker into a shared static field before
                                // the request goes out; success() reacts only to events carrying
                                // this same WEIXIN_DEPOIST_PAY value.
                                Constant.WEIXIN_PAY_REPOSEN = Constant.WEIXIN_DEPOIST_PAY;
                                weixinPay(payRespone);
                            } else if (style == PayStyle.ALIPY && type == 0 && status == 0
                                    && !TextUtils.isEmpty(alipayTradeStr) && !TextUtils.isEmpty(mAlipayOutTradeNo)) {
                                payV2(mAlipayOutTradeNo, alipayTradeStr, mId);
                            } else {
                                showCustomToast("服务器返回押金订单失败");
                            }
                        }
                    } catch (Exception e) {
                        showCustomToast("服务器响应失败,请重试!");
                    }
                } else {
                    showCustomToast("服务器响应失败,请重试!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("网络连接失败,请重试");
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
     * 第七步:微信支付
     *
     */
    private void weixinPay(DepositPayRespone payRespone) {
        // Every PayReq field except the fixed packageValue is copied from the server order.
        // sendReq gives no result here; the result arrives later as a MessageEvent in success().
        IWXAPI api = AppContext.getWXAPI();
        PayReq request = new PayReq();                   //调用微信支付
        request.appId = payRespone.getAppId();
        request.partnerId = payRespone.getMchId();
        request.prepayId= payRespone.getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr= payRespone.getNonceStr();
        request.timeStamp= payRespone.getTimestamp();
        request.sign= payRespone.getSign();
        api.sendReq(request);
    }

    /**
     * 微信支付结果接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void success(MessageEvent messageEvent) {
        Log.e("success","微信回调");
        String message = messageEvent.getMessage();
        if(message.equals(Constant.WEIXIN_DEPOIST_PAY)) {
            checkDeposit(PayStaus.CHECKDEPOSIT);
        }
    }

    /**
     * 第七步(支付宝支付)
     */
    public void payV2(final String alipayOutTradeNo,final String orderInfo,final String id) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(DepositActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;                                //支付消息
                msg.obj = result;                                       //返回结果
                Bundle data = new Bundle();
                // These bundle values travel with the result so the handler can report the right
                // order.
                data.putString("alipayOutTradeNo", alipayOutTradeNo);
                data.putString("id", id);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 修改以支付的状态,存入阿里支付的关联id和状态
     */
    private  void DepositPayStateUpdate(String alipayOutTradeNo,String id,String trade_no,PayStyle style) {
        RequestParams params = BuildRequestParameterHelper.getChangeDepositPayStatus(alipayOutTradeNo,trade_no,id,context,style);
        post = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result",result);
                // "true" shows the amount from the last query and the refund link; "false"
                // re-queries. Any other body changes nothing.
                if(result.equals("true")) {
                    mTv_deposit.setText("¥" + mCheckDepositRespone.getAmount());
                    setRefundLayoutVisble();
                } else if(result.equals("false")){
                    checkDeposit(PayStaus.CHECKDEPOSIT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // When the report fails, the deposit is queried again so the screen shows the
                // server's record.
                showCustomToast("支付失败");
                checkDeposit(PayStaus.CHECKDEPOSIT);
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
     * 取消选择的dialog
     */
    public void setDialogDismiss() {
        if(mDialog!=null) {
            boolean showing = mDialog.isShowing();
            if(showing) {
                mDialog.dismiss();
            }
        }
    }


    /**
     * Back just finishes the screen.
     */
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only the latest request is cancelled; the EventBus registration ends and the payment
        // dialog closes before the superclass teardown.
        if(post!= null) {
            post.cancel();
        }
        EventBus.getDefault().unregister(this);
        setDialogDismiss();
        super.onDestroy();
    }

    /**
     *------------------退押金相关-----------------------
     */
    /**
     *  退押金返回的结果
     */
    private void refundDeposit() {
        RequestParams params = BuildRequestParameterHelper.getDefundDepositRequest(this);
        post = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // On "true" the label resets to ¥0.00 and the pay button returns; on "false" the
                // refund link stays. Any other body changes nothing.
                if(result.equals("true")) {
                    mTv_deposit.setText("¥" + "0.00");
                    showCustomToast("退还押金成功");
                    setPayLayoutVisble();
                } else if(result.equals("false")){
                    showCustomToast("退还押金失败");
                    setRefundLayoutVisble();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("网络访问失败,请刷新重试!");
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
     * 第一步:初始化退押金的dialog
     */
    @SuppressLint("CheckResult")
    public void initRundDialog() {
        //防止快速点击
        RxView.clicks(tv_depositrefund)
                .throttleFirst(10, TimeUnit.SECONDS)
                .compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Log.e("paymoney","paymoney");
                        // The first listener closes the dialog and starts the refund chain; the
                        // second only closes it.
                        showAlertDialog("", "退还押金后将无法使用充电桩!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showCustomToast("正在努力为你办理,请稍后...");
                                getPayMoneyOrder();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null);
                    }
                });
    }


    /**
     *  第二步:要退押进服务器查询是否有欠费订单
     */
    private void getPayMoneyOrder() {
        RequestParams params = BuildRequestParameterHelper.getPayMoneyOrderRequest(this);
        post = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String respone) {
                if(!TextUtils.isEmpty(respone)) {
                    try {
                        JSONObject jsonObject = new JSONObject(respone);
                        boolean state = jsonObject.getBoolean("state");
                        if(!state) {     //无欠费订单
                            checkCarIsCharger();
                        } else {           //有欠费订单
                            getNodata();
                        }
                    } catch (JSONException e) {
                        // Unparseable JSON closes the deposit screen.
                        Toast.makeText(context, "解析异常", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    showCustomToast("服务器响应失败,请重试!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("服务器响应失败,请重试!");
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
     * 第三步:有订单无法退押金,跳转订单界面
     */
    private void  getNodata() {
        Toast.makeText(context, "你有未支付的订单信息", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, DealListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     *  判断车辆是否在充电状态,没有在充电时退还押金
     */
    public void checkCarIsCharger() {
        RequestParams params = BuildRequestParameterHelper.getCheck_Car_Order_Request(this);
        post = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    CustomerStatusRespone  customerStatusRespone= gson.fromJson(result, CustomerStatusRespone.class);
                    boolean state = customerStatusRespone.isState();
                    if(!state) {
                      if ( customerStatusRespone.getErrorCode()==0) {
                          refundDeposit();
                      } else {
                          showCustomToast("有车辆正在充电,请稍后!");
                      }
                    } else {
                        refundDeposit();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure type only decides which toast is shown; no retry follows.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException)ex;
                    String errorMsg = httpEx.getMessage();
                    String result = httpEx.getResult();
                    showShortToast("网络错误");
                } else {
                    showShortToast("服务器错误");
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
}
