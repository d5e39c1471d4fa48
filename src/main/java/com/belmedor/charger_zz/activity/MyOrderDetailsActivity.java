/*
 * Shows the signed-in user's current charging booking and lets them cancel it or copy its order
 * number. initData checks for a stored user id and sends the user to login if there is none.
 * onResume posts a details request for that id, and its success callback stores the reply in
 * `response`, switches between the data layout and the empty view, and starts the countdown to the
 * booked time. toCancleOrder builds its request from that same `response`, so it can only act once
 * a details reply has been parsed. Each request's handle goes into mPost, which onDestroy cancels
 * if it is still running.
 */
package com.belmedor.charger_zz.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.CancleOrderRequest;
import com.belmedor.charger_zz.entity.CancleOrderRequest.AppBook;
import com.belmedor.charger_zz.entity.MyOrderDetailsRequest;
import com.belmedor.charger_zz.entity.MyOrderDetailsResponse;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.DateTimeUitl;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.view.CountDownView;

import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的订单：未完成订单详情页面
 */
@ContentView(R.layout.layout_my_order_details)
public class MyOrderDetailsActivity extends BaseActivity implements OnClickListener {
    @ViewInject(R.id.tv_back)
    TextView tv_back;
    @ViewInject(R.id.right_btn)
    TextView right_btn;
    @ViewInject(R.id.cancle_btn)
    Button cancle_btn;
    @ViewInject(R.id.data_main_layout)
    RelativeLayout data_main_layout;
    @ViewInject(R.id.csv)
    CountDownView csv;
    @ViewInject(R.id.no_data_main_view)
    LinearLayout no_data_main_view;
    @ViewInject(R.id.to_order_btn)
    TextView to_order_btn;
    @ViewInject(R.id.order_no_view)
    TextView order_no_view;//订单编号
    @ViewInject(R.id.user_name_view)
    TextView user_name_view;//用户名称
    @ViewInject(R.id.phone_view)
    TextView phone_view;//用户号码
    @ViewInject(R.id.order_time_view)
    TextView order_time_view;//预定时间
    @ViewInject(R.id.order_address_view)
    TextView order_address_view;//地址
    @ViewInject(R.id.staion_name_view)
    TextView staion_name_view;//充电站名称
    @ViewInject(R.id.order_branch_view)
    TextView order_branch_view;//所属网点
    @ViewInject(R.id.right_copy_view)
    TextView right_copy_view;//复制
    /**
     * Last parsed details reply; it is null until a details request succeeds, and toCancleOrder
     * refuses to run while it is null.
     */
    MyOrderDetailsResponse response = null;

