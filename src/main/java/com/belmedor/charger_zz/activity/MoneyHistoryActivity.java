/*
 * Shows one calendar month of account records for the signed-in user and lets the user pick
 * another month. The opType extra sets the title and decides whether the request is limited to
 * type 1 records. The month text in tv_time is both what the user sees and the month that
 * getAccountRechargeLog sends. Choosing a month in the picker rewrites tv_time and calls initData,
 * which posts the request. Its success callback parses a JSON array and hands it to the adapter
 * built in initView, so initView must have run before any response arrives.
 */
package com.belmedor.charger_zz.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.adapter.ItemClickListener;
import com.belmedor.charger_zz.adapter.MoneyUseAdapter;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.RechargeLogRequest;
import com.belmedor.charger_zz.entity.RechargeLogResponse;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.SpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_money_his)
public class MoneyHistoryActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {

    @ViewInject(R.id.rv_list)
    private RecyclerView rv_list;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    /**
     * Holds the rows last parsed. Each successful response replaces this reference rather than
     * filling the list, so the adapter gets new rows through setData, not through the list it was
     * first given.
     */
    ArrayList<RechargeLogResponse> list = new ArrayList<>();

    private TimePickerView timePickerView;
    /**
     * Handle of the most recent month request. Each call overwrites it, so onDestroy can cancel
     * only the latest one.
     */
    private org.xutils.common.Callback.Cancelable mPost1;

    /**
     * Read from the launching intent: 1 selects the recharge history view (历史充值), and any other
     * value, 0 when the extra is absent, selects the bill view (账单).
     */
    private int opType = 0;

    private MoneyUseAdapter adapter;

    /**
     * Year-month pattern used to show the month. Because the request reads tv_time back, it is
     * also the form of the useDate sent to the server.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    @Override
    public void initView() {
        opType = getIntent().getIntExtra("opType", 0);
        if (opType == 1) {
            tv_title.setText("历史充值");
        } else {
            tv_title.setText("账单");
        }

        // Starts on the current month, so the first load asks for this month's records.
        tv_time.setText(format.format(new Date()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_list.setLayoutManager(layoutManager);

        adapter = new MoneyUseAdapter(getContext());
        adapter.setList(list);
        adapter.setItemListener(this);
        rv_list.setAdapter(adapter);

        // The picker must exist before the time views can be clicked, since onClick calls show on
        // it.
        initPicker();
    }

    private void initPicker() {
        // onTimeSelect fires when the OK button calls returnData. It writes the month to tv_time
        // first, because the request built by initData reads the month from that view.
        timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_time.setText(format.format(date));
                initData();
            }
        }).setLayoutRes(R.layout.pickerview_title_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
                TextView tv_quit = (TextView) v.findViewById(R.id.tv_quit);
                // OK hands the wheel's date to onTimeSelect and then closes. Cancel only closes,
                // so the shown month and the list stay unchanged.
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.returnData();
                        timePickerView.dismiss();
                    }
                });

                tv_quit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePickerView.dismiss();
                    }
                });
            }
        }).setDate(Calendar.getInstance())
                .setType(new boolean[]{true, true, false, false, false, false})
                .setTextColorCenter(Color.parseColor("#323232"))
                .setTextColorOut(Color.parseColor("#878787"))
                .setLineSpacingMultiplier(2.5f)
                .setItemVisibleCount(5)
                .setContentTextSize(17)
                .setTitleText("选择时间")
                .build();
    }

    @Override
    public void initEvent() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_time).setOnClickListener(this);
        findViewById(R.id.iv_time).setOnClickListener(this);
    }

    @Override
    public void initData() {
        getAccountRechargeLog();
    }

    private void getAccountRechargeLog() {
        Customer customer = new Customer();
        customer.setId(SpUtils.getUserId(this));
        customer.setPhone(SpUtils.getUserPhone(this));

        RechargeLogRequest request = new RechargeLogRequest();
        RechargeLogRequest.AccountRecordParameterBean parameterBean = new RechargeLogRequest.AccountRecordParameterBean();
        // Only the recharge view sets opType on the bean. For the bill view the field keeps
        // whatever default the bean has.
        if (opType == 1) {
            parameterBean.setOpType(1);
        }
        // The month string goes out exactly as shown, so tv_time must hold yyyy-MM text whenever
        // this runs.
        parameterBean.setUseDate(tv_time.getText().toString());
        request.setAccountRecordParameter(parameterBean);
        request.setCustomer(customer);

        RequestParams params = BuildRequestParameterHelper.getAccountRechargeLog(request);

        mPost1 = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("result1", "result:" + result);

                // If parsing throws, this empty list is what reaches the adapter, so the previous
                // month's rows are cleared, and "服务器错误" is shown.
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
                // HttpException failures show 网络错误 (network error) and all others show 服务器错误
                // (server error). Neither path touches the adapter, so the rows from the last
                // successful load stay on screen.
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
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_time:
            case R.id.iv_time:
                // Each opening resets the wheels to the current month rather than to the month
                // being shown, and retitles the picker 选择月份.
                Calendar calendar = Calendar.getInstance();
                timePickerView.setTitleText("选择月份");
                timePickerView.setDate(calendar);
                timePickerView.show();
                break;
        }
    }

    /**
     * Taps on items have no effect on this screen.
     */
    @Override
    public void itemClick(int id, int position) {

    }

    @Override
    protected void onDestroy() {
        // A month's request still loading ends with the screen.
        if (mPost1 != null) {
            mPost1.cancel();
        }
        super.onDestroy();
    }
}
