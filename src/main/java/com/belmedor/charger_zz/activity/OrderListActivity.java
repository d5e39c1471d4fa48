/*
 * Shows the signed-in user's charging appointments in a list, and lets them navigate to a station
 * or cancel a booking. initEvent calls getData, which posts the user id as JSON, turns each
 * AppointmentResp in the reply into a display-ready Appoint with formatted times, and gives the
 * new list to a fresh OrderAdapter. Each row's cancel button calls url_cancelOrder, which posts
 * that appointment's id and calls getData again when the server answers exactly "true". Both
 * requests keep their handle in mPost, and onDestroy cancels the request held there if it is not
 * already cancelled.
 */
package com.belmedor.charger_zz.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.Appoint;
import com.belmedor.charger_zz.fragment.MapFragment;
import com.belmedor.charger_zz.newinterface.bean.AppBook;
import com.belmedor.charger_zz.newinterface.bean.AppointmentReq;
import com.belmedor.charger_zz.newinterface.bean.AppointmentResp;
import com.belmedor.charger_zz.newinterface.bean.CancelChargeAppointmentReq;
import com.belmedor.charger_zz.newinterface.bean.Customer;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.util.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_orderlist)
public class OrderListActivity extends BaseActivity implements OnClickListener {


    private ListView listView;
    /**
     * Handle of the latest request from getData or url_cancelOrder; each new request overwrites
     * it, and onDestroy cancels only the one it holds.
     */
    private Cancelable mPost;
    /**
     * Rows for the adapter, replaced by a new list on each successful load rather than changed in
     * place.
     */
    private List<Appoint> appointList;
    /**
     * Raw parsed reply from the order list request; each entry becomes one Appoint in appointList.
     */
    private List<AppointmentResp> appointmentRespList;

    @Override
    public void initEvent() {
        // Loading starts when events are set up; the success callback sets an adapter on listView,
        // which initView assigns.
        getData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.tv_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request lets xUtils route it to onCancelled instead of onSuccess
        // or onError, so no list update or toast runs for a closed screen.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back view registers this activity as its listener (row buttons use their own
        // listeners), so any click here just closes the screen.
        finish();
    }

