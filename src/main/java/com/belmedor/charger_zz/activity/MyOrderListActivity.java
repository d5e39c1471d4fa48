/*
 * Lists the signed-in user's unfinished bookings with pull-down refresh. initData checks for a
 * stored user id and sends the user to login if there is none. It then attaches the adapter, the
 * pull-down listener and the row click listener, and posts a request carrying the customer's id
 * and phone. The callback's onFinished stops the refresh indicator after the request ends. Tapping
 * a row logs that item as JSON and opens ToOrderDetailsActivity. mPost holds the latest request so
 * onDestroy can cancel it.
 */
package com.belmedor.charger_zz.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.adapter.MyOrderListAdapter;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.CollectionListRequest;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.newinterface.bean.MyOrderLModel;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.pulltorefresh.library.PullToRefreshBase;
import com.belmedor.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的订单：未完成
 */

@ContentView(R.layout.layout_my_order_list)
public class MyOrderListActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.right_btn)
    TextView right_btn;
    @ViewInject(R.id.tv_back)
    TextView tv_back;
    @ViewInject(R.id.pull_refresh_listView)
    PullToRefreshListView pull_refresh_listView;
    private MyOrderListAdapter mAdapter;
    /**
     * This list is handed to the adapter in initData and starts empty.
     */
    private List<MyOrderLModel> orderList = new ArrayList<>();

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {
        tv_back.setOnClickListener(this);
        right_btn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mUserId = SpUtils.getUserId(MyOrderListActivity.this);
        if (TextUtils.isEmpty(mUserId)) {
            showCustomToast("请先登录");
            Intent intent = new Intent(MyOrderListActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        mAdapter = new MyOrderListAdapter(this);
        pull_refresh_listView.setAdapter(mAdapter);
        // PULL_FROM_START enables only the pull-down gesture, so the pull-up handler below is not
        // reached.
        pull_refresh_listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });
        pull_refresh_listView.setOnItemClickListener(new CollectionListItemClickListener());
        // getData is asynchronous, so setOrderData on the next line runs before any reply arrives
        // and gives the adapter the orderList reference as it is at that moment.
        getData();
        mAdapter.setOrderData(orderList);
    }


    private String mUserId;
    private Cancelable mPost;

    public void getData() {
        CollectionListRequest request = new CollectionListRequest();
        Customer customer = new Customer();
        customer.setId(mUserId);
        // The phone number is sent along with the id; both come from stored preferences.
        customer.setPhone(SpUtils.getUserPhone(MyOrderListActivity.this));
        request.setCustomer(customer);
        RequestParams params = BuildRequestParameterHelper.getCollectionRequest(request);
        mPost = x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
            }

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
                // onFinished runs after both success and error, so the refresh indicator is
                // stopped whichever way the request ends.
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
            case R.id.right_btn:
                Intent intent = new Intent();
                intent.setClass(this, MyHistoryOrderListActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels a pending request so its callbacks do not run against a destroyed list.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }

    /**
     * 列表条目点击事件
     */
    public class CollectionListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is fetched from the adapter by the clicked position and logged under the tag
            // "MSG". The details screen is started without extras, so it does not receive this
            // item.
            MyOrderLModel item = (MyOrderLModel) mAdapter.getItem(position);
            Log.i("MSG", "item的数据详情是：" + new Gson().toJson(item));
            //订单详情界面
            startActivity(new Intent(MyOrderListActivity.this, ToOrderDetailsActivity.class));

        }
    }
}
