/*
 * Shows the device position on a Baidu map, downloads the charging stations for a city and places
 * a marker for each one. The first location fix moves the camera and calls getData. The HTTP
 * callback stores the response body in mResult, and onFinished passes it to getTerminalStation.
 * That method parses the body on a background task and then, on the UI thread, swaps the markers
 * through addMarkersToMap. Tapping a marker opens an info window with links to navigation and to
 * station details. The static mCity and locationPoint can be read by other classes, and the
 * MapView gets the fragment's lifecycle calls passed on to it.
 */
package com.belmedor.charger_zz.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.activity.CollectionActivity;
import com.belmedor.charger_zz.activity.ListActivity;
import com.belmedor.charger_zz.activity.StationDetailActivity;
import com.belmedor.charger_zz.base.BaseFragment;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;
import com.belmedor.charger_zz.sensor.MyOrientationListener;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.Constant;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.util.TerminalStationHelper;
import com.belmedor.charger_zz.util.Utils;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registers itself as the click listener for the overlay buttons, the markers and plain map taps,
 * so one object takes all user input from this screen.
 */
public class MapFragment extends BaseFragment implements View.OnClickListener, BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapClickListener {


    /**
     * Static, so every instance shares it and getCityName returns it. It starts at a fixed
     * default, and the shown code only writes that same default back when the value is empty.
     */
    public static String mCity = "哈尔滨";
    /**
     * Null until the first fix arrives, then replaced on every fix, about once a second.
     * LocationAgain, startNavi and addMarkersToMap all read it.
     */
    public static LatLng locationPoint;
    private Activity context;
    BitmapDescriptor mCurrentMarker;
    BaiduMap mBaiduMap;
    /**
     * MapView 是地图主控件
     */
    MapView mMapView;