    /**
     * The request body is an AppointmentReq whose customer carries only the id from SpUtils; the
     * reply is parsed as a JSON array of appointments.
     */
    private void getData() {
        Customer customer = new Customer();
        customer.setId(SpUtils.getUserId(OrderListActivity.this));
        AppointmentReq appointmentReq = new AppointmentReq();
        appointmentReq.setCustomer(customer);
        try {
            final Gson gson = new Gson();
            String appointmentReqStr = gson.toJson(appointmentReq);
            RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/appointment/orderList");
            params.setAsJsonContent(true);
            params.setBodyContent(appointmentReqStr);
            mPost = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (result != null && !TextUtils.isEmpty(result)) {
                        Log.i("MSG", "result  " + result);
                        //解析返回的json数据
                        appointmentRespList = gson.fromJson(result, new TypeToken<List<AppointmentResp>>() {
                        }.getType());
                        appointList = new ArrayList<Appoint>();
                        for (AppointmentResp ar : appointmentRespList) {
                            Appoint appoint = new Appoint();
                            appoint.station_name = ar.station.name;
                            // Server times are epoch milliseconds, shown in the device time zone;
                            // for example 0 becomes 1970-01-01 08:00:00 on a UTC+8 device.
                            appoint.begin_time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(ar.beginTime));
                            // The numeric status index is kept as is; getView maps it to a label
                            // and uses it to decide which extra lines to show.
                            appoint.status = ar.status.index;
                            appoint.los_time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(ar.losTime));
                            appoint.id = ar.id;
                            appoint.end_time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(ar.endTime));
                            appoint.cus_id = ar.cusId;
                            appoint.station_no = ar.station.id;
                            appoint.add_time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(ar.addTime));
                            // car is optional; without it car_no is left unset on the Appoint and
                            // the row prints whatever that field holds.
                            if (ar.car != null) {
                                appoint.car_no = ar.car.getCar().getCarNo();
                            }
                            appoint.chargerNo = ar.chargerNo;
                            appoint.branchNo = ar.branchNo;
                            // lat is stored in point_y and lon in point_x, so getView's
                            // LatLng(point_y, point_x) receives latitude first, as LatLng expects.
                            appoint.point_y = ar.station.lat;
                            appoint.point_x = ar.station.lon;
                            appointList.add(appoint);
                        }

                        // An empty array is treated like no data: a toast shows and no adapter is
                        // set for this load.
                        if (appointList.size() < 1) {
                            showCustomToast("未查询到相关数据");
                            return;
                        }
                        listView.setAdapter(new OrderAdapter(context, appointList));
                    } else {
                        //服务器端没有数据返回
                        Log.i("MSG", "服务器端没有数据");
                        showCustomToast("未查询到相关数据");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showCustomToast("网络错误");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("MSG", "请求参数错误,this exception almost never happen!");
        }
    }


    /**
     * Builds a CancelChargeAppointmentReq wrapping an AppBook that carries only the appointment
     * id; a successful cancel reloads the whole list through getData.
     */
    private void url_cancelOrder(String id) {

        AppBook appBook = new AppBook();
        appBook.id = id;
        CancelChargeAppointmentReq cancelChargeAppointmentReq = new CancelChargeAppointmentReq();
        cancelChargeAppointmentReq.appBook = appBook;

        try {
            final Gson gson = new Gson();
            String cancelChargeAppointmentReqStr = gson.toJson(cancelChargeAppointmentReq);
            RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/appointment/cancelAppointment");
            params.setAsJsonContent(true);
            params.setBodyContent(cancelChargeAppointmentReqStr);
            mPost = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (result != null && !TextUtils.isEmpty(result)) {
                        Log.i("MSG", "result  " + result);

                        // Only an exact match counts as success; "True", " true" or any other text
                        // falls to the failure toast.
                        if (result.equals("true")) {
                            showShortToast("预约已取消");
                            getData();
                        } else {
                            showShortToast("取消失败");
                        }
                    } else {
                        //服务器端没有数据
                        Log.i("MSG", "服务器端没有数据");
                        showShortToast("取消失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showShortToast(getString(R.string.net_error));
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("MSG", "请求参数错误,this exception almost never happen!");
        }
    }


    /**
     * Renders each Appoint as a row with the station name, the distance from the user's current
     * location, a details block, a navigate button and a cancel button; it reads the list it was
     * given directly.
     */
    class OrderAdapter extends BaseAdapter {

        private Context context;
        private List<Appoint> appointList;
        private LayoutInflater mInflater = null;

        public OrderAdapter(Context ctx, List<Appoint> appointList) {
            this.context = ctx;
            this.appointList = appointList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return appointList.size();
        }

        @Override
        public Object getItem(int position) {
            return appointList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since rows carry no stable numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Child views are looked up once per new row and cached in the tag. Everything below
            // runs on every bind, so any state that is set only in some cases must be set in both
            // branches, as button2's visibility is.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.chargerorderlist_item, null);
                holder.title = (TextView) convertView
                        .findViewById(R.id.title);
                holder.snippet = (TextView) convertView
                        .findViewById(R.id.snippet);
                holder.tv_length = (TextView) convertView
                        .findViewById(R.id.tv_length);
                holder.button1 = (TextView) convertView
                        .findViewById(R.id.button1);
                holder.button2 = (TextView) convertView
                        .findViewById(R.id.button2);
                // the shared row layout hides these for the station list; appointments show them
                holder.snippet.setVisibility(View.VISIBLE);
                holder.button1.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Appoint appoint = appointList.get(position);

            holder.title.setText(appoint.station_name);
            //计算距离
            CoordinateConverter converter = new CoordinateConverter();
            // Station coordinates are converted from COMMON to the map's own coordinate system
            // before the distance to MapFragment.locationPoint is measured.
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(new LatLng(appoint.point_y, appoint.point_x));
            LatLng desLatLng = converter.convert();
            DecimalFormat df = new DecimalFormat("#.00");
            // getDistance gives metres; dividing by 1000 and formatting with "#.00" gives
            // kilometres to two places, e.g. 1234.5 m shows "1.23 km" and 500 m shows ".50 km"
            // because the pattern has no required integer digit.
            holder.tv_length.setText(df.format(DistanceUtil.getDistance(desLatLng, MapFragment.locationPoint) / 1000) + " km");

            String status = "";
            // Codes outside 0–6 leave status empty, so the status line ends with its label alone
            // and the cancel button stays visible.
            switch (appoint.status) {
                case 0:
                    status = "预约中";
                    break;
                case 1:
                    status = "预约成功";
                    break;
                case 2:
                    status = "预约失败";
                    break;
                case 3:
                    status = "已撤销";
                    break;
                case 4:
                    status = "充电结束";
                    break;
                case 5:
                    status = "预约超时";
                    break;
                case 6:
                    status = "充电中";
                    break;
            }
            String str = "车辆编号: " + appoint.car_no + "\n" + "开始时间: " + appoint.begin_time + "\n"
                    + "结束时间: " + appoint.end_time + "\n" + "可用状态: " + status;

            // Charger unit and terminal numbers appear only for statuses 1, 4 and 6, the codes
            // labelled as booked, finished charging and charging.
            if (appoint.status == 1 || appoint.status == 4 || appoint.status == 6) {
                str += "\n" + "充电单元编号: " + appoint.chargerNo + "\n" + "充电终端: " + appoint.branchNo;
            }

            holder.snippet.setText(str);

            // Listeners are replaced on every bind so a recycled row acts on the appointment it
            // now shows, not the one it was created for.
            holder.button1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same conversion as for the distance runs at click time, so navigation
                    // gets the converted destination.
                    CoordinateConverter converter = new CoordinateConverter();
                    converter.from(CoordinateConverter.CoordType.COMMON);
                    converter.coord(new LatLng(appoint.point_y, appoint.point_x));
                    LatLng desLatLng = converter.convert();
                    Utils.startNavi(context, MapFragment.locationPoint, desLatLng, appoint.station_name);
                }
            });
            // This tests the label, not the code: statuses 6, 4 and 3 hide the button. INVISIBLE
            // keeps its space, so every row keeps the same layout.
            if (status.equals("充电中") || status.equals("充电结束") || status.equals("已撤销")) {
                holder.button2.setVisibility(View.INVISIBLE);
            } else {
                holder.button2.setText("取消预约");
                holder.button2.setVisibility(View.VISIBLE);
            }
            holder.button2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels by appointment id; when it succeeds, url_cancelOrder reloads the
                    // list and a new adapter replaces this one.
                    url_cancelOrder(appoint.id);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView title, tv_length, snippet;
            TextView button1;
            TextView button2;
            ImageView imageView;
        }
    }
}
