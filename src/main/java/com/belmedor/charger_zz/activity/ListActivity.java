/*
 * Shows the charging stations of one fixed city in a pull-to-refresh list, with a search box and
 * three drop-down panels: chip filters, a distance limit and an ordering choice. getData posts a
 * request through xUtils, the cache and network callbacks store the reply text in mResult, and
 * onFinished hands that text to getTerminalStation. getTerminalStation parses it off the main
 * thread and copies it into stationList on the UI thread. stationList is the master list: search
 * and distance build new lists from it, and ordering sorts it in place, all without a new request.
 * The filter panel's confirm button sends a new request instead.
 */
package com.belmedor.charger_zz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.tools.ScreenUtils;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.adapter.AutoPutAdapter;
import com.belmedor.charger_zz.adapter.ChooseTimeAdapter;
import com.belmedor.charger_zz.adapter.DistancewindowAdapter;
import com.belmedor.charger_zz.adapter.StationAdapter;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.ChooseBean;
import com.belmedor.charger_zz.entity.CityInfoBean;
import com.belmedor.charger_zz.message.MessageEvent;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.ChooseDataUtil;
import com.belmedor.charger_zz.util.Constant;
import com.belmedor.charger_zz.util.TerminalStationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//列表
@ContentView(R.layout.activity_list)
public class ListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ChooseTimeAdapter.onChooseItemClickListener {

    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;

    @ViewInject(R.id.et_input)
    public AutoCompleteTextView et_input;

    @ViewInject(R.id.iv_search)
    public ImageView iv_search;
    @ViewInject(R.id.tv_location)
    public TextView tv_location;
    @ViewInject(R.id.iv_switch)
    public LinearLayout iv_switch;
    @ViewInject(R.id.ll_choose)
    public LinearLayout ll_choose;
    @ViewInject(R.id.ll_distance)
    public LinearLayout ll_distance;
    @ViewInject(R.id.ll_comprehensive)
    public LinearLayout ll_comprehensive;
    @ViewInject(R.id.tv_choose)
    public TextView tv_choose;
    @ViewInject(R.id.tv_comprehensive)
    public TextView tv_comprehensive;
    @ViewInject(R.id.tv_distance)
    public TextView tv_distance;

    @ViewInject(R.id.iv_choose)
    public ImageView iv_choose;
    @ViewInject(R.id.iv_comprehensive)
    public ImageView iv_comprehensive;
    @ViewInject(R.id.iv_distance)
    public ImageView iv_distance;


    /**
     * The three panels stay null until their header is first tapped; every dismiss call checks for
     * null because of that.
     */
    private PopupWindow mChooseWindow;
    private PopupWindow mDistanceWindow;
    /**
     * Master station list, created in initView and refilled after each parse. initEvent hands this
     * same object to the adapter, so it must exist before then.
     */
    private ArrayList<TerminalStation> stationList = null;
    private StationAdapter adapter;
    private List<ChooseBean> mChoseTime;
    private List<ChooseBean> mChoseMarker;
    private List<ChooseBean> mChoseBiao;
    private ChooseTimeAdapter mChooseTimeAdapter;
    private ChooseTimeAdapter mMarkerAdapter;
    private ChooseTimeAdapter mBiaoAdapter;
    private PopupWindow mCompareWindow;
    /**
     * Handle of the latest request, kept so onDestroy can cancel it if it is still running.
     */
    private Callback.Cancelable mPost;
    /**
     * Not reset between requests, so after a failed request onFinished parses the text kept from
     * the previous reply.
     */
    private String mResult;
    /**
     * Scratch result lists for search, distance and ordering; each is cleared at the start of its
     * use.
     */
    private List<TerminalStation> fitlerList = new ArrayList<>();
    private List<TerminalStation> fitlerDistanceList = new ArrayList<>();
    private List<TerminalStation> fitlerCompareList = new ArrayList<>();
    private List<ChooseBean> mChoseFitler = new ArrayList<>();
    /**
     * Status sent by getFilterData: 0, or 1 when any time chip is selected.
     */
    private int type = 0;
    /**
     * Marker chip names parsed as integers and sent as the level array.
     */
    private List<Integer> levList = new ArrayList<>();
    /**
     * Initial popup width; createPopuWindow later sets the width again from ScreenUtils.
     */
    private int mScreenWidth;
    private AutoPutAdapter mAutoPutAdapter;
    /**
     * Rows highlighted in the ordering panel and the distance panel; each is updated when a row is
     * picked and restored when the panel is rebuilt.
     */
    private int CSelectIndex = 2;
    private int DSelectIndex = 0;

