/*
 * Books a charging slot on one charger terminal for the logged-in user. The terminal arrives as a
 * serialized BranchRespone extra and is kept in respone. From it, initEvent takes the charger and
 * terminal numbers and initData fills the station, terminal and user labels, so initData depends
 * on initEvent having run first. The booking time lives as text in time_view: it starts at the
 * current time, can be replaced from the bottom time picker, and is parsed back when confirming.
 * The car number comes back from CarListActivity through onActivityResult, and confirming posts
 * time and car together via toOrder, whose pending request onDestroy cancels.
 */
package com.belmedor.charger_zz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.BranchRespone;
import com.belmedor.charger_zz.entity.ToOrderRequest;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.DateTimeUitl;
import com.belmedor.charger_zz.util.SpUtils;

import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.layout_to_order_details)
public class ToOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

   @ViewInject(R.id.tv_back)
   TextView tv_back;
   @ViewInject(R.id.get_time_btn)
   RelativeLayout get_time_btn;
    @ViewInject(R.id.time_view)
    TextView time_view;
   @ViewInject(R.id.sure_btn)
    Button sure_btn;


    /**
     * Handle of the latest booking request; each toOrder call overwrites it, so onDestroy can
     * cancel only the most recent one.
     */
    private Cancelable mPost;

    @ViewInject(R.id.station_name)
    TextView station_name;
    @ViewInject(R.id.branch_no_view)
    TextView branch_no_view;
    @ViewInject(R.id.branch_info_view)
    TextView branch_info_view;
    @ViewInject(R.id.user_name_view)
    TextView user_name_view;
    @ViewInject(R.id.phone_view)
    TextView phone_view;
    @ViewInject(R.id.car_info)
    TextView car_info;
    @ViewInject(R.id.right_car_icon_view)
    ImageView right_car_icon_view;

    /**
     * Set once in initEvent and read afterwards by initData to fill the labels.
     */
    private BranchRespone respone = null;


    private String mUserId ;
    /**
     * Charger and terminal numbers copied from respone in initEvent and passed to toOrder when
     * confirming.
     */
    String chargerNo = "";
    String branchNo = "";
    /** Until a time is picked, the booking time is the moment of confirming. */
    private boolean isTimePicked;

    @Override
    public void initView() {
        // The picker must exist before onClick can show it for get_time_btn.
        initTimePicker();
    }


    @Override
    public void initEvent() {
        Intent intent = getIntent();
        respone = (BranchRespone) intent.getSerializableExtra("model");
        chargerNo = respone.getCharger().getChargerNo();
        branchNo = respone.getBranchNo();

        tv_back.setOnClickListener(this);
        get_time_btn.setOnClickListener(this);
        // The initial text is the moment the screen opened; confirming rewrites it with the
        // current time unless the picker was used.
        time_view.setText(""+ DateTimeUitl.getDateToString(new Date(),"yyyy-MM-dd HH:mm:ss"));
        right_car_icon_view.setOnClickListener(this);
        sure_btn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Without a stored user id the screen hands off to login and returns before touching
        // respone or the labels.
        mUserId = SpUtils.getUserId(this);
        if(TextUtils.isEmpty(mUserId)){
            showCustomToast("请先登录");
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        station_name.setText(""+respone.getCharger().getStation().getName());
        branch_no_view.setText("终端编号："+respone.getBranchNo());
        branch_info_view.setText(respone.getCharger().getTotalPower()+"KW  "+respone.getCharger().getChargerType().getName());
        user_name_view.setText(SpUtils.getUserName(this));
        phone_view.setText(SpUtils.getUserPhone(this));
    }




    // 提交预约信息
    public void toOrder(String chargerNo,String branchNo,String carNo){
        // The request has two parts: appBook carries customer id, phone, booking time text and the
        // charger and terminal numbers, while car carries only the plate. The booking time is
        // whatever time_view shows, so onClick refreshes it before calling.
        ToOrderRequest request =new ToOrderRequest();
        ToOrderRequest.ToOrderModel bean = new ToOrderRequest.ToOrderModel();
        bean.setCusId(mUserId);
        bean.setPhone(SpUtils.getUserPhone(ToOrderDetailsActivity.this));
        bean.setBookTime(time_view.getText().toString().trim());
        bean.setChargerNo(chargerNo);
        bean.setBranchNo(branchNo);
        request.setAppBook(bean);

        ToOrderRequest.CarBean carModel =new ToOrderRequest.CarBean();
        carModel.setCarNo(carNo);
        request.setCar(carModel);

        // Serialization and the endpoint are left to BuildRequestParameterHelper; the returned
        // handle is stored so onDestroy can cancel it.
        RequestParams params = BuildRequestParameterHelper.getToOrderRequest(request);
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("MSG", "提交预约信息成功："+result);
                try {
                    // The reply is read as JSON with a boolean state and a message; a parse
                    // failure or missing key is only printed, leaving the screen open with no
                    // toast.
                    JSONObject jo = new JSONObject(result);
                    boolean state = jo.getBoolean("state");
                    // On success the screen finishes, and the server message is still shown as a
                    // toast in both outcomes.
                    if(state){
                        finish();
                    }
                    showCustomToast(""+jo.getString("message"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HttpException marks an HTTP-level failure and gets the network toast; every
                // other throwable gets the server toast.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getMessage();
                    httpEx.getResult();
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
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.get_time_btn:
                // Shows the picker dialog; a confirmed choice arrives in onTimeSelect.
                pvTime.show(v);
                break;
            case R.id.sure_btn:
                Date currentDate = new Date();
                // Refreshing to now at confirm time keeps an unpicked booking from lagging behind
                // the clock while the screen stayed open.
                if (!isTimePicked) {
                    time_view.setText(""+ DateTimeUitl.getDateToString(currentDate,"yyyy-MM-dd HH:mm:ss"));
                }
                // Both bounds use the same pattern as time_view, so the comparison works at
                // one-second precision. With the clock at 10:00:00 the upper bound is 10:30:00,
                // because 30*60*1000 is 1,800,000 ms; the booking goes ahead only when
                // compareToNow is at least 0 and compareToHalfHourLater is at most 0.
                int compareToNow = DateTimeUitl.compareDate(time_view.getText().toString().trim(), DateTimeUitl.getDateToString(currentDate,"yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                int compareToHalfHourLater = DateTimeUitl.compareDate(time_view.getText().toString().trim(), DateTimeUitl.long2String(currentDate.getTime()+30*60*1000,"yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                if(compareToNow >=0 && compareToHalfHourLater <=0){

                    // The car check runs only after the time window passes, so a bad time is
                    // reported first.
                    if(TextUtils.isEmpty(selectedCarNo)){
                        showCustomToast("请选择车辆信息");
                        return;
                    }
                    toOrder(chargerNo,branchNo,selectedCarNo);
                }else{
                    showCustomToast("请选择半小时以内的时间");
                }
                break;
            case R.id.right_car_icon_view:
                Intent intent1 = new Intent();
                intent1.putExtra("toSelectCar", true);
                intent1.setClass(ToOrderDetailsActivity.this, CarListActivity.class);
                // Request code 100 must match the check in onActivityResult.
                startActivityForResult(intent1, 100);
                break;
            default:
                break;
        }

    }

    private TimePickerView pvTime;

    /**
     * Builds a dialog-mode picker with all six date and time columns. A confirmed choice sets
     * isTimePicked, which then stays true for the rest of the activity, and writes the date into
     * time_view in the same pattern the confirm check parses.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.i("pvTime", "onTimeSelect");
                isTimePicked = true;
                time_view.setText(""+ DateTimeUitl.getDateToString(date,"yyyy-MM-dd HH:mm:ss"));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .isDialog(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                       public void onClick(View view) {
                           Log.i("pvTime", "onCancelClickListener");
                       }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .isDialog(true)
                .build();

        // The container is stretched to full width at the bottom, and the window gets a slide
        // animation and a 0.3 dim; the dialog and its window may each be null, so both are
        // guarded.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }


    /**
     * Empty until a car is chosen, and while empty, confirming stops with a toast.
     */
    private String selectedCarNo ="";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the car list counts; any other result leaves the earlier
        // choice unchanged.
        if (requestCode == 100 && resultCode == 100) {
            selectedCarNo = data.getStringExtra("carNo");
            car_info.setText(""+selectedCarNo);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the in-flight post keeps its callbacks from finishing or toasting on a
        // destroyed activity.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        super.onDestroy();
    }
}