    /**
     * The screen starts in the empty state, so no booking fields show until a details reply
     * reports success.
     */
    @Override
    public void initView() {
        data_main_layout.setVisibility(View.GONE);
        no_data_main_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvent() {
        tv_back.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        right_copy_view.setOnClickListener(this);
        cancle_btn.setOnClickListener(this);
        to_order_btn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The user id comes from stored preferences; an empty or missing id means nobody is signed
        // in, so login is opened and this screen closes without setting up anything else.
        mUserId = SpUtils.getUserId(MyOrderDetailsActivity.this);
        if (TextUtils.isEmpty(mUserId)) {
            showCustomToast("请先登录");
            Intent intent = new Intent(MyOrderDetailsActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }


    }

    /**
     * Reloading on every resume refreshes the booking after the user returns from other screens,
     * such as the history list opened by right_btn.
     */
    @Override
    public void onResume() {
        super.onResume();
        getOrderDtails();
    }

    private String mUserId;
    /**
     * Holds the handle of whichever request was posted last, details or cancel; each new post
     * overwrites it, so onDestroy can cancel only the most recent one.
     */
    private Cancelable mPost;

    /**
     * Sends only the customer id; all view updates happen in the callback once the server answers.
     */
    public void getOrderDtails() {
        MyOrderDetailsRequest request = new MyOrderDetailsRequest();
        Customer customer = new Customer();
        customer.setId(mUserId);
        request.setCustomer(customer);
        RequestParams params = BuildRequestParameterHelper.getOrderDetailsRequest(request);
        mPost = x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                response = new Gson().fromJson(result, MyOrderDetailsResponse.class);
                if (response != null) {
                    if (response.isState()) {
                        data_main_layout.setVisibility(View.VISIBLE);
                        no_data_main_view.setVisibility(View.GONE);
                        // Difference in milliseconds between the parsed booked time and the
                        // current clock; for example, a booking at 10:30:00 checked at 10:00:00
                        // gives 1,800,000.
                        long jiangeTime = DateTimeUitl.getTime(response.getData().getBookTime(), "yyyy-MM-dd HH:mm:ss") - new Date().getTime();
                        // Only a booking still in the future restarts the countdown; for a past
                        // time the timer is left as it was. The old timer is cleared first because
                        // onResume can run this many times.
                        if (jiangeTime > 0) {
                            csv.clearTimer();
                            csv.setStopTime(jiangeTime);
                        }
                        staion_name_view.setText(response.getData().getStation().getName());//充电站名称
                        order_time_view.setText(response.getData().getBookTime());//预定时间
                        order_address_view.setText(response.getData().getStation().getAddress());//充电口地址
                        order_branch_view.setText(response.getData().getBranch().getName());//所属网点
                        // Name and phone are taken from stored preferences, not from the server
                        // reply.
                        user_name_view.setText(SpUtils.getUserName(MyOrderDetailsActivity.this));//用户姓名
                        phone_view.setText(SpUtils.getUserPhone(MyOrderDetailsActivity.this));//用户电话
                        order_no_view.setText(response.getData().getId());//订单编号
                    } else {
                        // A false state hides the data and shows the server's message; the
                        // empty-string prefix turns a null message into the text "null" rather
                        // than throwing.
                        data_main_layout.setVisibility(View.GONE);
                        no_data_main_view.setVisibility(View.VISIBLE);
                        showCustomToast("" + response.getMessage());
                    }
                } else {
                    data_main_layout.setVisibility(View.GONE);
                    no_data_main_view.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failure falls back to the empty view; an HttpException gets "网络错误", every
                // other error "服务器错误".
                data_main_layout.setVisibility(View.GONE);
                no_data_main_view.setVisibility(View.VISIBLE);
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    // 异常信息
                    httpEx.getMessage();
                    // 获取返回数据
                    httpEx.getResult();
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

    /**
     * Cancels the loaded booking using its id, branch number and charger number, all read from
     * `response`.
     */
    public void toCancleOrder() {
        if (response == null) {
            showCustomToast("参数不足");
            return;
        }
        CancleOrderRequest request = new CancleOrderRequest();
        AppBook appBook = new AppBook();
        appBook.setId(response.getData().getId());
        appBook.setBranchNo(response.getData().getBranchNo());
        appBook.setChargerNo(response.getData().getChargerNo());
        request.setAppBook(appBook);
        RequestParams params = BuildRequestParameterHelper.getCancleOrderRequest(request);
        mPost = x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is read as plain JSON; a missing "state" or "message" key throws, the
                // exception is only printed, and no toast appears.
                try {
                    JSONObject jo = new JSONObject(result);
                    boolean state = jo.getBoolean("state");
                    // finish() only schedules the close, so the message toast below still shows
                    // after a successful cancel.
                    if (state) {
                        //取消订单之后退出该界面
                        finish();
                    }
                    //显示提示信息
                    showCustomToast("" + jo.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed cancel leaves the screen and the booking display unchanged and only shows a
            // toast.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    // 异常信息
                    httpEx.getMessage();
                    // 获取返回数据
                    httpEx.getResult();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.right_btn:
                Intent intent = new Intent();
                intent.setClass(this, MyHistoryOrderListActivity.class);
                startActivity(intent);
                break;
            case R.id.cancle_btn://取消订单
                toCancleOrder();
                break;
            case R.id.to_order_btn://预定充电站
                openActivity(ListActivity.class);
                break;
            case R.id.right_copy_view://复制
                // Copies whatever the order number view currently shows, trimmed; it stays empty
                // until a details reply fills it, which is why it is checked first.
                String order_no = order_no_view.getText().toString().trim();
                if (TextUtils.isEmpty(order_no)) {
                    Toast.makeText(MyOrderDetailsActivity.this, "需要复制订单编号不存在", Toast.LENGTH_SHORT).show();
                } else {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("Label", order_no);

                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(MyOrderDetailsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Stops a pending request so its callback does not touch the views of a destroyed
        // activity.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }
}
