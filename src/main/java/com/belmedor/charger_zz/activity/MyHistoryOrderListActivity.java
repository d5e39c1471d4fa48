/*
 * Lists the signed-in user's past orders in a pull-to-refresh list, and shows a placeholder view
 * when loading fails or the server reports a false state. initData sends a user without a saved id
 * to the login screen and stops. Otherwise it sets up the adapter and the pull-down listener, both
 * of which getData relies on, and loads once. Every load, first or refreshed, posts the user id
 * and, when the state flag is true, hands the order data to the adapter. onFinished then ends the
 * refresh spinner.
 */
package com.belmedor.charger_zz.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.adapter.MyHistoryOrderListAdapter;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.MyOrderHistoryListRequest;
import com.belmedor.charger_zz.entity.MyOrderHistoryListResponse;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.pulltorefresh.library.PullToRefreshBase;
import com.belmedor.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_my_history_order_list)
public class MyHistoryOrderListActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.pull_refresh_listView)
    PullToRefreshListView pull_refresh_listView;
    @ViewInject(R.id.tv_back)  TextView tv_back;
    /**
     * Placeholder shown in place of the list whenever a load fails or reports a false state.
     */
    @ViewInject(R.id.no_data_main_view)  LinearLayout no_data_main_view;

    /**
     * Handle of the newest load; each pull overwrites it.
     */
    private org.xutils.common.Callback.Cancelable mPost;
    private String mUserId;
    private MyHistoryOrderListAdapter mAdapter;
    /**
     * Replaced, not filled, by each successful response.
     */
    private List<MyOrderHistoryListResponse.Data> orderList = new ArrayList<>();

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {
        tv_back.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The id saved at login is read once here and reused by every later getData call,
        // including refreshes.
        mUserId = SpUtils.getUserId(MyHistoryOrderListActivity.this);
        if(TextUtils.isEmpty(mUserId)){
            showCustomToast("请先登录");
            Intent intent = new Intent(MyHistoryOrderListActivity.this, LoginActivity.class);
            startActivity(intent);
            // finish and return stop setup here, so neither the adapter nor the refresh listener
            // is created for a user without an id.
            finish();
            return;
        }
        mAdapter = new MyHistoryOrderListAdapter(MyHistoryOrderListActivity.this);
        pull_refresh_listView.setAdapter(mAdapter);
        // Only pull-down refresh is enabled; the pull-up handler has no body.
        pull_refresh_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        pull_refresh_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

            }
        });
        getData();
    }

    public void getData() {
        MyOrderHistoryListRequest request = new MyOrderHistoryListRequest();
        Customer customer = new Customer();
        // Only the id goes into the customer object, whereas the money screens also send the
        // phone.
        customer.setId(mUserId);
        request.setCustomer(customer);

        RequestParams params = BuildRequestParameterHelper.getOrderHistoryListRequest(request);

        mPost = x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // A false state shows the server's message in a toast over the empty view. A null
                // parse result, as for an empty body, shows the empty view with no toast.
                MyOrderHistoryListResponse response = new Gson().fromJson(result, MyOrderHistoryListResponse.class);
                if (response != null) {
                    if (response.isState()) {
                        pull_refresh_listView.setVisibility(View.VISIBLE);
                        no_data_main_view.setVisibility(View.GONE);
                        orderList = response.getData();
                        mAdapter.setOrderData(orderList);
                    } else {
                        pull_refresh_listView.setVisibility(View.GONE);
                        no_data_main_view.setVisibility(View.VISIBLE);
                        showCustomToast("" + response.getMessage());
                    }
                } else {
                    pull_refresh_listView.setVisibility(View.GONE);
                    no_data_main_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                pull_refresh_listView.setVisibility(View.GONE);
                no_data_main_view.setVisibility(View.VISIBLE);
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
                // Called once the request ends, so the refresh indicator stops whether the load
                // succeeded, failed or was cancelled.
                pull_refresh_listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels the newest load unless it is already cancelled.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }
}
