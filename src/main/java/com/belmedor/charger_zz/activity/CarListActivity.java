/*
 * Shows the user's cars, loaded from the server, as a pull-to-refresh list where each row can be
 * opened for editing, returned to a calling screen as a pick, or ticked as the default car.
 * getData posts the list request and getCarResult parses the JSON reply into carPersonalRespList,
 * which CarAdapter reads directly. Ticking or unticking a row's checkbox goes through
 * updateCarinfo, whose onFinished clears isSelected and calls getData again, so rows are rebuilt
 * from the server's statuses. mPost holds the request that was started last and is cancelled in
 * onDestroy.
 */
package com.belmedor.charger_zz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.newinterface.bean.Car;
import com.belmedor.charger_zz.newinterface.bean.CarPersonalResp;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.DialogUtil;
import com.belmedor.charger_zz.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * Description ：车辆列表
 */

@ContentView(R.layout.activity_carlist)
public class CarListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private LinearLayout ll_no_data;
    private List<CarPersonalResp> carPersonalRespList = new ArrayList<>();
    private CarAdapter adapter;
    private Gson mGson;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Callback.Cancelable mPost;
    DialogUtil mDialogUtil = new DialogUtil(this);
    /**
     * Row positions whose car counts as default, either because its server status is 1 or because
     * the user just ticked it; key and value are both the position. A size above one means a
     * second default is being picked.
     */
    private HashMap<Integer,Integer> isSelected = new HashMap<Integer,Integer>();

    @Override
    public void initEvent() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.theme);
        // The listener disables the layout while a load runs; getData's onFinished enables it
        // again and stops the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new FileSwapRefreshListener());
        listView.setOnItemClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.listView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    @Override
    protected void onDestroy() {
        // Only the request held in mPost can be cancelled here, since getData and updateCarinfo
        // each overwrite it.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back: //返回
                finish();
                break;
            case R.id.tv_add: //新增车辆
                Bundle bundle = new Bundle();
                // Request code 0 is shared with the edit screen, so onActivityResult reloads the
                // list after either one returns RESULT_OK.
                bundle.putInt("action",0);
                openActivityForResult(AddCarActivity.class,bundle,0);
                break;
        }

    }

    /**
     * 获取车辆列表
     */
    private void getData() {
        RequestParams params = BuildRequestParameterHelper.getCarListRequest(this);
        // xUtils calls onFinished after success, error or cancel, so the swipe layout is
        // re-enabled and its spinner stopped on every outcome.
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                getCarResult(result);
            }

            @Override
            public void onFinished() {
                mSwipeRefreshLayout.setEnabled(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("网络错误,请稍后重新加载!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
        });
    }

    private void getCarResult(String result) {
        mGson = new Gson();
        // An empty body is shown as a network error, and the list and views are left as they were.
        if (!TextUtils.isEmpty(result)) {
            carPersonalRespList.clear();
            // Gson returns null when the body is the JSON literal null, which is why the null
            // check follows; an empty JSON array gives size 0 and also takes the else branch.
            carPersonalRespList = mGson.fromJson(result, new TypeToken<List<CarPersonalResp>>() {
            }.getType());
            if (carPersonalRespList != null && carPersonalRespList.size() > 0) {
                adapter = new CarAdapter(context);
                listView.setDivider(null);
                listView.setAdapter(adapter);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
            } else {
                listView.setDivider(null);
                // An empty list is put in place of a null result so that the adapter's getCount
                // and getView can still read the field.
                carPersonalRespList = new ArrayList<>();
                adapter = new CarAdapter(context);
                listView.setAdapter(adapter);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
            }
        }else {
            showCustomToast("网络错误,请稍后重新加载!");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into carPersonalRespList. With the boolean extra
        // "toSelectCar" set, the car's number goes back to the caller under result code 100;
        // otherwise the whole Parcelable car is handed to UpdateCarActivity.
        CarPersonalResp car = carPersonalRespList.get(position);
        if (getIntent().getBooleanExtra("toSelectCar", false)) {
            Intent intent = new Intent();
            intent.putExtra("carNo",car.getCarNo());
            setResult(100, intent);
            finish();
        } else {
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable("car",carPersonalRespList.get(position));
            openActivityForResult(UpdateCarActivity.class, bundle1, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancelled edit, leaves the list unchanged.
        if(requestCode==0 && resultCode == RESULT_OK){
            getData();
        }
    }


    class CarAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater = null;

        public CarAdapter(Context ctx) {
            this.context = ctx;
            mInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return carPersonalRespList.size();
        }

        @Override
        public Object getItem(int position) {
            return carPersonalRespList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CarPersonalResp carPersonalResp = carPersonalRespList.get(position);
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_car, null);
                holder.tv_titile = (TextView) convertView.findViewById(R.id.tv_titile);
                holder.tv_subtitile5 = (TextView) convertView.findViewById(R.id.tv_subtitile5);
                holder.tv_subtitile6 = (TextView) convertView.findViewById(R.id.tv_subtitile6);
                holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Status 1 means this car is the default. The box and the map are filled from server
            // data each time a row view is bound, with the old row's listener taken off first.
            holder.check_box.setOnCheckedChangeListener(null);
            if (carPersonalResp.getStatus()==1) {
                isSelected.put(position, position);
                holder.check_box.setChecked(true);
            }else {
                isSelected.remove(position);
                holder.check_box.setChecked(false);
            }
           // The progress dialog opens before the checks, so every early return has to stop it.
           // Example: row 0 is default (map {0=0}) and the user ticks row 2; the map becomes {0=0,
           // 2=2}, its size 2 triggers the toast, and setChecked(false) fires this same listener
           // again with isChecked false, which takes the else branch for row 2.
           holder.check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mDialogUtil.startProgressDialog("正在设置",false);
                    if (isChecked){
                        isSelected.put(position, position);
                        if (isSelected.size()>1){
                            Toast.makeText(context, "只能选择一个默认充电车辆", Toast.LENGTH_SHORT).show();
                            mDialogUtil.stopProgressDialog();
                            holder.check_box.setChecked(false);
                            return;
                        }
                       // Status 1 asks the server to make this car the default; status 2 in the
                       // unticked branch clears it.
                       updateCarinfo(carPersonalResp, 1);
                    }else {
                        isSelected.remove(position);
                        updateCarinfo(carPersonalResp, 2);
                    }
                }
            });
            holder.tv_titile.setText(carPersonalResp.getCarNo());
            // A charger type of 0 is labelled DC ("直流") and any other value AC; a BMS version of
            // exactly "11" is labelled 24V and any other string 12V.
            holder.tv_subtitile5.setText("充电类型: " + (carPersonalResp.getChargerType() == 0 ? "直流" : "交流"));if (carPersonalResp.getBmsVersion().equals("11")){
                holder.tv_subtitile6.setText("车辆协议标识: " + "24V");
            }else {
                holder.tv_subtitile6.setText("车辆协议标识: " + "12V");
            }

            return convertView;
        }



        class ViewHolder {
            TextView tv_titile, tv_subtitile5, tv_subtitile6;
            CheckBox check_box;
        }
    }

    public class FileSwapRefreshListener implements
            SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Turning the layout off stops another pull from starting a second load before
            // onFinished turns it back on.
            mSwipeRefreshLayout.setEnabled(false);
            getData();
        }
    }

    /**
     * 更新车辆信息
     */
    private void updateCarinfo(final CarPersonalResp carPersonalResp, int status) {
        // The request carries the customer's id and phone from SpUtils and this row's id, car
        // number and BMS version with the new status. Every other car field is sent as an empty
        // string, a zero or an empty bean.
        Car.CustomerBean customerBean = new Car.CustomerBean();
        customerBean.setId(SpUtils.getUserId(this));
        customerBean.setPhone(SpUtils.getUserPhone(this));

        Car car = new Car();
        car.setCustomer(customerBean);

        Car.CarBean carBean = new Car.CarBean();
        carBean.setBmsVersion(carPersonalResp.getBmsVersion());
        carBean.setCarNo(carPersonalResp.getCarNo());
        carBean.setStatus(status);
        carBean.setCarNoType(new Car.CarBean.CarNoTypeBean());
        carBean.setCarType(new Car.CarBean.CarTypeBean());
        carBean.setEngineNo("");
        carBean.setChargerType(0);
        carBean.setFrameNo("");
        carBean.setPower(0);
        carBean.setId(carPersonalResp.getId());

        car.setCar(carBean);

        RequestParams params = BuildRequestParameterHelper.updateCarInfoRequest(this,car);
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty reply counts as success, exactly "true" shows nothing, and any other
                // text shows a failure toast.
                if (TextUtils.isEmpty(result)) {
                    showShortToast("设置成功");
                }else if (!result.equals("true")) {
                    showShortToast("设置失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String msg = httpEx.getMessage();
                    String msg1 = httpEx.getResult();
                    showShortToast("网络错误");

                } else { // 其他错误
                    showShortToast("服务器错误");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The map is cleared and the list reloaded whether the update worked or not, so
                // ticks the server rejected go away on the next bind.
                isSelected.clear();
                mDialogUtil.stopProgressDialog();
                getData();
            }
        });
    }
}
