/*
 * Lets the user register a car for the user id and phone stored in SpUtils. A province prefix is
 * picked from a list dialog into tv_code, the rest of the plate is typed into car_no, the radio
 * group sets bmsVersion and the switch sets the status. On submit the input is checked and an
 * AddModifyPersonalCarReq is filled, serialized with Gson and posted as JSON to BASEURL plus
 * appApi/car/add through xUtils while a progress dialog shows. The request handle and the dialog
 * live in fields so the callbacks and onDestroy can close them.
 */
package com.belmedor.charger_zz.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belmedor.charger_zz.BuildConfig;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.adapter.SimpleListDialogAdapter;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.newinterface.bean.AddModifyPersonalCarReq;
import com.belmedor.charger_zz.util.SpUtils;
import com.belmedor.charger_zz.util.StringUtils;
import com.belmedor.charger_zz.view.SimpleListDialog;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 增加车辆信息
 */
@ContentView(R.layout.activity_add)
public class AddCarActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.car_no)
    private EditText car_no;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.s_check)
    private Switch s_check;
    @ViewInject(R.id.radioGroup)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;
    private Callback.Cancelable mPost;
    private Dialog dialog;
    private InputMethodManager mImm;

    /**
     * Province abbreviations offered as plate prefixes by the tv_code list dialog; the picked one
     * is prepended to the typed number.
     */
    private final String[] cityCode = new String[]{"京", "津", "冀",
            "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁",
            "豫", "鄂", "湘", "粤", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘",
            "青", "宁", "新", "桂"};
    private final String[] chargertype = new String[]{"直流", "交流"};
    /**
     * Empty until initEvent reads the radio group; rb_12 maps to "15" and rb_24 to "11", and it
     * stays empty if neither is checked.
     */
    private String bmsVersion = "";

    @Override
    public void initView() {
        btn_submit.setOnClickListener(this);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.btn_delete).setVisibility(View.GONE);
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_title.setText("添加车辆信息");
        tv_code.setOnClickListener(this);
        // Reads the initial selection so a checked-by-default button is sent even if the user
        // never touches the group; the listener below keeps the value in sync after that.
        int checkedRadioButtonId = mRadioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.rb_12) {
            bmsVersion = "15";
        } else if (checkedRadioButtonId == R.id.rb_24) {
            bmsVersion = "11";
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_12) {
                    bmsVersion = "15";
                } else if (checkedId == R.id.rb_24) {
                    bmsVersion = "11";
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
            case R.id.btn_submit://添加
                addCar();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_code://选择编号
                showListDialog("选择编号", cityCode, tv_code);
                break;
        }
    }

    /**
     * Shows str as a list and writes the tapped entry, str[p], into tv; nothing is written if the
     * dialog is dismissed without a tap.
     */
    private void showListDialog(String title, final String[] str, final TextView tv) {
        SimpleListDialog mDialog = new SimpleListDialog(context);
        mDialog.setTitle(title);
        mDialog.setTitleLineVisibility(View.GONE);
        mDialog.setAdapter(new SimpleListDialogAdapter(context, str));
        mDialog.setOnSimpleListItemClickListener(new SimpleListDialog.onSimpleListItemClickListener() {
            @Override
            public void onItemClick(int p) {
                tv.setText(str[p]);
            }
        });
        mDialog.show();
    }

    /**
     * 添加车辆信息
     */
    private void addCar() {
        // Validation shows its own toast, so an early return needs no further message.
        if (hasEmpty()) return;
        AddModifyPersonalCarReq.CustomerBean customerBean = new AddModifyPersonalCarReq.CustomerBean();
        customerBean.setId(SpUtils.getUserId(this));
        customerBean.setPhone(SpUtils.getUserPhone(this));
        AddModifyPersonalCarReq addModifyPersonalCarReq = new AddModifyPersonalCarReq();
        addModifyPersonalCarReq.setCustomer(customerBean);
        AddModifyPersonalCarReq.CarBean carBean = new AddModifyPersonalCarReq.CarBean();
        carBean.setBmsVersion(bmsVersion);
        // Switch on sends status 1, switch off sends 2.
        carBean.setStatus(s_check.isChecked() ? 1 : 2);
        carBean.setPower(0);
        carBean.setEngineNo("");
        //增加车辆时 chargerType=0
        carBean.setChargerType(0);
        // The plate is the prefix plus the number, both trimmed: picking 黑 and typing " A12345 "
        // gives "黑A12345".
        carBean.setCarNo(tv_code.getText().toString().trim() + car_no.getText().toString().trim());
        carBean.setCarNoType(new AddModifyPersonalCarReq.CarBean.CarNoTypeBean());
        carBean.setCarNoType(new AddModifyPersonalCarReq.CarBean.CarNoTypeBean());
        addModifyPersonalCarReq.setCar(carBean);
        Gson gson = new Gson();
        String addModifyPersonalCarReqStr = gson.toJson(addModifyPersonalCarReq);
        RequestParams params = new RequestParams(BuildConfig.BASEURL + "appApi/car/add");
        params.setAsJsonContent(true);
        params.setBodyContent(addModifyPersonalCarReqStr);
        // The progress dialog is stored in a field so setDialogDimss can close it from the
        // callbacks and from onDestroy.
        dialog = ProgressDialog.show(this, "", "加载中,请稍后...");
        // The Cancelable handle is kept so onDestroy can cancel a request still in flight.
        mPost = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                setDialogDimss();
                if (TextUtils.isEmpty(result)) {
                    showShortToast("添加失败");
                    return;
                }
                // Only a body of exactly "true" counts as success: the caller gets RESULT_OK and
                // the screen closes. An empty or any other body shows the failure toast.
                if (result.equals("true")) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showShortToast("添加失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                setDialogDimss();
                // An HttpException gets the network-error toast; any other throwable gets the
                // server-error toast.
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
                // onFinished runs after success, error or cancel alike, so the keyboard is hidden
                // whatever the outcome.
                dissInputKeybod();
            }
        });
    }

    public void setDialogDimss() {
        // The dialog is null before the first submit, and the isShowing check makes repeated calls
        // from the callbacks and onDestroy harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private boolean hasEmpty() {
        // Checks the typed number first, then runs StringUtils.isCarNo on the full plate, prefix
        // included; returns true, after a toast, when the input must not be sent.
        if (TextUtils.isEmpty(car_no.getText().toString().trim())) {
            showShortToast("车牌号不能为空!");
            return true;
        } else if (!StringUtils.isCarNo(tv_code.getText().toString() + car_no.getText().toString().trim())) {
            showShortToast("车牌号格式错误!");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 隐藏键盘
     */
    public void dissInputKeybod() {
        // These guards cover a call made before initView has set mImm.
        if (mImm != null && car_no != null) {
            mImm.hideSoftInputFromWindow(car_no.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the callbacks, which dismiss the dialog and finish, from running after
        // the activity is destroyed; the dialog is then closed so its window does not outlive the
        // activity.
        if (mPost != null && !mPost.isCancelled()) {
            mPost.cancel();
        }
        setDialogDimss();
        super.onDestroy();
    }
}