    @Override
    public void initData() {
        // First load: status 0, no levels, and a cached reply is not accepted as final.
        getData(0, null, false);
    }

    @Override
    public void initView() {
        stationList = new ArrayList<>();
        mRefreshLayout.setColorSchemeResources(R.color.theme);
        // The refresh listener disables swiping, and getTerminalStation enables it again when the
        // reply has been handled.
        mRefreshLayout.setOnRefreshListener(new ListRefushListener());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        String cityName = "哈尔滨";
        if (TextUtils.isEmpty(cityName)) {
            tv_location.setText("郑州市");
        } else {
            tv_location.setText(cityName);
        }
        mAutoPutAdapter = new AutoPutAdapter(ListActivity.this);
        et_input.setAdapter(mAutoPutAdapter);
        et_input.setThreshold(1);//设置输入一个字符 开始搜索
        et_input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion only fills the box with the station name. The search icon
                // then filters on that exact name.
                TerminalStation bean = (TerminalStation) mAutoPutAdapter.getItem(position);
                if (bean != null) {
                    et_input.setText(bean.getInfo().getName());
                }
            }
        });
        // Registered so finishActivity receives MessageEvents; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void getData(final int status, Object[] lve, final boolean iscache) {
        // The city is always the same literal. status, lve and iscache come from the caller, and
        // the last argument is an empty string.
        RequestParams params = BuildRequestParameterHelper.getTerminalStation_Request(this,  "哈尔滨", status, lve, iscache,"");
        mPost = x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning true accepts the cached text as the answer. Returning false still asks
                // the network, whose reply then overwrites mResult in onSuccess.
                mResult = result;
                if (iscache) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSuccess(String result) {
                // An empty network reply does not overwrite the text, so a cached copy stored by
                // onCache survives it.
                if (!TextUtils.isEmpty(result)) {
                    mResult = result;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP status failures get one toast and every other exception gets another. In
                // both cases mResult keeps its older value.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    String msg = httpEx.getMessage();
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
                // xUtils calls onFinished after success, error or cancel. Parsing therefore runs
                // in every case, and this is also what stops the refresh spinner.
                getTerminalStation(mResult);
            }
        });
    }

    //获取终点站
    private void getTerminalStation(final String result) {
        // With no text, only the spinner and the swipe gesture are reset, and the list keeps what
        // it showed.
        if (!TextUtils.isEmpty(result)) {
            // Gson parsing runs on an xUtils background task. Views and stationList are touched
            // only in the post below, which runs on the UI thread.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    final ArrayList<TerminalStation> list = gson.fromJson(result, new TypeToken<List<TerminalStation>>() {
                    }.getType());
                    // The new list is prepared here and replaces stationList's contents on the UI
                    // thread, where the adapters read it. An empty answer empties stationList, so
                    // the list clears and the toast below says that nothing matched.
                    if (list != null) {
                        TerminalStationHelper.getStationList(list);
                    }
                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            if (list != null) {
                                stationList.clear();
                                stationList.addAll(list);
                            }
                            // Enables swiping again after ListRefushListener disabled it for the
                            // pull.
                            mRefreshLayout.setEnabled(true);
                            mRefreshLayout.setRefreshing(false);
                            // The adapter gets the master list again, which replaces any search or
                            // distance result that was on screen.
                            adapter.setStationData(stationList);
                            if (stationList != null && stationList.size() > 0) {
                                // Suggestions are updated only when stations arrived. Otherwise
                                // the old suggestions stay and a toast is shown.
                                mAutoPutAdapter.setData(stationList);
                            } else {
                                showCustomToast("没有获取到充电站信息,请重新选择");
                            }
                        }
                    });
                }
            });
        } else {
            mRefreshLayout.setEnabled(true);
            mRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void initEvent() {
        // The adapter must exist before the first reply arrives, because getTerminalStation and
        // every filter call setStationData on it.
        adapter = new StationAdapter(context);
        listView.setAdapter(adapter);
        adapter.setStationData(stationList);
        iv_search.setOnClickListener(this);
        iv_switch.setOnClickListener(this);
        ll_choose.setOnClickListener(this);
        ll_distance.setOnClickListener(this);
        ll_comprehensive.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }


    //设置返回键
    @Override
    public void onBackPressed() {
        // The result always carries the fixed city name under "cityname", with
        // Constant.STATIONR_RESPONECODE as the result code.
        Intent intent = new Intent();
        intent.putExtra("cityname", "哈尔滨");
        setResult(Constant.STATIONR_RESPONECODE, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels the request only if it is still pending.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }

    @Subscribe
    public void finishActivity(MessageEvent messageEvent) {
        // Every MessageEvent reaches this method, but only the text "finish" closes the screen.
        if (messageEvent.getMessage().equals("finish")) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each header first restyles the three headers and closes the other two panels, then
        // toggles its own panel.
        switch (v.getId()) {
            case R.id.iv_search:
                searchStation();
                break;
            case R.id.iv_switch:
                finish();
                break;
            case R.id.ll_choose:
                setChooseWindowVisble();
                showChoosePopuwindow();
                break;
            case R.id.ll_distance:
                setdistanceWindowVisble();
                showDistancePopuwindow();
                break;
            case R.id.ll_comprehensive:
                setCompareindowVisble();
                showComprrhensive();
                break;
            // ll_remain_room is the area below each panel's content. Tapping it closes whichever
            // panel is open.
            case R.id.ll_remain_room:
                if (mDistanceWindow != null && mDistanceWindow.isShowing()) {
                    mDistanceWindow.dismiss();
                }
                if (mChooseWindow != null && mChooseWindow.isShowing()) {
                    mChooseWindow.dismiss();
                }
                if (mCompareWindow != null && mCompareWindow.isShowing()) {
                    mCompareWindow.dismiss();
                }
                break;
        }
    }

    //搜索充电站
    private void searchStation() {
        // Match is by exact, case-sensitive name. Empty input restores the full list.
        fitlerList.clear();
        if (stationList != null && stationList.size() > 0) {
            String s = et_input.getText().toString();
            if (TextUtils.isEmpty(s)) {
                fitlerList.addAll(stationList);
            } else {
                for (TerminalStation stationBean : stationList) {
                    String name = stationBean.getInfo().getName();
                    if (name.equals(s)) {
                        fitlerList.add(stationBean);
                    }
                }
            }
            // The box is cleared after every search, whether or not anything matched.
            et_input.setText("");
            // When nothing matches, the adapter keeps showing its previous data and no message is
            // given.
            if (fitlerList.size() > 0) {
                adapter.setStationData(fitlerList);
            }
        } else {
            showCustomToast("没有搜到该城市的场站");
        }
    }

    /**
     * Marks the distance header as active (theme colour, up arrow) and the other two as inactive,
     * and closes their panels.
     */
    public void setdistanceWindowVisble() {
        if (mCompareWindow != null && mCompareWindow.isShowing()) {
            mCompareWindow.dismiss();
        }
        if (mChooseWindow != null && mChooseWindow.isShowing()) {
            mChooseWindow.dismiss();
        }
        tv_distance.setTextColor(getResources().getColor(R.color.theme));
        tv_comprehensive.setTextColor(getResources().getColor(R.color.black));
        tv_choose.setTextColor(getResources().getColor(R.color.black));
        iv_distance.setImageResource(R.drawable.up_2);
        iv_comprehensive.setImageResource(R.drawable.down_2);
        iv_choose.setImageResource(R.drawable.down_2);
    }

    /**
     * Same pattern as setdistanceWindowVisble, with the ordering header marked as active.
     */
    public void setCompareindowVisble() {
        if (mDistanceWindow != null && mDistanceWindow.isShowing()) {
            mDistanceWindow.dismiss();
        }
        if (mChooseWindow != null && mChooseWindow.isShowing()) {
            mChooseWindow.dismiss();
        }
        tv_distance.setTextColor(getResources().getColor(R.color.black));
        tv_comprehensive.setTextColor(getResources().getColor(R.color.theme));
        tv_choose.setTextColor(getResources().getColor(R.color.black));
        iv_distance.setImageResource(R.drawable.down_2);
        iv_comprehensive.setImageResource(R.drawable.up_2);
        iv_choose.setImageResource(R.drawable.down_2);
    }

    /**
     * Same pattern, with the filter header marked as active.
     */
    public void setChooseWindowVisble() {
        if (mDistanceWindow != null && mDistanceWindow.isShowing()) {
            mDistanceWindow.dismiss();
        }
        if (mCompareWindow != null && mCompareWindow.isShowing()) {
            mCompareWindow.dismiss();
        }
        tv_distance.setTextColor(getResources().getColor(R.color.black));
        tv_comprehensive.setTextColor(getResources().getColor(R.color.black));
        tv_choose.setTextColor(getResources().getColor(R.color.theme));
        iv_distance.setImageResource(R.drawable.down_2);
        iv_comprehensive.setImageResource(R.drawable.down_2);
        iv_choose.setImageResource(R.drawable.up_2);

    }

    //删选条件
    private void showChoosePopuwindow() {
        // First tap builds the panel with three horizontal chip rows. createPopuWindow also shows
        // it, so this branch opens the panel as well.
        if (mChooseWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_choosewindow, null);
            RecyclerView lv_time = view.findViewById(R.id.lv_time);
            LinearLayout ll_remain_room = view.findViewById(R.id.ll_remain_room);
            ll_remain_room.setOnClickListener(this);
            RecyclerView lv_marker = view.findViewById(R.id.lv_marker);
            RecyclerView lv_biaozhun = view.findViewById(R.id.lv_biaozhun);
            mChooseTimeAdapter = new ChooseTimeAdapter(this);
            mChoseTime = ChooseDataUtil.getTerminalState1();
            setListView(lv_time, mChooseTimeAdapter, mChoseTime);
            mMarkerAdapter = new ChooseTimeAdapter(this);
            mChoseMarker = ChooseDataUtil.getChoseMarker();
            setListView(lv_marker, mMarkerAdapter, mChoseMarker);
            mBiaoAdapter = new ChooseTimeAdapter(this);
            mChoseBiao = ChooseDataUtil.getChosebiaozhun();
            setListView(lv_biaozhun, mBiaoAdapter, mChoseBiao);
            Button bu_ok = view.findViewById(R.id.bu_ok);
            // All three chip rows report taps to this activity's onClick(View, ChooseBean, int).
            // getType then tells the rows apart by the bean's type.
            mChooseTimeAdapter.setChooseItemClickListener(this);
            mMarkerAdapter.setChooseItemClickListener(this);
            mBiaoAdapter.setChooseItemClickListener(this);
            bu_ok.setOnClickListener(new OnchooseOnclickListener());
            mChooseWindow = createPopuWindow(view, ll_choose);
            // Any dismissal, by chip confirm, outside tap or header switch, returns all three
            // headers to black with down arrows.
            mChooseWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_distance.setTextColor(getResources().getColor(R.color.black));
                    tv_comprehensive.setTextColor(getResources().getColor(R.color.black));
                    tv_choose.setTextColor(getResources().getColor(R.color.black));
                    iv_distance.setImageResource(R.drawable.down_2);
                    iv_comprehensive.setImageResource(R.drawable.down_2);
                    iv_choose.setImageResource(R.drawable.down_2);
                }
            });

        } else {
            // Later taps toggle the panel. The true flag reloads the chip lists from
            // ChooseDataUtil before it is shown again.
            freshPopWindow(mChooseWindow, ll_choose, true);
        }
    }

    /**
     * Toggles a panel: a showing panel is closed, and a hidden one is refreshed if asked and
     * dropped below its header. Callers pass only panels that already exist.
     */
    private void freshPopWindow(PopupWindow popupWindow, View tv, boolean isfushAdapter) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (isfushAdapter) {
                //设置适配器更新数据
                setAdapterUpdate();
            }
            popupWindow.showAsDropDown(tv);
        }
    }


    private void setListView(RecyclerView lv_time, ChooseTimeAdapter adapter, List<ChooseBean> bean) {
        // Horizontal orientation puts each chip group in a single scrolling row.
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        lv_time.setLayoutManager(manager);
        lv_time.setAdapter(adapter);
        adapter.setData(bean);
    }

    private void setAdapterUpdate() {
        // The fields are reassigned as well as the adapters, so getType and getFilterData work on
        // the same lists the chips now show.
        mChoseBiao = ChooseDataUtil.getChosebiaozhun();
        mChoseMarker = ChooseDataUtil.getChoseMarker();
        mChoseTime = ChooseDataUtil.getTerminalState1();
        mChooseTimeAdapter.setData(mChoseTime);
        mMarkerAdapter.setData(mChoseMarker);
        mBiaoAdapter.setData(mChoseBiao);
    }

    //Item点击事件
    @Override
    public void onClick(View view, ChooseBean bean, int positon) {
        // select is the chip's state before the tap. A selected chip turns black on grey, an
        // unselected one turns green, and getType then flips the stored flag.
        String type = bean.getType();
        String name = bean.getName();
        boolean select = bean.isSelect();
        if (select) {
            ((TextView) view).setTextColor(getResources().getColor(R.color.black));
            view.setBackgroundResource(R.drawable.shape_lightgrey);
            getType(positon, type, select);
        } else {
            ((TextView) view).setTextColor(getResources().getColor(R.color.green));
            view.setBackgroundResource(R.drawable.shape_green);
            getType(positon, type, select);
        }
    }

    private void getType(int positon, String type, boolean select) {
        // Type "1" is the time row, "2" the marker row and "3" the standard row. Any other type
        // changes nothing.
        if (type.equals("1")) {
            setChoosefrush(mChoseTime, positon, select, mChooseTimeAdapter);
        } else if (type.equals("2")) {
            setChoosefrush(mChoseMarker, positon, select, mMarkerAdapter);
        } else if (type.equals("3")) {
            setChoosefrush(mChoseBiao, positon, select, mBiaoAdapter);
        }
    }

    //切换选中状态
    public void setChoosefrush(List<ChooseBean> list, int position, boolean isSelect, ChooseTimeAdapter adapter) {
        // Stores the opposite of the state before the tap. For example, an unselected chip at
        // position 2 becomes selected at position 2 of that row's list.
        ChooseBean bean = list.get(position);
        bean.setSelect(!isSelect);
    }


    //确定按钮
    public class OnchooseOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Confirm sends a new request built from the selected chips.
            if (v.getId() == R.id.bu_ok) {
                getFilterData();
            }
        }
    }

    public void getFilterData() {
        // All three accumulators are reset so choices from an earlier confirm do not carry over.
        mChoseFitler.clear();
        type = 0;
        levList.clear();
        // Only the time and marker rows are read; chips selected in the standard row never reach
        // the request.
        for (ChooseBean bean : mChoseTime) {
            boolean select = bean.isSelect();
            if (select) {
                mChoseFitler.add(bean);
            }
        }
        for (ChooseBean bean : mChoseMarker) {
            boolean select = bean.isSelect();
            if (select) {
                mChoseFitler.add(bean);
            }
        }
        // The panel closes before the request is sent, and its dismiss listener resets the
        // headers.
        if (mChooseWindow != null && mChooseWindow.isShowing()) {
            mChooseWindow.dismiss();
        }
        if (mChoseFitler.size() > 0) {
            for (ChooseBean bean : mChoseFitler) {
                String type1 = bean.getType();
                if (type1.equals("1")) {
                    // type1 is "1" here, so type becomes 1 however many time chips are selected.
                    type = Integer.valueOf(type1);
                } else if (type1.equals("2")) {
                    // Marker names must be integer text, or Integer.valueOf throws. For example,
                    // time selected plus markers "60" and "120" gives getData(1, [60, 120],
                    // false).
                    levList.add(Integer.valueOf(bean.getName()));
                }
            }
            // Without marker chips the level array is null rather than empty.
            if (levList.size() == 0) {
                getData(type, null, false);
            } else {
                getData(type, levList.toArray(), false);
            }
        } else {
            // With nothing selected this is a plain reload with status 0.
            getData(type, null, false);
        }

    }

    //刷新
    public class ListRefushListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Swiping stays off until the reply is handled, so a second pull cannot start a
            // request on top of the first.
            mRefreshLayout.setEnabled(false);
            getData(0, null, false);
        }
    }

    private void showComprrhensive() {
        // First tap builds the ordering panel from ChooseDataUtil.getComprrhensive labels, reusing
        // the distance panel's layout.
        if (mCompareWindow == null) {
            final List<String> distanceList = ChooseDataUtil.getComprrhensive();
            View view = getLayoutInflater().inflate(R.layout.layout_distancewindow, null);
            final ListView distanceListView = (ListView) view.findViewById(R.id.listview);
            LinearLayout ll_remain_room = view.findViewById(R.id.ll_remain_room);
            ll_remain_room.setOnClickListener(this);
            distanceListView.setDivider(null);
            final DistancewindowAdapter adapter = new DistancewindowAdapter(this, distanceList);
            adapter.setIsSelectIndex(CSelectIndex);
            distanceListView.setAdapter(adapter);
            distanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The header shows the chosen label, the row index is remembered for the
                    // highlight, and the list is sorted even if the chosen row is the current one.
                    String name = distanceList.get(position);
                    tv_comprehensive.setText(name);
                    CSelectIndex = position;
                    adapter.setIsSelectIndex(CSelectIndex);
                    if (mCompareWindow != null) {
                        mCompareWindow.dismiss();
                    }
                    sortListWithCompare(name, fitlerCompareList);
                }
            });

            mCompareWindow = createPopuWindow(view, ll_comprehensive);
            mCompareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_distance.setTextColor(getResources().getColor(R.color.black));
                    tv_comprehensive.setTextColor(getResources().getColor(R.color.black));
                    tv_choose.setTextColor(getResources().getColor(R.color.black));
                    iv_distance.setImageResource(R.drawable.down_2);
                    iv_comprehensive.setImageResource(R.drawable.down_2);
                    iv_choose.setImageResource(R.drawable.down_2);
                }
            });

        } else {
            // false: this panel has no chips to reload.
            freshPopWindow(mCompareWindow, ll_comprehensive, false);
        }
    }

    //综合排序
    private void sortListWithCompare(String distance, List<TerminalStation> stations) {
        // fitlerCompareList is only cleared. The sort is applied to stationList itself, so the new
        // order also carries into later search and distance results.
        stations.clear();
        if (stationList != null && stationList.size() > 0) {
            sortListWithMarker(distance, stationList);
        } else {
            showCustomToast("暂未搜到充电场站,请切换城市重新搜索试试");
        }
    }

    //按好评或距离进行排序
    private void sortListWithMarker(String distance, List<TerminalStation> stations) {
        // "好评优先" sorts by comment level, highest first; every other label sorts by getLength,
        // smallest first. For example, levels 3, 5, 4 become 5, 4, 3. Collections.sort is stable,
        // so ties keep their earlier order.
        if (distance.equals("好评优先")) {
            Collections.sort(stations, new Comparator<TerminalStation>() {
                @Override
                public int compare(TerminalStation o1, TerminalStation o2) {
                    if (o1.getInfo().getCommentLevel() > o2.getInfo().getCommentLevel()) {
                        return -1;
                    } else if (o1.getInfo().getCommentLevel() < o2.getInfo().getCommentLevel()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        } else {
            Collections.sort(stations, new Comparator<TerminalStation>() {
                @Override
                public int compare(TerminalStation o1, TerminalStation o2) {
                    if (o1.getLength() > o2.getLength()) {
                        return 1;
                    } else if (o1.getLength() < o2.getLength()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        // Whatever list was sorted is handed to the adapter; an empty list gives a toast instead.
        if (stations.size()>0){
            adapter.setStationData(stations);
        }else {
            showCustomToast("没有查询到对应的场站信息,请重新选择");
        }
    }

    //距离
    private void showDistancePopuwindow() {
        // First tap builds the distance panel from ChooseDataUtil.getDistance labels with the
        // current DSelectIndex highlighted.
        if (mDistanceWindow == null) {
            final List<String> distanceList = ChooseDataUtil.getDistance();
            View view = getLayoutInflater().inflate(R.layout.layout_distancewindow, null);
            final ListView distanceListView = (ListView) view.findViewById(R.id.listview);
            LinearLayout ll_remain_room = view.findViewById(R.id.ll_remain_room);
            ll_remain_room.setOnClickListener(this);
            distanceListView.setDivider(null);
            final DistancewindowAdapter adapter = new DistancewindowAdapter(this, distanceList);
            adapter.setIsSelectIndex(DSelectIndex);
            distanceListView.setAdapter(adapter);
            distanceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String name = distanceList.get(position);
                    if (mDistanceWindow != null) {
                        mDistanceWindow.dismiss();
                    }
                    // The header text and highlight change only when the filter kept at least one
                    // station, so a choice that matched nothing leaves the previous label.
                    boolean b = sortListWithDistance(name, fitlerDistanceList);
                    if (b) {
                        tv_distance.setText(name);
                        DSelectIndex = position;
                        adapter.setIsSelectIndex(DSelectIndex);
                    }
                }
            });

            mDistanceWindow = createPopuWindow(view, ll_distance);
            mDistanceWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_distance.setTextColor(getResources().getColor(R.color.black));
                    tv_comprehensive.setTextColor(getResources().getColor(R.color.black));
                    tv_choose.setTextColor(getResources().getColor(R.color.black));
                    iv_distance.setImageResource(R.drawable.down_2);
                    iv_comprehensive.setImageResource(R.drawable.down_2);
                    iv_choose.setImageResource(R.drawable.down_2);
                }
            });

        } else {
            freshPopWindow(mDistanceWindow, ll_distance, false);
        }
    }

    //按照距离进行筛选
    private boolean sortListWithDistance(String distance, List<TerminalStation> stations) {
        // The result list is rebuilt from stationList each time, so limits do not stack.
        stations.clear();
        if (stationList != null && stationList.size() > 0) {
            // "不限" shows every station and always counts as success.
            if (distance.equals("不限")) {
                stations.addAll(stationList);
                adapter.setStationData(stations);
                return true;
            } else {
                return sortList(distance, stations);
            }
        } else {
            showCustomToast("该城市暂未搜到充电场站,请切换城市重新搜索试试");
            return false;
        }
    }

    //筛选距离范围内的场站
    private boolean sortList(String distance, List<TerminalStation> stations) {
        //获取距离
        String[] split = distance.split("km");
        // Splitting on "km" leaves the number in front, for example "5km" gives "5" and 5.0. A
        // label without a leading number makes Double.valueOf throw.
        double maxKm = Double.valueOf(split[0]);
        for (TerminalStation bean : stationList) {
            // Dividing by 1000 compares the length in the same unit as the km limit.
            double sizeDistance = bean.getLength() / 1000;
            // The limit is inclusive. With "5km", lengths 4800 and 5000 are kept and 6000 is
            // dropped.
            if (maxKm>=sizeDistance) {
                stations.add(bean);
            }
        }
        if (stations.size() > 0) {
            adapter.setStationData(stations);
            return true;
        } else {
            showCustomToast("没有查询到该条件的场站信息,请重新选择");
            return false;
        }
    }


    //创建自身的popupwindow
    public PopupWindow createPopuWindow(View view, View textView) {
        // Focusable, so the back key and outside taps close the panel instead of reaching the
        // screen below.
        PopupWindow popupWindow = new PopupWindow(view, mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(0);//阴影
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        // Height runs from the header's bottom edge to the bottom of the real display. For
        // example, a 1920-pixel screen with the header ending at 400 gives 1520.
        Rect rect = new Rect();
        textView.getGlobalVisibleRect(rect);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        int h = outMetrics.heightPixels - rect.bottom;
        popupWindow.setHeight(h);
        popupWindow.setWidth(ScreenUtils.getScreenWidth(getContext()));
        // Shown immediately, so the first call both builds and opens the panel; later opening goes
        // through freshPopWindow.
        popupWindow.showAsDropDown(textView);
        return popupWindow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 50 with a CityInfoBean extra triggers a reload, but the request still uses
        // the fixed city name.
        if (requestCode == 50 && resultCode == RESULT_OK) {
            if (data == null) return;
            CityInfoBean cityInfoBean = data.getExtras().getParcelable("cityinfo");
            if (cityInfoBean == null) return;
            //重新获取充电站列表
            getData(0, null, false);
        } else if (requestCode == Constant.STATION_DETAIL_REQUESTCODE &&resultCode == RESULT_OK){
            // Coming back OK from the detail screen reloads the list.
            getData(0, null, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row from the adapter, so it matches whichever filtered or sorted list is on
        // screen. The detail screen is started for a result so that returning can reload.
        TerminalStation terminalStation = (TerminalStation) adapter.getItem(position);
        if (terminalStation != null) {
            Intent intent = new Intent(ListActivity.this, StationDetailActivity.class);
            intent.putExtra("terminalStation", terminalStation);
            startActivityForResult(intent, Constant.STATION_DETAIL_REQUESTCODE);
        }
    }
}
