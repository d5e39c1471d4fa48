/*
 * Runs the account top-up screen: it loads the balance and the pay rules from the server, shows
 * fixed-price rules in a three-column grid and, when the server offers one, a free amount field.
 * initData and onRestart both start getAccountPayRule and getAccountAccountInfo. The user either
 * taps a grid item (itemClick sets selectIndex and empties the field) or types an amount (the text
 * watcher clears the grid selection), so at most one source of amount is active. Submit goes from
 * getAccountOrderPay to showPaySelectDialog, then getPayUrl, then payV2 for Alipay or weixinPay
 * for WeChat. Alipay results come back through mHandler and WeChat results through the EventBus
 * method success; both refresh balance and rules and dismiss mDialog.
 */
package com.belmedor.charger_zz.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.belmedor.charger_zz.AppContext;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.adapter.ItemClickListener;
import com.belmedor.charger_zz.adapter.MoneyAdapter;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.AccountInfoResponse;
import com.belmedor.charger_zz.entity.OrderPayRequest;
import com.belmedor.charger_zz.entity.OrderPayResponse;
import com.belmedor.charger_zz.entity.PayResult;
import com.belmedor.charger_zz.entity.PayRuleResponse;
import com.belmedor.charger_zz.entity.PayUrlRequest;
import com.belmedor.charger_zz.message.MessageEvent;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.newinterface.bean.WPayRespone;
import com.belmedor.charger_zz.type.PayStyle;
import com.belmedor.charger_zz.util.AbAppUtil;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.Constant;
import com.belmedor.charger_zz.util.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 充值配置界面
 */
