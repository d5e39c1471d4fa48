/*
 * Lists the stations returned by the collection request for the logged-in user, with
 * pull-to-refresh. After the login check, initData binds a StationAdapter and calls getData.
 * getData posts the user id and phone, parses a TerminalStation list and gives it to the adapter;
 * an empty list shows a dialog that closes the page. Tapping a row opens StationDetailActivity,
 * and RESULT_OK from that page reloads the list. The pending request is kept in mPost so that
 * onDestroy can cancel it.
 */
package com.belmedor.charger_zz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.adapter.StationAdapter;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.CollectionListRequest;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.Constant;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.util.TerminalStationHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 收藏列表页面
 */

@ContentView(R.layout.layout_collection)
public class CollectionActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tv_back)
    TextView tv_back;

    @ViewInject(R.id.lv_collection)
    ListView lv_collection;

    /**
     * Replaced by each parsed response before it is passed to the adapter.
     */
    private List<TerminalStation> stationList = new ArrayList<>();
    private StationAdapter mAdapter;
    /**
     * Holds the latest collection request so that onDestroy can cancel it; each getData call
     * overwrites it.
     */
    private Callback.Cancelable mPost;
    private String mUserId;

    @Override
    public void initView() {

        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme);
        // A pull goes through FileSwapRefreshListener, which disables the layout until onFinished
        // enables it again.
        mSwipeRefreshLayout.setOnRefreshListener(new FileSwapRefreshListener());
    }

    @Override
    public void initEvent() {
        tv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mUserId = SpUtils.getUserId(this);
        // Without a stored user id the page redirects to LoginActivity before the adapter is
        // created, so getData never runs.
        if (TextUtils.isEmpty(mUserId)) {
            showCustomToast("请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // The adapter is created only after the login check. getData's callbacks use it, so
        // getData depends on initData having run.
        mAdapter = new StationAdapter(this);
        lv_collection.setAdapter(mAdapter);
        lv_collection.setOnItemClickListener(new CollectionListItemClickListener());

        getData();
    }

    public void getData() {

        CollectionListRequest request = new CollectionListRequest();

        // The request identifies the user by the stored id and phone.
        Customer customer = new Customer();
        customer.setId(mUserId);
        customer.setPhone(SpUtils.getUserPhone(this));
        request.setCustomer(customer);

        RequestParams params = BuildRequestParameterHelper.getCollectionRequest(request);

        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("onSuccess",result);
                // An empty body leaves the current list as it is, and onFinished still stops the
                // refresh spinner.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                Gson gson = new Gson();
                // stationList can become null here; the check below treats null like an empty
                // list.
                stationList = gson.fromJson(result, new TypeToken<List<TerminalStation>>() {
                }.getType());
                if (stationList != null && stationList.size() > 0) {

                    // The return value of this call is ignored; only the list passed in is shown.
                    TerminalStationHelper.getStationList(stationList);

                    mAdapter.setStationData(stationList);
                } else {
                    // When there are no collected stations, the dialog's button closes the page.
                    // This can also happen after a refresh or after returning from the detail
                    // page.
                    showAlertDialog("温馨提示!", "暂时没有收藏记录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Whether the throwable is an HttpException decides which of the two toasts is
                // shown.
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after every outcome, so the layout that onRefresh disabled is enabled again
                // and the spinner stops.
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public class FileSwapRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Disabled so that another pull cannot start a second request while this one runs.
            mSwipeRefreshLayout.setEnabled(false);
            getData();
        }
    }

    public class CollectionListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter's item at the tapped position goes to the detail page as an Intent
            // extra; a null item is ignored.
            TerminalStation item = (TerminalStation)mAdapter.getItem(position);
            if (item != null) {

                Intent intent = new Intent(CollectionActivity.this, StationDetailActivity.class);
                intent.putExtra("terminalStation", item);
                // Started for a result so that onActivityResult can reload the list when the
                // detail page returns RESULT_OK.
                startActivityForResult(intent, Constant.STATION_DETAIL_REQUESTCODE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Both the back key and the back arrow simply close the page.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the detail request code reloads, and this reload leaves the refresh
        // layout enabled.
        if (requestCode == Constant.STATION_DETAIL_REQUESTCODE && resultCode == RESULT_OK) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the latest request, held in mPost, is cancelled.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }

}
