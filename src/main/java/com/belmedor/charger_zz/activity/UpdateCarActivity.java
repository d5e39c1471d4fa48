/*
 * Edits or deletes one of the user's saved cars, received as a Parcelable CarPersonalResp extra
 * named car. The plate is split into a one-character prefix shown in tv_code, chosen from cityCode
 * through a list dialog, and the rest in car_no. The switch maps to status 1 or 2 and the radio
 * group to the bmsVersion field. updateCar validates these fields and rejoins them into a Car
 * request, while deleteCar sends only the car and customer ids as JSON. Both share mPost and
 * mDialog, show a progress dialog while posting, and on a literal true reply return RESULT_OK and
 * close.
 */
package com.belmedor.charger_zz.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.adapter.SimpleListDialogAdapter;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.newinterface.bean.Car;
import com.belmedor.charger_zz.newinterface.bean.CarPersonalResp;
import com.belmedor.charger_zz.newinterface.bean.DeletePersonalCarReq;
import com.belmedor.charger_zz.util.BuildRequestParameterHelper;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.util.StringUtils;
import com.belmedor.charger_zz.view.SimpleListDialog;

import org.xutils.common.Callback;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述:修改车辆
 */

@ContentView(R.layout.activity_add)
public class UpdateCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The car being edited; its id, also cached in mId, identifies the car in both update and
     * delete requests.
     */
    private CarPersonalResp carInfo;
    private TextView tv_title, tv_code;
    private EditText car_no;
    private Button btn_submit;
    /**
     * Prefixes offered by the tv_code list dialog; the chosen entry becomes the first character of
     * the rebuilt plate.
     */
    private final String[] cityCode = new String[]{"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙",
            "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青",
            "宁", "新", "桂"};
    private final String[] chargertype = new String[]{"直流","交流"};
    private InputMethodManager mImm;
    private int mStatus;
    private String mId;
    /**
     * Handle of whichever request, update or delete, started last; onDestroy cancels it.
     */
    private Cancelable mPost;
    /**
     * Value sent as bmsVersion; it stays empty if no radio button is checked.
     */
    private String bmsVersion = "";

    @ViewInject(R.id.s_check)
    Switch s_check;
    @ViewInject(R.id.radioGroup)
    RadioGroup mRadioGroup;

    @Override
    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_code = (TextView) findViewById(R.id.tv_code);
        car_no = (EditText) findViewById(R.id.car_no);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(this);
        // carInfo is read here and used by initEvent, so initView has to run first.
        carInfo = getIntent().getParcelableExtra("car");
        mStatus = carInfo.getStatus();
        mId = carInfo.getId();
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    @Override
    public void initEvent() {
        tv_title.setText("修改车辆");
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);

        tv_code.setOnClickListener(this);
        String carNo = carInfo.getCarNo();
        // For example, the plate 京A12345 becomes 京 in tv_code and A12345 in car_no; updateCar
        // joins them back together.
        tv_code.setText(carNo.substring(0, 1));
        car_no.setText(carNo.substring(1, carNo.length()));

        // This local shadows the field; the field itself is set from the radio state below.
        String bmsVersion = carInfo.getBmsVersion();
        int status = carInfo.getStatus();

        // Status 1 means checked, matching updateCar, which sends 1 for checked and 2 otherwise.
        s_check.setChecked(status == 1);

        if (!TextUtils.isEmpty(bmsVersion)) {
            // A stored version of 11 selects rb_24 and any other non-empty value selects rb_12; an
            // empty one leaves the layout's default selection.
            if (bmsVersion.equals("11")) {
                mRadioGroup.check(R.id.rb_24);
            } else {
                mRadioGroup.check(R.id.rb_12);
            }
        }
        // check() above runs before the listener is attached, so the field is set from the current
        // selection here; otherwise it would stay empty until the user changed the choice.
        final int checkedRadioButtonId = mRadioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rb_12) {
            this.bmsVersion = "15";
        } else if (checkedRadioButtonId == R.id.rb_24) {
            this.bmsVersion = "11";
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_12) {
                    UpdateCarActivity.this.bmsVersion = "15";
                } else if (checkedId == R.id.rb_24) {
                    UpdateCarActivity.this.bmsVersion = "11";
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_delete: //删除车辆
                deleteCar();
                break;
            case R.id.btn_submit: //修改车辆
                updateCar();
                break;
            case R.id.tv_code:
                showListDialog("选择编号", cityCode, tv_code);
                break;

        }
    }

    /**
     * Shows str as a tappable list and writes the tapped entry into textView by index.
     */
    private void showListDialog(String title, final String[] str, final TextView textView) {
        final SimpleListDialog dialog = new SimpleListDialog(context);
        dialog.setTitle(title);
        dialog.setTitleLineVisibility(View.GONE);
        dialog.setAdapter(new SimpleListDialogAdapter(context, str));
        dialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
            @Override
            public void onItemClick(int p) {
                textView.setText(str[p]);
            }
        });
        dialog.show();
    }

    private void updateCar(){
        // hasEmpty has already shown a toast on failure, so the method just returns.
        if (hasEmpty()) return;
        Car.CustomerBean customer = new Car.CustomerBean();
        customer.setId(SpUtils.getUserId(this));
        customer.setPhone(SpUtils.getUserPhone(this));

        Car car = new Car();
        car.setCustomer(customer);

        Car.CarBean carBean = new Car.CarBean();
        carBean.setBmsVersion(bmsVersion);
        // The plate is rebuilt from the trimmed prefix and remainder, the same pair hasEmpty
        // validated.
        carBean.setCarNo(tv_code.getText().toString().trim()+car_no.getText().toString().trim());
        carBean.setStatus(s_check.isChecked() ? 1 : 2);
        // Fields this screen does not edit are sent as empty objects, empty strings or zero.
        carBean.setCarNoType(new Car.CarBean.CarNoTypeBean());
        carBean.setCarType(new Car.CarBean.CarTypeBean());
        carBean.setEngineNo("");
        carBean.setChargerType(0);
        carBean.setFrameNo("");
        carBean.setPower(0);
        carBean.setId(mId);

        car.setCar(carBean);
        RequestParams params = BuildRequestParameterHelper.updateCarInfoRequest(this,car);
        // The progress dialog is stored in mDialog so the callbacks and onDestroy can dismiss it.
        mDialog = ProgressDialog.show(this, "", "加载中,请稍后...");
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                setDialogDimss();
                if (TextUtils.isEmpty(result)) {
                    showShortToast("修改失败");
                    return;
                }
                // Success means the body is exactly true; an empty or any other body shows the
                // failure toast and keeps the screen open.
                if (result.equals("true")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showShortToast("修改失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                setDialogDimss();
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
                // onFinished runs after both success and error, so the keyboard is hidden in
                // either case.
                dissInputKeybod();
            }
        });
    }

    private ProgressDialog mDialog;

    /**
     * Guarded so that repeated calls from callbacks and onDestroy do nothing once the dialog is
     * gone.
     */
    public void setDialogDimss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Skips hasEmpty, since only the stored car id and the user's id and phone are sent.
     */
    private void deleteCar() {
        DeletePersonalCarReq deletePersonalCarReq = new DeletePersonalCarReq();
        DeletePersonalCarReq.CarBean carBean = new DeletePersonalCarReq.CarBean();
        carBean.setId(carInfo.getId());
        deletePersonalCarReq.setCar(carBean);

        DeletePersonalCarReq.CustomerBean customerBean = new DeletePersonalCarReq.CustomerBean();
        customerBean.setId(SpUtils.getUserId(this));
        customerBean.setPhone(SpUtils.getUserPhone(this));
        deletePersonalCarReq.setCustomer(customerBean);

        // Unlike updateCar, the body is serialized here with Gson and posted as JSON content to a
        // fixed endpoint.
        Gson gson = new Gson();
        String deletePersonalCarReqStr = gson.toJson(deletePersonalCarReq);
        RequestParams params = new RequestParams("http://203.0.113.10:8751/appApi/car/delete");
        params.setAsJsonContent(true);
        params.setBodyContent(deletePersonalCarReqStr);

        mDialog = ProgressDialog.show(this, "", "加载中,请稍后...");
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                setDialogDimss();
                if (TextUtils.isEmpty(result)) {
                    showShortToast("删除失败");
                    return;
                }
                if (result.equals("true")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showShortToast("删除失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                setDialogDimss();
                // Every failure here, HTTP or not, gets the same network-error string resource.
                showShortToast(getString(R.string.net_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });



    }

    /**
     * Returns true after a toast when the remainder is empty, or when prefix plus trimmed
     * remainder fails StringUtils.isCarNo; the empty check runs first so it gets its own message.
     */
    private boolean hasEmpty() {
        if (TextUtils.isEmpty(car_no.getText().toString().trim())) {
            showShortToast("车牌号不能为空!");
            return true;

        } else if (!StringUtils.isCarNo(tv_code.getText().toString() + car_no.getText().toString().trim())) {
            showShortToast("车牌号格式错误!");
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void dissInputKeybod() {
        // Both are set only once initView has run.
        if (mImm != null && car_no != null) {
            mImm.hideSoftInputFromWindow(car_no.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the request and dismissing the dialog before the activity goes keeps
        // callbacks off a destroyed screen and avoids leaking the dialog window.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        setDialogDimss();
        super.onDestroy();
    }
}
