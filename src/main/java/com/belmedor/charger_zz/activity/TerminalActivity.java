/*
 * Shows the state of one charging terminal from the BranchRespone passed in the intent: its
 * number, a status badge chosen by the status name, a fixed interface label and the orders text.
 * The charge button is visible only when the status is "已连接" (connected). Tapping it closes this
 * screen and posts "finish" and then "startCharger" over EventBus, so subscribers such as
 * StationDetailActivity close too. initData reads the mRespone that initView stored.
 */
package com.belmedor.charger_zz.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.entity.BranchRespone;
import com.belmedor.charger_zz.message.MessageEvent;
import com.belmedor.charger_zz.newinterface.bean.ElectricityPriceBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 电桩状态
 *
 */
@ContentView(R.layout.layout_terminal)
public class TerminalActivity extends BaseActivity {

    @ViewInject(R.id.bu_charger)
    TextView bu_charger;

    @ViewInject(R.id.iv_back)
    TextView iv_back;

    @ViewInject(R.id.tv_number)
    TextView tv_number;

    @ViewInject(R.id.tv_state)
    TextView tv_state;

    @ViewInject(R.id.tv_interface)
    TextView tv_interface;

    @ViewInject(R.id.tv_parking)
    TextView tv_parking;

    @ViewInject(R.id.ll_opertime)
    LinearLayout ll_opertime;

    private BranchRespone mRespone;

    private String mName;

    private ArrayList<ElectricityPriceBean> mElectricityPriceList;

    @Override
    public void initView() {

        Intent intent = getIntent();
        if (intent != null) {
            // The terminal data arrives as a Serializable, unlike the Parcelable station in
            // StationDetailActivity.
            mRespone = (BranchRespone) intent.getSerializableExtra("BranchRespone");
            mElectricityPriceList = intent.getParcelableArrayListExtra("electricityPrice");
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

        tv_number.setText(mRespone.getBranchNo());

        mName = mRespone.getInfo().getStatus().getName();

        // An empty status name leaves the badge and the charge button as the layout defines them.
        if (!TextUtils.isEmpty(mName)) {

            // Charging, fault, stopped and idle statuses each pick their own badge and hide the
            // charge button.
            if (mName.equals("正在充电")) {
                bu_charger.setVisibility(View.GONE);
                tv_state.setBackgroundResource(R.drawable.cdz3x);
            } else if (mName.equals("故障") || mName.equals("停止充电")) {
                bu_charger.setVisibility(View.GONE);
                tv_state.setBackgroundResource(R.drawable.gz3x);
            } else if (mName.equals("空闲")) {
                bu_charger.setVisibility(View.GONE);
                tv_state.setBackgroundResource(R.drawable.k3x);
            } else if (mName.equals("已连接")) {
                bu_charger.setVisibility(View.VISIBLE);
                tv_state.setBackgroundResource(R.drawable.ylj3x);
            } else {
                bu_charger.setVisibility(View.GONE);
                tv_state.setBackgroundResource(R.drawable.lx3x);
            }

            tv_state.setText(mName);

        }

        tv_interface.setText("国标2015,国标2011");
        tv_parking.setText(mRespone.getOrders());

        // Each view gets its own listener instance, and the switch below tells them apart by view
        // id.
        iv_back.setOnClickListener(new TerminalOnclickListener());
        bu_charger.setOnClickListener(new TerminalOnclickListener());
    }

    public class TerminalOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;

                case R.id.bu_charger:
                    // The status is checked again, so a tap does nothing unless the terminal is
                    // connected.
                    if (mName.equals("已连接")) {
                        finish();
                        // "finish" is posted first so StationDetailActivity closes, then
                        // "startCharger" goes to whichever subscriber starts the charge.
                        EventBus.getDefault().post(new MessageEvent("finish"));

                        EventBus.getDefault().post(new MessageEvent("startCharger"));
                    }
                    break;

                case R.id.tv_charger:
                    // Toggles the operating-time row between shown and hidden.
                    if (ll_opertime.getVisibility()==View.VISIBLE){
                        ll_opertime.setVisibility(View.GONE);
                    }else {
                        ll_opertime.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
