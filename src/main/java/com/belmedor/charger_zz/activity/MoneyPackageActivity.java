/*
 * Shows the user's balance and a list of account records, and opens the recharge, top-up and
 * history screens. initData, and onRestart whenever the user comes back to this screen, fire two
 * independent posts. getAccountAccountInfo fills tv_yue and getAccountRechargeLog fills the
 * adapter built in initView. Neither reads the other's result, so they may finish in either order.
 * Both request handles are kept so that onDestroy can stop whichever requests are still pending.
 */
package com.belmedor.charger_zz.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.adapter.ItemClickListener;
import com.belmedor.charger_zz.adapter.MoneyUseAdapter;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.AccountInfoResponse;
import com.belmedor.charger_zz.entity.RechargeLogRequest;
import com.belmedor.charger_zz.entity.RechargeLogResponse;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_money_package)
public class MoneyPackageActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    @ViewInject(R.id.rv_list)
    private RecyclerView rv_list;

    @ViewInject(R.id.ll_see_all)
    private LinearLayout ll_see_all;

    @ViewInject(R.id.ll_chongzhi)
    private LinearLayout ll_chongzhi;

    @ViewInject(R.id.tv_yue)
    private TextView tv_yue;

    /**
     * Position of the tapped row. It starts at 0, so the adapter has a selection before any tap.
     */
    private int selectIndex = 0;

    /**
     * Each fetch overwrites its handle, so after one or more onRestart calls only the newest pair
     * can be cancelled in onDestroy.
     */
    private org.xutils.common.Callback.Cancelable mPost1, mPost2;
    ArrayList<RechargeLogResponse> list = new ArrayList<>();

    private MoneyUseAdapter adapter;


    @Override
    public void initView() {
        findViewById(R.id.ll_money_up).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        ll_chongzhi.setOnClickListener(this);
        ll_see_all.setOnClickListener(this);

        // Declares that the list's size does not change with adapter contents, and turns off the
        // list's own nested scrolling.
        rv_list.setHasFixedSize(true);
        rv_list.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_list.setLayoutManager(layoutManager);

        adapter = new MoneyUseAdapter(getContext());
        adapter.setList(list);
        adapter.setSelectIndex(selectIndex);
        adapter.setItemListener(this);
        rv_list.setAdapter(adapter);

    }

    @Override
    public void initEvent() {
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        getAccountAccountInfo();
        getAccountRechargeLog();
    }

    /**
     * Runs when the user returns from any screen started here, so the balance and the records are
     * read again instead of kept from the first load.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getAccountAccountInfo();
        getAccountRechargeLog();
    }

    private void getAccountRechargeLog() {
        Customer customer = new Customer();
        customer.setId(SpUtils.getUserId(this));
        customer.setPhone(SpUtils.getUserPhone(this));

        RechargeLogRequest request = new RechargeLogRequest();
        // An empty parameter bean sets neither opType nor useDate, unlike the history screen,
        // which always sends a month.
        request.setAccountRecordParameter(new RechargeLogRequest.AccountRecordParameterBean());
        request.setCustomer(customer);

        RequestParams params = BuildRequestParameterHelper.getAccountRechargeLog(request);

        mPost1 = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("result1", "result:" + result);

                // If parsing throws, this empty list is what reaches the adapter, so the previous
                // rows are cleared and 服务器错误 is shown.
                list = new ArrayList<>();

                try {
                    list = new Gson().fromJson(result, new TypeToken<List<RechargeLogResponse>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("服务器错误");
                }

                adapter.setData(list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void getAccountAccountInfo() {

        Customer request = new Customer();
        request.setId(SpUtils.getUserId(this));
        request.setPhone(SpUtils.getUserPhone(this));

        RequestParams params = BuildRequestParameterHelper.getAccountAccountInfo(request);

        mPost2 = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("result2", "result:" + result);
                // An empty body shows ¥0.00, but parsing still runs. Gson returns null for an
                // empty string, so the getAmount call throws. The exception is caught, and ¥0.00
                // stays on screen.
                if (TextUtils.isEmpty(result)) {
                    tv_yue.setText("¥0.00");
                }

                try {
                    AccountInfoResponse response = new Gson().fromJson(result, AccountInfoResponse.class);
                    // The stored amount is divided by 100 for display. For example, 1234 shows
                    // ¥12.34, and 100 shows ¥1.0, because %s prints the number's plain string
                    // form.
                    tv_yue.setText(String.format("¥%s", response.getAmount() / 100f));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both history rows open MoneyHistoryActivity and differ only in opType: ll_chongzhi
        // passes 1 for the recharge list, and ll_see_all passes 0 for the bill view.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_money_up:
                Intent intent = new Intent(getContext(), MoneyUpActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_submit:
                Intent intent2 = new Intent(getContext(), MoneyAddActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_chongzhi:
                Intent intent21 = new Intent(getContext(), MoneyHistoryActivity.class);
                intent21.putExtra("opType", 1);
                startActivity(intent21);
                break;
            case R.id.ll_see_all:
                Intent intent3 = new Intent(getContext(), MoneyHistoryActivity.class);
                intent3.putExtra("opType", 0);
                startActivity(intent3);
                break;
        }
    }

    @Override
    public void itemClick(int id, int position) {
        // The tapped position is kept and passed to the adapter. This screen does not reset it
        // when the list reloads.
        selectIndex = position;
        adapter.setSelectIndex(selectIndex);
    }

    @Override
    protected void onDestroy() {
        // Requests still loading end with the screen.
        if (mPost1 != null) {
            mPost1.cancel();
        }
        if (mPost2 != null) {
            mPost2.cancel();
        }
        super.onDestroy();
    }
}
