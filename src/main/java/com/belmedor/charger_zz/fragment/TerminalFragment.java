/*
 * Shows the charging terminals of one station as a list, sorted by branch number, with a
 * pull-to-refresh, a "free" tab and a filter popup. The station comes from the fragment arguments,
 * and it must be present before any request is made. getData posts the customer, the station id
 * and a state ordinal, and keeps the response body in mresult. onFinished then hands that body to
 * getResult, which parses it, sorts it and fills TerminalAdapter. Tapping an item opens
 * TerminalActivity. The popup's chips flip ChooseBean selection flags, and its OK button turns the
 * selected states into a new getData call.
 */
package com.belmedor.charger_zz.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.activity.TerminalActivity;
import com.belmedor.charger_zz.adapter.ChooseTimeAdapter;
import com.belmedor.charger_zz.adapter.TerminalAdapter;
import com.belmedor.charger_zz.base.BaseFragment;
import com.belmedor.charger_zz.entity.BranchRequest;
import com.belmedor.charger_zz.entity.BranchRespone;
import com.belmedor.charger_zz.entity.ChooseBean;
import com.belmedor.charger_zz.message.MessageEvent;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.newinterface.bean.ElectricityPriceBean;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;
import com.belmedor.charger_zz.type.TerminalState;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.ChooseDataUtil;
import com.belmedor.charger_zz.util.DpUtil;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_terminalfragment)
public class TerminalFragment extends BaseFragment implements  View.OnClickListener ,ChooseTimeAdapter.onChooseItemClickListener{
    /**
     * The xUtils injector fills these view fields in onCreateView, so they are null until that
     * call returns.
     */
    @ViewInject(R.id.lv_station)
    ListView mListView  ;
    @ViewInject(R.id.iv_empty)
    ImageView iv_empty;
    @ViewInject(R.id.ll_choose)
    LinearLayout ll_choose ;
    @ViewInject(R.id.ll_empty)
    LinearLayout ll_empty ;
    @ViewInject(R.id.tv_empty)
    TextView tv_empty;
    @ViewInject(R.id.tv_choose)
    TextView tv_choose ;
    @ViewInject(R.id.iv_choose)
    ImageView iv_choose ;
    @ViewInject(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout; //下拉刷新
    @ViewInject(R.id.scroview)
    ScrollView scroview;
    /**
     * Adapter for the charging-standard chips in the popup. mChooseTimeAdapter plays the same role
     * for the state chips.
     */
    private  ChooseTimeAdapter mBiaoAdapter;
    public OnchargerListener mOnchargerListener ;
    private TerminalAdapter mAdapter;
    /**
     * Screen width in pixels, read in initView and used as the width of the filter popup.
     */
    private int  mScreenWidth  ;
    /**
     * Created lazily on the first tap on ll_choose and reused after that. Later taps either
     * dismiss it or reset its chips and show it again.
     */
    private PopupWindow mChooseWindow ;
    private List<BranchRespone> mBranchResponeList;
    private ChooseTimeAdapter mChooseTimeAdapter;
    /**
     * Chip list backing mChooseTimeAdapter. It stays null until the popup is first built, and it
     * is replaced with a fresh list every time the popup is reopened.
     */
    private List<ChooseBean> mChoseTime ;//状态
    /**
     * Holds the state chips that were selected on the last OK. It is cleared at the start of each
     * filter run.
     */
    private List<ChooseBean> mChoseFitler = new ArrayList<>() ;//过滤
    private List<ChooseBean> mChoseBiao;
    private List<BranchRespone> mBranchFitlerList = new ArrayList<>();
    private TerminalStation mTerminalStation;
    private AlertDialog mAlertDialog;
    /**
     * Handle of the most recent request, so onDestroy can cancel a request that is still in
     * flight.
     */
    private Callback.Cancelable mPost;
    /**
     * Last non-empty response body. It is only written on a successful, non-empty reply, so it
     * keeps its earlier value across errors and empty replies.
     */
    private String mresult;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  x.view().inject(this,inflater,container) ;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first because it wires the refresh listener. initData runs last because it
        // reads the station argument and installs the adapter that getResult later fills.
        initView();
        initEvent() ;
        initData();

    }