    /**
     * Set false after the first fix, so only that fix moves the camera and starts the first
     * station download.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private View rootView;
    private LinearLayout tv_list_haerbin;
    private TextView mTv_save;
    private TextView mBtn_satellite;
    private TextView mBtn_trafk;
    private ImageView mBtn_refresh;
    private ImageView mBtn_center;
    /**
     * The markers now on the map, kept so each reload can remove them before
     * TerminalStationHelper.getMarkerList fills the list again.
     */
    private List<Marker> markerLngList = new ArrayList<>();
    LocationClient mLocClient;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private InfoWindow mInfoWindow;
    private MyOrientationListener mMyOrientationListener;
    /**
     * Latest heading from the orientation sensor, sent as the direction of each location update so
     * the position icon can rotate.
     */
    private float mLastX;
    /**
     * Handle of the most recent request only; each getData call overwrites it, and setPostCancle
     * cancels it.
     */
    private Callback.Cancelable mPost;
    /**
     * Traffic layer state; the traffic button flips it along with the layer and the icon.
     */
    private boolean isOpen = false;
    private ProgressBar progressBar;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the location client, toasts, the info-window inflater and marker creation.
        this.context = activity;
    }

    /**
     * Stores the given value in the fragment arguments under the key "hello".
     */
    public static MapFragment newInstance(String value) {
        MapFragment newFragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hello", value);
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map,
                container, false);


        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        tv_list_haerbin = (LinearLayout) rootView.findViewById(R.id.tv_list_haerbin);
        tv_list_haerbin.setVisibility(View.VISIBLE);
        mTv_save = (TextView) rootView.findViewById(R.id.tv_save);

        mBtn_center = (ImageView) rootView.findViewById(R.id.btn_center);
        mBtn_refresh = (ImageView) rootView.findViewById(R.id.btn_refresh);
        mBtn_trafk = (TextView) rootView.findViewById(R.id.btn_trafk);
        mBtn_satellite = (TextView) rootView.findViewById(R.id.btn_satellite);

        mMapView = (MapView) rootView.findViewById(R.id.bmapView);
        // 隐藏地图自带的缩放控件
        View child = mMapView.getChildAt(1);
        // Treats the second child of the MapView as the built-in zoom control, and hides it only
        // when its type matches.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mBaiduMap = mMapView.getMap();

        // Starts at zoom 12 and limits the user to zoom levels 5 to 21.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setMaxAndMinZoomLevel(21,5);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);

        // The location layer must be on, or setMyLocationData in the listener draws nothing.
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker1);
        // NORMAL mode does not follow the user, the true flag turns on the direction arrow fed by
        // mLastX, and the two colours style the accuracy circle.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker, getResources().getColor(R.color.text_color_blue), getResources().getColor(R.color.blue)));
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(mListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 1000 ms gives a callback about every second; bd09ll coordinates match the
        // map's own system, so fixes are drawn without conversion.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true); // 需要地址信息
        mLocClient.setLocOption(option);
        // The listener is registered before start so no early fix is lost.
        mLocClient.start();

        initEvent();
        // Created here but started in onStart and stopped in onStop, so the sensor only runs while
        // the fragment is started.
        mMyOrientationListener = new MyOrientationListener(getContext());
        mMyOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

                    @Override
                    public void onOrientationChanged(float x) {
                        mLastX = x;
                    }
                });

        return rootView;
    }



    public void initEvent() {
        tv_list_haerbin.setOnClickListener(this);
        mTv_save.setOnClickListener(this);
        mBtn_center.setOnClickListener(this);
        mBtn_refresh.setOnClickListener(this);
        mBtn_trafk.setOnClickListener(this);
        mBtn_satellite.setOnClickListener(this);


    }


    /**
     * 定位SDK监听函数
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Skips null fixes and calls that arrive when there is no map view.
            if (location == null || mMapView == null)
                return;
            location.getCityCode();
            // The accuracy radius sets the size of the circle, and the heading comes from the
            // sensor, not from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mLastX).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            locationPoint = new LatLng(location.getLatitude(), location.getLongitude());
            // Only on the first fix: animate to the position at zoom 12, then load stations for
            // mCity with the cache flag set to true.
            if (isFirstLoc) {
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(locationPoint).zoom(12.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                if (TextUtils.isEmpty(mCity)) {
                    mCity = "哈尔滨";
                }
                getData(mCity, 0, null, true);
                isFirstLoc = false;
            }


        }

        public void onConnectHotSpotMessage(String arg0, int arg1) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // 在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    public void onStart() {
        // The sensor starts before super and stops before super in onStop, matching the fragment
        // being visible.
        mMyOrientationListener.start();
        super.onStart();
    }

    @Override
    public void onStop() {
        mMyOrientationListener.stop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroy() {
        // Ends the map, stops location updates and removes the listener, then cancels any request
        // still running.
        super.onDestroy();
        // 在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        mLocClient.stop();
        mLocClient.unRegisterLocationListener(mListener);
        setPostCancle();
    }

    /**
     * mPost is null if no request was ever made. The isCancelled check makes the second call, from
     * onDetach or onDestroy, do nothing.
     */
    private void setPostCancle() {
        if (mPost != null) {
            boolean cancelled = mPost.isCancelled();
            if (!cancelled) {
                mPost.cancel();
            }

        }
    }


    @Override
    public void onClick(View v) {
        SpUtils.getUserId(getActivity());
        switch (v.getId()) {
            case R.id.tv_list_haerbin:
                // Opens the list screen only when a non-empty list has been loaded, and passes it
                // as parcelables under "data". The result comes back to onActivityResult with
                // STATION_REQUESTCODE.
                if (terminalStations != null && terminalStations.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("data", terminalStations);
                    openActivityResult(ListActivity.class, bundle, Constant.STATION_REQUESTCODE);
                } else {
                    showCustomToast("没有获取到充电桩信息,请刷新后重试");
                }
                break;
            case R.id.tv_save:
                // Uses the same request code as the detail screen, so returning with RESULT_OK
                // also hides the info window and reloads.
                Intent intent = new Intent(getActivity(), CollectionActivity.class);
                startActivityForResult(intent, Constant.STATION_DETAIL_REQUESTCODE_MAP);
                break;
            case R.id.btn_center:
                LocationAgain();
                break;
            case R.id.btn_refresh:
                // A manual refresh asks again for the current city, with the cache flag set to
                // true like the first load.
                if (TextUtils.isEmpty(mCity)) {
                    showCustomToast("请确保开启GPS定位权限,稍后刷新重试!");

                } else {
                    getData(mCity, 0, null, true);
                }
                break;
            case R.id.btn_satellite:
                // Reads the current type from the map itself, so no extra flag is needed here,
                // unlike traffic, which relies on isOpen.
                if (mBaiduMap.getMapType() == BaiduMap.MAP_TYPE_SATELLITE) {
                    mBtn_satellite.setBackgroundResource(R.drawable.statelite_pinmian);
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

                } else {
                    mBtn_satellite.setBackgroundResource(R.drawable.statelite);
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                }

                break;
            case R.id.btn_trafk:
                // Each tap flips isOpen and sets the layer, the icon and a toast to match.
                if (!isOpen) {
                    isOpen = true;
                    mBaiduMap.setTrafficEnabled(true);
                    mBtn_trafk.setBackgroundResource(R.drawable.trackf_select);
                    Toast.makeText(context, "实时路况已开启", Toast.LENGTH_SHORT).show();
                } else {
                    isOpen = false;
                    mBaiduMap.setTrafficEnabled(false);
                    mBtn_trafk.setBackgroundResource(R.drawable.trackf_nomal);
                    Toast.makeText(context, "实时路况已关闭", Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }

    @SuppressLint("CheckResult")
    private void LocationAgain() {
        // Asks for coarse location at run time. If it is granted, the map animates to the last fix
        // at zoom 15, closer than the zoom 12 used by the first fix.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.
                request(Manifest.permission.ACCESS_COARSE_LOCATION)
                //判断是否授权，没有则向用户申请授权
                .subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(locationPoint).zoom(15.0f);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                        } else {
                            Toast.makeText(context, "请到设置里面开启定位权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Returns the shared static city, so callers get the same value from any instance.
     */
    public static String getCityName(){
        return mCity;
    }

    /**
     * Builds the request from the city, status, extra arguments, cache flag and an empty trailing
     * string, shows the spinner, and keeps the handle so the request can be cancelled.
     */
    private void getData(String cityname, int status, Object[] extraArgs, boolean iscache) {

        RequestParams params = BuildRequestParameterHelper.getTerminalStation_Request(getActivity(), cityname, status, extraArgs, iscache, "");
        progressBar.setVisibility(View.VISIBLE);
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("MSG", "getDate--onSuccess--" + result);
                // Empty bodies are ignored, so mResult keeps the last non-empty body.
                if (!TextUtils.isEmpty(result)) {
                    mResult = result;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // onFinished still runs after this. Because mResult is not cleared, the last good
                // body is parsed again, and its markers are drawn again.
                showCustomToast("网络错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // 隐藏进度条
                progressBar.setVisibility(View.INVISIBLE);
                // Runs after success, error or cancel; parsing happens here, not in onSuccess.
                getTerminalStation(mResult);
            }
        });
    }

    /**
     * Last non-empty response body. It persists across requests.
     */
    public String mResult;
    /**
     * Parsed stations, set by the background parse and read by the list button.
     */
    private ArrayList<TerminalStation> terminalStations;

    /**
     * 解析报文
     */
    private void getTerminalStation(String result) {

        // A null or empty body leaves the current markers and list as they are.
        if (!TextUtils.isEmpty(result)) {
            // The JSON parse runs on a background task, and x.task().post hands the map changes
            // back to the UI thread, which the map requires.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    // The body is a JSON array, and Gson maps each element to a TerminalStation.
                    terminalStations = gson.fromJson(result, new TypeToken<List<TerminalStation>>() {
                    }.getType());
                    TerminalStationHelper.getStationList(terminalStations);


                    x.task().post(new Runnable() {
                        @Override
                        public void run() {
                            // No stations: hide the spinner and clear every marker without adding
                            // any. Otherwise the markers are replaced.
                            if (terminalStations.size() < 1) {
                                progressBar.setVisibility(View.INVISIBLE);
                                for (Marker marker : markerLngList) {
                                    marker.remove();
                                }
                                markerLngList.clear();

                            } else {
                                addMarkersToMap(terminalStations);
                            }
                        }
                    });
                }
            });

        }
    }


    /**
     * Replaces every marker and then recentres the map. Only locationPoint goes into the bounds,
     * not the stations, so the centre is the user's position. For example, bounds built from the
     * single point (30.0, 120.0) have their centre at (30.0, 120.0).
     */
    private void addMarkersToMap(List<TerminalStation> chargerstationinfos) {

        for (Marker marker : markerLngList) {
            marker.remove();
        }
        markerLngList.clear();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The bounds start from locationPoint, which onReceiveLocation sets before its own first
        // call to getDate. A refresh before the first fix finds it still null.
        if (locationPoint != null) {
            builder.include(locationPoint);
        }
        TerminalStationHelper.getMarkerList(chargerstationinfos,
                markerLngList, mBaiduMap, context);

        // Resets the zoom to 12 on each load, whatever zoom the user had chosen.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12);
        mBaiduMap.setMapStatus(msu);

        LatLngBounds bounds = builder.build();
        // Without a fix the bounds hold no point, so the map keeps its centre.
        if (locationPoint != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(bounds.getCenter()));
        }
    }

    /**
     * Reads the station that was stored in the marker's extra bundle under "info". The length
     * divided by 1000 is shown with two decimals, so 1500 gives "1.50 km" and 12 gives "0.01 km".
     * Returning true consumes the tap, so the default marker handling does not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        View view = context.getLayoutInflater().inflate(R.layout.custom_info_window_new, null);
        final TerminalStation chargerstationInfo = marker.getExtraInfo().getParcelable("info");
        TextView button = (TextView) view.findViewById(R.id.button1);
        LinearLayout ll_name = (LinearLayout) view.findViewById(R.id.ll_name);
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        String distance = df.format(chargerstationInfo.getLength() / 1000.0);
        button.setText(distance + " km");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNavi(chargerstationInfo);
            }
        });
        ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), StationDetailActivity.class);
                intent.putExtra("terminalStation", chargerstationInfo);
                startActivityForResult(intent, Constant.STATION_DETAIL_REQUESTCODE_MAP);
            }
        });
        render(chargerstationInfo, view);
        LatLng ll = marker.getPosition();
        // The y offset of -47 moves the window up from the marker's point.
        mInfoWindow = new InfoWindow(view, ll, -47);
        mBaiduMap.showInfoWindow(mInfoWindow);
        return true;
    }

    /**
     * The station centre stores longitude in X and latitude in Y, so they are swapped into LatLng.
     * The point is converted from the SDK's COMMON type into Baidu coordinates, so it matches
     * locationPoint, which is the start of the route.
     */
    private void startNavi(TerminalStation chargerstationInfo) {
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        // 待转换坐标
        converter.coord(new LatLng(chargerstationInfo.getCenter().getY(), chargerstationInfo.getCenter().getX()));
        LatLng desLatLng = converter.convert();

        Utils.startNavi(context,locationPoint,desLatLng, chargerstationInfo.getInfo().getName());
    }

    /**
     * Fills the info-window view. The title colour spans the whole name, the availability line
     * joins the total and idle terminal counts, and the price gets a per-unit suffix.
     */
    public void render(TerminalStation chargerstationInfo, View view) {
        Log.e("render", chargerstationInfo.toString());
        String title = chargerstationInfo.getInfo().getName();
        TextView titleUi = (TextView) view.findViewById(R.id.title);
        TextView address = (TextView) view.findViewById(R.id.address);
        TextView availe = (TextView) view.findViewById(R.id.availe);
        TextView price = (TextView) view.findViewById(R.id.price);

        SpannableString titleText = new SpannableString(title);
        titleText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.background_topbar)), 0, titleText.length(), 0);
        titleUi.setText(titleText);
        address.setText(chargerstationInfo.getInfo().getAddress());
        availe.setText("充电终端数量:" + chargerstationInfo.getInfo().getTotalNumBranch() + "个" + "空闲:" + chargerstationInfo.getInfo().getIdleNumBranch() + "个");
        price.setText(chargerstationInfo.getInfo().getPrice() + "元/度");
    }

    /**
     * Tapping empty map closes any open info window.
     */
    @Override
    public void onMapClick(LatLng arg0) {
        mBaiduMap.hideInfoWindow();

    }

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;
    }

    @Override
    public void onDetach() {
        // Cancels here as well as in onDestroy, so a request does not outlive the fragment's
        // attachment.
        setPostCancle();
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.STATION_REQUESTCODE &&
                resultCode == Constant.STATIONR_RESPONECODE) {
            String cityname = data.getStringExtra("cityname");
            if (TextUtils.isEmpty(cityname)) return;
            if (TextUtils.isEmpty(mCity)) return;
        } else if (requestCode == Constant.STATION_DETAIL_REQUESTCODE_MAP && resultCode == Activity.RESULT_OK) {
            mBaiduMap.hideInfoWindow();
            getData(mCity, 0, null, false);
        }

    }


}