@ContentView(R.layout.activity_money_add)
public class MoneyAddActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    /**
     * Clicks are routed through onClick to getAccountOrderPay.
     */
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.rv_list)
    private RecyclerView rv_list;
    @ViewInject(R.id.tv_yue)
    private TextView tv_yue;
    @ViewInject(R.id.et_money_num)
    private EditText et_money_num;
    @ViewInject(R.id.ll_edit_tag)
    private LinearLayout ll_edit_tag;
    @ViewInject(R.id.tv_edit_tag)
    private TextView tv_edit_tag;
    /**
     * Shows listList; every selection change is pushed to it with setData.
     */
    private MoneyAdapter adapter;
    /**
     * Position in listList of the selected rule, or -1 for none; getAccountOrderPay uses it only
     * when the amount field is empty.
     */
    private int selectIndex = -1;
    /**
     * Set while parsing rules when any rule is not type 1; it drives the visibility of the free
     * amount row.
     */
    private boolean isCanInput = false;
    /**
     * mPost1 to mPost4 keep the cancelable handles of the rule, balance, order and pay-parameter
     * requests, in that order.
     */
    private org.xutils.common.Callback.Cancelable mPost1;
    private org.xutils.common.Callback.Cancelable mPost2;
    private org.xutils.common.Callback.Cancelable mPost3;
    private org.xutils.common.Callback.Cancelable mPost4;
    /**
     * The non-type-1 rule from the last rule list (the last one wins if several arrive); its id is
     * sent for typed amounts and its price, in cents, is the minimum typed amount.
     */
    private PayRuleResponse inputBean;
    /**
     * The payment method dialog; it is overwritten on each order and dismissed when either payment
     * path reports back.
     */
    private AlertDialog mDialog;
    ////////////////支付宝//////////////////
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Holds only type-1 rules; getAccountPayRule swaps in a new list rather than editing this one.
     */
    private ArrayList<PayRuleResponse> listList = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so the Alipay worker thread can post its
     * result here for UI work.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MoneyAddActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MoneyAddActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // Both success and failure reload balance and rules, which rebuilds the grid
                    // with nothing selected.
                    getAccountAccountInfo();
                    getAccountPayRule();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        rv_list.setHasFixedSize(true);
        rv_list.setNestedScrollingEnabled(false);
        // Rules are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_list.setLayoutManager(gridLayoutManager);
        adapter = new MoneyAdapter(getContext());
        // Starts with the empty list; rule data replaces it later through setData.
        adapter.setList(listList);
        adapter.setItemListener(this);
        rv_list.setAdapter(adapter);
        btn_submit.setOnClickListener(this);
        et_money_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //「editable」是一个可以实现插入、删除、查找等功能的接口，EditText的文本就是通过这个来操作的。
                if (!TextUtils.isEmpty(editable.toString())) {
                    for (int i = 0; i < listList.size(); i++) {
                        listList.get(i).setSelect(false);
                    }
                    selectIndex = -1;
                    adapter.setData(listList);
                }
                String editStr = editable.toString().trim();//取得编辑框内输入的内容
                // Keeps at most two decimals: for "12.345" posDot is 2 and 6-2-1 = 3 > 2, so the
                // character at index 5 is deleted, giving "12.34". Each edit made here calls the
                // watcher again, so a longer paste is trimmed one digit per call.
                int posDot = editStr.indexOf(".");
                if (posDot < 0) {
                    return;
                }
                if (editStr.length() - posDot - 1 > 2) {
                    //当“.”出现以后，只能再有两位小数
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        });
    }

    @Override
    public void initEvent() {
        // The back arrow shares onClick with the submit button.
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Starts both loads; onRestart repeats them when the user comes back, for example from a
        // payment app.
        selectIndex = -1;
        getAccountPayRule();
        getAccountAccountInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        selectIndex = -1;
        getAccountPayRule();
        getAccountAccountInfo();
    }

    /**
     * 获取账户信息
     */
    private void getAccountAccountInfo() {
        // Posts the stored user id and phone; onSuccess gets the balance in cents and divides by
        // 100 for display, e.g. 1250 becomes "当前余额为12.5元".
        Customer request = new Customer();
        //请求参数
        request.setId(SpUtils.getUserId(MoneyAddActivity.this));
        request.setPhone(SpUtils.getUserPhone(MoneyAddActivity.this));
        RequestParams params = BuildRequestParameterHelper.getAccountAccountInfo(request);
        mPost2 = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result2", "result:" + result);
                if (TextUtils.isEmpty(result)) {
                    tv_yue.setText("当前余额为0.0元");
                }
                // If the body cannot be parsed, the exception is only printed and the label keeps
                // its previous text.
                try {
                    AccountInfoResponse response = new Gson().fromJson(result, AccountInfoResponse.class);
                    String amount = String.format("当前余额为%s元", response.getAmount() / (float) 100);
                    tv_yue.setText(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any HttpException is reported as a network error and anything else as a server
                // error; the same split is used by every request here.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    showShortToast("网络错误");
                } else { // 其他错误
                    showShortToast("服务器错误");
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取支付套餐
     */
    private void getAccountPayRule() {
        // Posts id and phone and receives a JSON array of rules. Type-1 rules become grid items;
        // any other rule becomes inputBean and turns on the free amount row.
        Customer request = new Customer();
        //请求参数
        request.setId(SpUtils.getUserId(MoneyAddActivity.this));
        request.setPhone(SpUtils.getUserPhone(MoneyAddActivity.this));
        RequestParams params = BuildRequestParameterHelper.getAccountPayRule(request);
        mPost1 = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("result1", result);
                List<PayRuleResponse> allList = new ArrayList<>();
                // A parse failure leaves allList empty, which skips the update and keeps the
                // current grid, selection and inputBean.
                try {
                    Gson gson = new Gson();
                    allList = gson.fromJson(result, new TypeToken<List<PayRuleResponse>>() {
                    }.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!allList.isEmpty()) {
                    // The field is replaced, not cleared, so itemClick and getAccountOrderPay read
                    // this new list. setData hands it to the adapter. Its beans are all unselected,
                    // so the old selection index goes with the old list.
                    listList = new ArrayList<>();
                    selectIndex = -1;
                    isCanInput = false;
                    for (PayRuleResponse bean : allList) {
                        if (bean.getType() == 1) {
                            listList.add(bean);
                        } else {
                            isCanInput = true;
                            inputBean = bean;
                        }
                    }
                    adapter.setData(listList);
                    // INVISIBLE hides the row but keeps its space in the layout.
                    tv_edit_tag.setVisibility(isCanInput ? View.VISIBLE : View.INVISIBLE);
                    ll_edit_tag.setVisibility(isCanInput ? View.VISIBLE : View.INVISIBLE);
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    showShortToast("网络错误");
                } else { // 其他错误
                    showShortToast("服务器错误");
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the submit button are wired to this listener.
        switch (v.getId()) {
            case R.id.tv_back:
                MoneyAddActivity.this.finish();
                break;
            case R.id.btn_submit:
                getAccountOrderPay();
                break;
            default:
                break;
        }

    }

    /**
     * 生成订单
     */
    private void getAccountOrderPay() {
        // Checks the amount, posts an order and, if the server accepts it, opens the payment
        // dialog. Amounts go to the server as whole cents in a string.
        String money = et_money_num.getText().toString();
        // A lone "." is no amount.
        if (".".equals(money)) {
            money = "";
        }
        // One of the two sources is required: a typed amount or a selected grid item.
        if (TextUtils.isEmpty(money) && selectIndex == -1) {
            showLongToast("请输入或者选择充值金额");
            return;
        }
        // The minimum applies only while the free amount row is shown: with an inputBean price of
        // 1000, typing "5" gives 500 < 1000 and the toast says "不能小于10.0元".
        if (ll_edit_tag.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(money) && inputBean != null) {
            float canPrice = inputBean.getPrice();
            float inputPrice = Float.parseFloat(money) * 100f;
            if (inputPrice < canPrice) {
                showLongToast("充值金额不能小于" + (inputBean.getPrice() / 100f) + "元");
                return;
            }
        }
        OrderPayRequest request = new OrderPayRequest();
        OrderPayRequest.AccountOrderParameterBean parameterBean = new OrderPayRequest.AccountOrderParameterBean();
        // A typed amount wins over a selection, though the text watcher has already cleared any
        // selection by then.
        if (!TextUtils.isEmpty(money)) {
            if (inputBean == null) {
                showLongToast("网络错误");
                return;
            }
            parameterBean.setRuleId(inputBean.getId());
            // Rounding absorbs binary fractions: "0.29" times 100 is 28.999999999999996 as a
            // double, which rounds to 29.
            parameterBean.setAmount(String.valueOf(Math.round(Double.parseDouble(money) * 100)));
        } else {
            if (listList.isEmpty()) {
                showLongToast("网络错误");
                return;
            }
            // selectIndex still points into this listList, because getAccountPayRule resets it
            // whenever it replaces the list.
            PayRuleResponse response = listList.get(selectIndex);
            parameterBean.setRuleId(response.getId());
            parameterBean.setAmount(String.valueOf(response.getPrice()));
        }
        // Cents back to yuan for the dialog title, e.g. "2900" becomes "29.0".
        final String amount = String.valueOf(Integer.parseInt(parameterBean.getAmount()) / (float) 100);
        Customer customer = new Customer();
        customer.setId(SpUtils.getUserId(MoneyAddActivity.this));
        customer.setPhone(SpUtils.getUserPhone(MoneyAddActivity.this));
        request.setCustomer(customer);
        request.setAccountOrderParameter(parameterBean);
        RequestParams params = BuildRequestParameterHelper.getAccountOrderPay(request);
        mPost3 = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result3", result);
                OrderPayResponse response = new Gson().fromJson(result, OrderPayResponse.class);

                // The dialog opens only when the server marks the order as created; the order
                // number travels on inside response.
                if (response.isState()) {
                    showPaySelectDialog(response, amount);
                } else {
                    showShortToast("生成订单失败");
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    showShortToast("网络错误");
                } else { // 其他错误
                    showShortToast("服务器错误");
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * The dialog has no buttons. Checking a radio option starts getPayUrl at once with this order,
     * and the dialog stays open until a payment result arrives.
     */
    private void showPaySelectDialog(final OrderPayResponse response, String amount) {
        //加载布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_depositpay, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_radiogroup);
        TextView tv_paytitle = (TextView) view.findViewById(R.id.tv_paytitle);

        tv_paytitle.setText("请选择支付方式(金额:" + amount + "元)");
        //选择支付方式
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                int depositButtonId = radioGroup.getCheckedRadioButtonId();
                // WeChat is used only when the client is installed and its API level reaches the
                // SDK's pay minimum; otherwise the user gets a toast and no request is sent.
                if (depositButtonId == R.id.check_weixin) {
                    //微信支付
                    IWXAPI api = AppContext.getWXAPI();
                    // 微信客户端支持支付所需的最低API版本
                    boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
                    if (isPaySupported && api.isWXAppInstalled()) {
                        getPayUrl(PayStyle.WEIXIN, response);
                    } else {
                        Toast.makeText(getContext(), "请检查你是否安装微信,或者你的微信版本过低,请升级版本", Toast.LENGTH_SHORT).show();
                    }
                } else if (depositButtonId == R.id.check_alipay) {
                    //支付宝支付
                    getPayUrl(PayStyle.ALIPY, response);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("");
        builder.setView(view);
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * 获取支付参数
     */
    private void getPayUrl(PayStyle payStyle, OrderPayResponse response) {
        // Asks the server for the payment parameters of the order, with pay type 1 for Alipay and
        // 2 for WeChat.
        PayUrlRequest request = new PayUrlRequest();
        PayUrlRequest.OrderPayBean parameterBean = new PayUrlRequest.OrderPayBean();
        parameterBean.setOrderNo(response.getOrderNo());
        switch (payStyle) {
            case ALIPY:
                parameterBean.setPayType(String.valueOf(1));
                break;
            case WEIXIN:
                parameterBean.setPayType(String.valueOf(2));
                break;
        }
        Customer customer = new Customer();
        customer.setId(SpUtils.getUserId(MoneyAddActivity.this));
        customer.setPhone(SpUtils.getUserPhone(MoneyAddActivity.this));
        request.setCustomer(customer);
        request.setOrderPay(parameterBean);
        RequestParams params = BuildRequestParameterHelper.getAccountPay(request);
        mPost4 = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result4", result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The payType in the response, not payStyle, chooses the branch; any value
                        // other than 1 or 2 does nothing.
                        int payType = jsonObject.getInt("payType");
                        if (payType == 1) {
                            //支付宝
                            String orderInfo = jsonObject.getJSONObject("alipay").getString("orderInfo");
                            payV2(orderInfo);
                        } else if (payType == 2) {
                            //微信
                            WPayRespone payR = new Gson().fromJson(result, WPayRespone.class);
                            WPayRespone.WechatBean wechatBean = payR.getWechat();
                            weixinPay(wechatBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Missing keys or a malformed body end here with the same message as an
                        // empty body.
                        showCustomToast("服务器响应失败,请重试!");
                    }
                } else {
                    showCustomToast("服务器响应失败,请重试!");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    showShortToast("网络错误");
                } else { // 其他错误
                    showShortToast("服务器错误");
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Builds a WeChat PayReq from the fields the server returned and hands it to the WeChat
     * client; the result comes back later through success.
     */
    private void weixinPay(WPayRespone.WechatBean wechatBean) {
        // Marks the pending WeChat payment as a top-up in a shared static; success acts only on
        // events whose message equals this same constant.
        Constant.WEIXIN_PAY_REPOSEN = Constant.WEIXIN_MONEY_PAY;
        IWXAPI api = AppContext.getWXAPI();
        PayReq request = new PayReq();
        request.appId = wechatBean.getAppid();
        request.partnerId = wechatBean.getPartnerid();
        request.prepayId = wechatBean.getPrepayid();
        request.packageValue = wechatBean.getPackageX();
        request.nonceStr = wechatBean.getNoncestr();
        request.timeStamp = wechatBean.getTimestamp();
        request.sign = wechatBean.getSign();
        api.sendReq(request);
    }

    /**
     * 支付宝支付业务
     */
    public void payV2(final String orderInfo) {

        // PayTask.payV2 blocks until Alipay finishes, so it runs on a new thread and posts the
        // result map to mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MoneyAddActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void success(MessageEvent messageEvent) {
        Log.e("success", "微信回调");
        String message = messageEvent.getMessage();
        if (message.equals(Constant.WEIXIN_MONEY_PAY)) {
            //微信支付回調
            getAccountAccountInfo();
            getAccountPayRule();
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void itemClick(int id, int position) {
        for (int i = 0; i < listList.size(); i++) {
            if (i == position) {
                listList.get(position).setSelect(!listList.get(position).isSelect());
            } else {
                listList.get(i).setSelect(false);
            }
        }
        if (listList.get(position).isSelect()) {
            // Emptying the field here keeps only one amount source; the watcher sees empty text
            // and leaves this selection in place.
            selectIndex = position;
            et_money_num.setText("");
            et_money_num.clearFocus();
            AbAppUtil.closeSoftInput(getContext());
        } else {
            selectIndex = -1;
        }
        adapter.setData(listList);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, matching the register in initView, so no WeChat event reaches
        // this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        AbAppUtil.closeSoftInput(getContext());
    }
}