    /**
     * onResume runs after onViewCreated, so mTerminalStation is already set here. It reloads the
     * full list each time the fragment resumes, including on return from TerminalActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("LHT", "0当前的fragment是否显示：");
        getData(TerminalState.ALL);
    }

    /**
     * The "terminalStation" argument must be supplied. getData, showCustomDialog and ItemClick all
     * dereference mTerminalStation without a null check.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
            mTerminalStation = (TerminalStation) bundle.get("terminalStation");
        }
        mAdapter = new TerminalAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new ItemClick());
        // Swipe-to-refresh is only allowed while the ScrollView is at its top (scrollY == 0).
        // Otherwise a downward drag inside scrolled content would start a refresh instead of
        // scrolling.
        scroview.getViewTreeObserver().addOnScrollChangedListener( new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setEnabled(scroview.getScrollY()==0);
                    Log.e("tag","scroview.getScrollY()"+scroview.getScrollY()) ;
                }

            }
        });

    }
    /*
    *
    * 根据不同的状态获取数据
    * */
    private void getData( TerminalState type) {
        // Returns silently when the fragment is detached, because the stored user id and phone are
        // read through the activity.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String userId = SpUtils.getUserId(activity);
        String userPhone = SpUtils.getUserPhone(activity);
        BranchRequest request = new BranchRequest();
        Customer cus = new Customer();
        cus.setId(userId);
        cus.setPhone(userPhone);
        request.setCustomer(cus);

        BranchRequest.StationBean staion = new BranchRequest.StationBean();
        staion.setId(mTerminalStation.getInfo().getId());
        request.setStation(staion);

        // The server receives the enum's ordinal, so the declaration order of TerminalState is
        // part of the request contract. Reordering its constants changes what gets queried.
        request.setType(type.ordinal()) ;
        RequestParams params = BuildRequestParameterHelper.getBranchRequest(request);
        mPost = x.http().post(params,new org.xutils.common.Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                Log.e("onSuccess",result) ;
                if(!TextUtils.isEmpty(result)){
                    mresult = result;
                }

            }

            // Only shows a toast. The spinner reset and the parsing are left to onFinished, which
            // xUtils calls after either a success or an error.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("网络错误,请检查您的设置");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            // Runs after success, error or cancel. It turns swipe back on, because onRefresh
            // disabled it for the duration of the request, and stops the spinner. It then parses
            // whatever mresult currently holds.
            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setRefreshing(false);
                getResult(mresult);
            }
        });
    }

    /**
     * An empty body returns early and leaves the list as it was. A parsed empty list shows the "no
     * data" toast instead.
     */
    private void getResult(String result) {
        if(TextUtils.isEmpty(result)){return;}
        Gson gson = new Gson();
        // Gson needs the TypeToken to know the element type of the generic ArrayList. Passing
        // List.class alone would produce untyped maps.
        mBranchResponeList = gson.fromJson(result, new TypeToken<ArrayList<BranchRespone>>() {
        }.getType());
        if(mBranchResponeList!=null && mBranchResponeList.size()>0){
            // Sorts by the numeric value of the branch number, so "2" comes before "10", which
            // plain string order would reverse. A number that fails to parse comes after the
            // numeric ones, and two such numbers compare as text.
            Collections.sort(mBranchResponeList, new Comparator<BranchRespone>() {
                @Override
                public int compare(BranchRespone o1, BranchRespone o2) {
                    try {

                        if(Integer.valueOf(o1.getBranchNo()) > Integer.valueOf(o2.getBranchNo())){
                            return 1;
                        }else if(Integer.valueOf(o1.getBranchNo()).equals(Integer.valueOf(o2.getBranchNo()))){
                            return 0;
                        }else {
                            return -1;
                        }
                    }catch (Exception e){
                        // Example: "A3" against "5" gives k1 = 1 and k2 = 0, so the result is 1
                        // and "A3" sorts after "5". "A3" against "B1" gives k1 = k2 = 1, so they
                        // are ordered by String.compareTo.
                        int k1 = 0, k2 = 0;
                        try { Integer.valueOf(o1.getBranchNo()); } catch (Exception e1) { k1 = 1; }
                        try { Integer.valueOf(o2.getBranchNo()); } catch (Exception e2) { k2 = 1; }
                        return k1 != k2 ? k1 - k2 : String.valueOf(o1.getBranchNo()).compareTo(String.valueOf(o2.getBranchNo()));
                    }
                }
            });
            // The adapter receives the sorted list itself. The list is held in mBranchResponeList
            // and replaced on the next response.
            mAdapter.setData(mBranchResponeList);
        }else{
            showCustomToast("没有查询到数据");
        }
    }

    private void initEvent() {
        ll_empty.setOnClickListener(this );
        ll_choose.setOnClickListener(this);

    }

    private void initView() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth returns the width in pixels, and the popup uses that width to span the
        // screen.
        mScreenWidth = wm.getDefaultDisplay().getWidth();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme);
        mSwipeRefreshLayout.setOnRefreshListener(new FileSwapRefreshListener());

    }

    /**
     * Disabling swipe here keeps a second pull from starting an overlapping request. onFinished
     * enables it again when the request ends.
     */
    public class FileSwapRefreshListener implements SwipeRefreshLayout.OnRefreshListener
    {
        @Override
        public void onRefresh(){
            mSwipeRefreshLayout.setEnabled(false);
            getData(TerminalState.ALL);
        }
    }
    /**
     * Receives clicks from ll_empty and ll_choose in the main layout, and from ll_remain_room
     * inside the popup once the popup has been built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_remain_room:
                if (mChooseWindow != null && mChooseWindow.isShowing()) {
                    mChooseWindow.dismiss();
                }
                break;
            // Highlights the "free" tab, resets the filter tab, and asks only for free terminals.
            case R.id.ll_empty://空闲
                tv_empty.setTextColor(getResources().getColor(R.color.theme)) ;
                tv_choose.setTextColor(getResources().getColor(R.color.black));
                iv_empty.setImageResource(R.drawable.up_2); iv_choose.setImageResource(R.drawable.down_2);
                getData(TerminalState.FREE);
                break;
            // Highlights the filter tab and toggles the popup. The popup's dismiss listener later
            // turns both tabs back to black.
            case R.id.ll_choose:
                tv_empty.setTextColor(getResources().getColor(R.color.black)) ;
                tv_choose.setTextColor(getResources().getColor(R.color.theme));
                iv_empty.setImageResource(R.drawable.down_2) ; iv_choose.setImageResource(R.drawable.up_2);
                showChoosePopuwindow();
                break;
        }
    }
    //显示筛选popwindow
    private void showChoosePopuwindow() {
        // First tap: inflate the popup, bind both chip lists, and show it at the position
        // calculated under tv_choose. The popup is created focusable and touchable outside, so a
        // tap elsewhere dismisses it.
        if(mChooseWindow==null){
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_chooseerminal, null);
            mChooseWindow = new PopupWindow(view, mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mChooseWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white1));
            LinearLayout ll_remain_room = (LinearLayout) view.findViewById(R.id.ll_remain_room);
            ll_remain_room.setOnClickListener(this);
            RecyclerView lv_time = (RecyclerView) view.findViewById(R.id.lv_state);// 充电状态
            RecyclerView lv_biaozhun = (RecyclerView) view.findViewById(R.id.lv_biaozhun);// 充电标准
            mChooseTimeAdapter = new ChooseTimeAdapter(getActivity());
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            lv_time.setLayoutManager(manager);
            lv_time.setAdapter(mChooseTimeAdapter);
            // The state chips come from ChooseDataUtil. Their ChooseBean type "5" routes taps from
            // this list to mChoseTime in getType.
            mChoseTime = ChooseDataUtil.getTerminalState();
            mChooseTimeAdapter.setData(mChoseTime);
            //===============//充电标准===============================
            mBiaoAdapter = new ChooseTimeAdapter(getActivity());
            LinearLayoutManager biaomanager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            lv_biaozhun.setLayoutManager(biaomanager);
            lv_biaozhun.setAdapter(mBiaoAdapter);
            // The standard chips come from ChooseDataUtil. Their type "3" routes taps from this
            // list to mChoseBiao.
            mChoseBiao = ChooseDataUtil.getChosebiaozhun();
            mBiaoAdapter.setData(mChoseBiao);

            Button bu_ok = (Button) view.findViewById(R.id.bu_ok);
            mChooseTimeAdapter.setChooseItemClickListener(this);
            mBiaoAdapter.setChooseItemClickListener(this);
            bu_ok.setOnClickListener(new OnchooseOnclickListener());
            mChooseWindow.setOutsideTouchable(true);
            // Utils.calculatePopWindowPos computes the x and y offsets from tv_choose and the
            // content view, and ints[0] is then shifted left by the dp-to-px result.
            int[] ints = Utils.calculatePopWindowPos(tv_choose, view);
            int px = DpUtil.dip2px(getActivity(), 0.0F);
            ints[0] -= px;
            mChooseWindow.showAtLocation(ll_choose, Gravity.TOP | Gravity.START, ints[0], ints[1]);
            mChooseWindow.showAsDropDown(ll_choose);

            // Resets both tabs to black with down arrows on every dismissal, whether from OK,
            // ll_remain_room or a touch outside.
            mChooseWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_empty.setTextColor(getResources().getColor(R.color.black)) ;
                    tv_choose.setTextColor(getResources().getColor(R.color.black));
                    iv_empty.setImageResource(R.drawable.down_2) ; iv_choose.setImageResource(R.drawable.down_2);
                }
            });
        }
        else if(mChooseWindow !=null && mChooseWindow.isShowing()){
            mChooseWindow.dismiss();
        }else{
            // Reopening replaces both chip lists with new ones from ChooseDataUtil, so selections
            // from a previous opening are not carried over.
            setAdapterUpdate();
            mChooseWindow.showAsDropDown(ll_choose);
        }
    }

    /**
     * Fills a full-screen dialog for one terminal. A status of charging turns the text green, and
     * fault, offline or stopped gives it a grey background. When the station has no price text,
     * the fixed market-price wording is shown.
     */
    private void showCustomDialog(BranchRespone item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Dialog_Fullscreen);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_terminal, null, false);
        TextView iv_back = (TextView) dialogView.findViewById(R.id.iv_back);
        TextView tv_number = (TextView) dialogView.findViewById(R.id.tv_number);
        TextView tv_state = (TextView) dialogView.findViewById(R.id.tv_state);
        TextView tv_parking = (TextView) dialogView.findViewById(R.id.tv_parking);
        TextView tv_interface = (TextView) dialogView.findViewById(R.id.tv_interface);
        TextView tv_price = (TextView) dialogView.findViewById(R.id.tv_price);
        Button bu_charger = (Button) dialogView.findViewById(R.id.bu_charger);
        tv_number.setText("终端编号:" + "\t\t" + item.getBranchNo());
        String name = item.getInfo().getStatus().getName();
        if (!TextUtils.isEmpty(name)) {
            if (name.equals("正在充电")) {
                tv_state.setTextColor(Color.GREEN);
            } else if (name.equals("故障") || name.equals("离线") || name.equals("停止充电")) {
                tv_state.setBackgroundColor(Color.GRAY);
            }
            tv_state.setText(name);
        }
        tv_interface.setText("充电接口:" + "\t\t" + "国标2015,国标2011");
        tv_parking.setText("车位号:" + "\t\t" + item.getOrders());
        String strElectricity = mTerminalStation.getStrElectricity();
        if(TextUtils.isEmpty(strElectricity)){
            strElectricity = "按市场标准价格收费";
        }
        tv_price.setText("电费" + "\n" + strElectricity);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialogDismiss();
            }
        });
        // Dismisses the dialog and finishes the host activity, then posts the "finish" and
        // "startCharger" events for EventBus subscribers.
        bu_charger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialogDismiss();
                getActivity().finish();
                EventBus.getDefault().post(new MessageEvent("finish"));
                EventBus.getDefault().post(new MessageEvent("startCharger"));

            }
        });
        builder.setView(dialogView);
        builder.setCancelable(true);
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    public void setDialogDismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }
    public void setPopuwindowDismiss(){
        if(mChooseWindow !=null && mChooseWindow.isShowing()){
            mChooseWindow.dismiss();
        }

    }
    /**
     * Cancels a request that is still running, so its callbacks do not touch views after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        if (mPost != null && !mPost.isCancelled()) mPost.cancel();
        super.onDestroy();
    }
    /**
     * Opens TerminalActivity for the tapped terminal. The station's price list travels as a
     * parcelable list, and the terminal travels as an extra.
     */
    public class ItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BranchRespone item = (BranchRespone) mAdapter.getItem(position);
            if (item != null) {
                // The cast requires getElectricityPrice to return an actual ArrayList.
                // Bundle.putParcelableArrayList only accepts that type.
                ArrayList<ElectricityPriceBean> electricityPrice = (ArrayList<ElectricityPriceBean>) mTerminalStation.getElectricityPrice();
                Intent intent = new Intent(getActivity(), TerminalActivity.class);
                Bundle bundle = new Bundle() ;
                bundle.putParcelableArrayList("electricityPrice",electricityPrice) ;
                intent.putExtras(bundle) ;
                intent.putExtra("BranchRespone", item);
                startActivity(intent);
            }
        }
    }

    /**
     * Callback from either chip adapter. bean.isSelect() is read before the flag flips. An already
     * selected chip goes back to black text on grey, and an unselected chip turns green. getType
     * then flips the flag.
     */
    @Override
    public void onClick(View view, ChooseBean bean, int positon) {
        String type = bean.getType();//目前5代表时间，3代表标准
        boolean isSelect = bean.isSelect();
        if (isSelect) {
            ((TextView) view).setTextColor(getResources().getColor(R.color.black));
            view.setBackgroundResource(R.drawable.shape_lightgrey);
            getType(positon, type, isSelect);
        } else {
            ((TextView) view).setTextColor(getResources().getColor(R.color.green));
            view.setBackgroundResource(R.drawable.shape_green);
            getType(positon, type, isSelect);
        }

    }

    /**
     * Routes by chip type: "5" goes to the state list and "3" to the standard list. Any other type
     * changes colour on screen but leaves every flag untouched.
     */
    private void getType(int positon, String type, boolean isSelect) {
        if (type.equals("5")) {
            setChoosefrush(mChoseTime, positon, isSelect, mChooseTimeAdapter);
        } else if (type.equals("3")) {
            setChoosefrush(mChoseBiao, positon, isSelect, mBiaoAdapter);
        }
    }

    /**
     * Stores the negation of the flag passed in on the bean at that position. This relies on
     * position indexing the same list the adapter displays.
     */
    public void setChoosefrush(List<ChooseBean> list, int position, boolean isSelect,
                               ChooseTimeAdapter adapter) {
        ChooseBean mChoosebean = list.get(position);
        mChoosebean.setSelect(!isSelect);
    }

    private void setAdapterUpdate() {
        mChoseBiao = ChooseDataUtil.getChosebiaozhun();
        mChoseTime = ChooseDataUtil.getTerminalState();
        mChooseTimeAdapter.setData(mChoseTime);
        mBiaoAdapter.setData(mChoseBiao);

    }
   //筛选请求
   public void getFilterChooseData() {
       mChoseFitler.clear();
        for (ChooseBean mChooseBean : mChoseTime) {
            if (mChooseBean.isSelect()) {
                mChoseFitler.add(mChooseBean);
            }

        }
       // With three or more selected states, the loop issues one request per selection. Each reply
       // overwrites the list, so the last one to finish is what stays on screen.
       if(mChoseFitler!=null && mChoseFitler.size()>0){
           for (ChooseBean mChooseBean : mChoseFitler) {
               String name = mChooseBean.getName() ;
               // Exactly two selected states map to ALL, asked once. A single selection maps to
               // FREE for "空闲" and CONNECTION for anything else.
               if(mChoseFitler.size() == 2){
                   getData(TerminalState.ALL);
                   break;
               }else{
                     if(name.equals("空闲")){
                         getData(TerminalState.FREE);
                     }else{
                         getData(TerminalState.CONNECTION);
                     }
               }
           }
       }
   }


    public void setStartChargerListener(OnchargerListener onchargerListener) {
        this.mOnchargerListener = onchargerListener;
    }

    public interface  OnchargerListener{
        void startCharger();
    }
    /**
     * OK in the popup closes it first, which also resets the tab colours through the dismiss
     * listener, and then runs the filter query.
     */
    public class OnchooseOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bu_ok:// 显示结果
                    setPopuwindowDismiss();
                    getFilterChooseData() ;
                    break;
            }
        }
    }

    /**
     * Only logs the visibility flag. Loading is driven by onResume, not by visibility changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("LHT", "1当前的fragment是否显示："+isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("LHT", "2当前的fragment是否显示："+hidden);
    }
}
