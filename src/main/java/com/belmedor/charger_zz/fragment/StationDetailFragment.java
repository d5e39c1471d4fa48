/*
 * Shows the details of one charging station received through the fragment arguments, and lets the
 * user call, navigate, comment, view the station picture and show or hide the price list.
 * onCreateView inflates the layout and injects the annotated view fields. onViewCreated then fills
 * the views from the TerminalStation in initView and attaches click handlers in initEvent, so
 * every field read or set there is already bound. One listener class serves all five clickable
 * views and picks its action from the clicked view's id. Navigation converts the station's
 * coordinates and passes them to Utils.startNavi with MapFragment.locationPoint as the start
 * point.
 */
package com.belmedor.charger_zz.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.activity.CommentActivity;
import com.belmedor.charger_zz.activity.PictureActivity;
import com.belmedor.charger_zz.adapter.OperationTimeAdapter;
import com.belmedor.charger_zz.base.BaseFragment;
import com.belmedor.charger_zz.newinterface.bean.ElectricityPriceBean;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;
import com.belmedor.charger_zz.util.PhoneDialogUtil;
import com.belmedor.charger_zz.util.Utils;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_stationdetailfragment)
public class StationDetailFragment extends BaseFragment {

    @ViewInject(R.id.tv_comment)
    Button tv_comment;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.tv_length)
    TextView tv_length;
    @ViewInject(R.id.tv_phone)
    TextView tv_phone;
    @ViewInject(R.id.tv_own)
    TextView tv_own;
    @ViewInject(R.id.tv_location)
    TextView tv_location;
    @ViewInject(R.id.ll_nav)
    LinearLayout ll_nav;
    @ViewInject(R.id.tv_charger)
    TextView tv_charger;
    @ViewInject(R.id.re_chargedetail)
    RecyclerView re_chargedetail;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.ll_opertime)
    LinearLayout ll_opertime;
    @ViewInject(R.id.rb_service)
    RatingBar rb_service;
    @ViewInject(R.id.iv_image)
    ImageView iv_image;
    /**
     * Read from the "terminalStation" argument in initView and used by the rendering code and
     * every click action, so callers must put a TerminalStation under that key before the
     * fragment's view is created.
     */
    private TerminalStation mTerminalStation;


    private Dialog mDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the @ContentView layout and fills the @ViewInject fields in one call; initView
        // and initEvent depend on those fields being set.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initEvent because the click handlers read mTerminalStation,
        // which initView assigns.
        initView();
        initEvent();
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTerminalStation = (TerminalStation) bundle.get("terminalStation");
        }
        List<ElectricityPriceBean> electricityPrice = mTerminalStation.getElectricityPrice();
        // The recycler gets its layout manager and adapter only when there is at least one price
        // entry; a null or empty list leaves it with neither.
        if (electricityPrice != null && electricityPrice.size() > 0) {
            OperationTimeAdapter adapter = new OperationTimeAdapter(getActivity());
            re_chargedetail.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            re_chargedetail.setAdapter(adapter);
            adapter.setData(electricityPrice);
        }
        tv_own.setText(getActivity().getResources().getString(R.string.company));
        float commentLevel = mTerminalStation.getInfo().getCommentLevel();
        rb_service.setRating(commentLevel);
        String startOpenTime = mTerminalStation.getInfo().getStartOpenTime();
        String endOpenTime = mTerminalStation.getInfo().getEndOpenTime();
        // TextUtils.isEmpty is true for both null and "", so a missing or blank start time shows
        // as 08:00, and a missing end time below shows as 18:00.
        if(TextUtils.isEmpty(startOpenTime)){
            startOpenTime="08:00";
        }
        if(TextUtils.isEmpty(endOpenTime)){
            endOpenTime="18:00";
        }
        tv_time.setText("营业时间:" +startOpenTime+"--"+endOpenTime);
        tv_location.setText(mTerminalStation.getInfo().getAddress());
        title.setText(mTerminalStation.getInfo().getName());
        // Divides the length by 1000 and formats it with two decimals, so a floating value of 1534
        // gives 1.534 and is shown as "1.53 km"; DecimalFormat rounds half-even by default.
        tv_length.setText("距离" + new DecimalFormat("0.00").format(mTerminalStation.getLength() / 1000) + " km");
        tv_phone.setText("服务电话:" + context.getResources().getString(R.string.phone));
    }

    private void initEvent() {
        tv_phone.setOnClickListener(new StationDetailOnClickListener());
        ll_nav.setOnClickListener(new StationDetailOnClickListener());
        tv_comment.setOnClickListener(new StationDetailOnClickListener());
        tv_charger.setOnClickListener(new StationDetailOnClickListener());
        iv_image.setOnClickListener(new StationDetailOnClickListener());
    }

    @SuppressLint("CheckResult")
    public void checkPermissPhone() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // The emitted Boolean is true only when CALL_PHONE is granted, which opens the phone
        // dialog; any other answer shows a toast instead. The subscription is not kept, which is
        // why CheckResult is suppressed.
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    new PhoneDialogUtil().showCustomerDialog(getContext());
                } else {
                    Toast.makeText(context, "请允许开启绿城充拨打电话的权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void startNavi(TerminalStation chargerstationInfo) {
        //坐标转换
        CoordinateConverter converter = new CoordinateConverter();
        // Declares the source coordinates as the SDK's COMMON type, so convert() returns them in
        // Baidu's own coordinate system for the navigation call.
        converter.from(CoordinateConverter.CoordType.COMMON);
        // LatLng takes latitude first, so the centre's Y is used as latitude and X as longitude.
        converter.coord(new LatLng(chargerstationInfo.getCenter().getY(), chargerstationInfo.getCenter().getX()));
        final LatLng desLatLng = converter.convert();
        Utils.startNavi(context, MapFragment.locationPoint, desLatLng, chargerstationInfo.getInfo().getName());
    }

    public class StationDetailOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each listener instance handles all five ids; any other id falls through the switch
            // and does nothing.
            switch (v.getId()) {
                case R.id.tv_phone:
                    checkPermissPhone();
                    break;

                case R.id.ll_nav:
                    startNavi(mTerminalStation);
                    break;
                case R.id.tv_comment:
                    Intent intent = new Intent(getActivity(),CommentActivity.class);
                    // CommentActivity receives the station id under the key "statonID", so the key
                    // must stay exactly as written here.
                    intent.putExtra("statonID",mTerminalStation.getInfo().getId());
                    startActivity(intent);
                    break;
                case R.id.tv_charger:
                    // Toggles the opening-time panel, so each tap on tv_charger flips it between
                    // VISIBLE and GONE, starting from whatever visibility the layout gives it.
                    if (ll_opertime.getVisibility()== View.VISIBLE){
                        ll_opertime.setVisibility(View.GONE);
                    }else{
                        ll_opertime.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.iv_image:
                    Intent in=new Intent(getActivity(), PictureActivity.class);
                    // PictureActivity receives the station's image value under the key
                    // "imagepath".
                    in.putExtra("imagepath",mTerminalStation.getInfo().getImage());
                    startActivity(in);
                    break;
            }
        }
    }
}
