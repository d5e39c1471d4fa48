/*
 * Lets the user pick a charger type, a voltage range, a current value and a power value, and
 * returns them to the caller as strings through setResult. initView builds the views, including a
 * RangeSeekBar bounded to 0..1000. initEvent, which needs those views, sets the defaults and wires
 * listeners that keep the five string fields in step with the controls. The confirm button packs
 * the fields into a Bundle with RESULT_OK, while the back control finishes without setting any
 * result data.
 */
package com.belmedor.charger_zz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.base.BaseActivity;
import com.belmedor.charger_zz.view.RangeSeekBar;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.filter_custom)
public class SeekFilterActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private TextView tvTitle;
    private RadioGroup radioGroup;
    private SeekBar iout_seekBar;
    private SeekBar power_seekBar;
    private LinearLayout rangeSeekBarLayout;
    private Button confirm;
    private TextView minEdit,maxEdit,ioutEdit,power_edit;
    /**
     * Constructed in code rather than in the layout, then added to rangeSeekBarLayout.
     */
    private RangeSeekBar<Integer> rangeSeekBar;
    private String type,min,max,iout,power;
    @Override
    public void initView() {
        tvTitle=(TextView)findViewById(R.id.tv_title);
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
        rangeSeekBarLayout=(LinearLayout)findViewById(R.id.rangeSeekBarLayout);
        iout_seekBar=(SeekBar)findViewById(R.id.iout_seekBar);
        power_seekBar=(SeekBar)findViewById(R.id.power_seekBar);
        confirm=(Button)findViewById(R.id.confirm);
        minEdit=(TextView)findViewById(R.id.min_edit);
        maxEdit=(TextView)findViewById(R.id.max_edit);
        ioutEdit=(TextView)findViewById(R.id.iout_edit);
        power_edit= (TextView) findViewById(R.id.power_edit);
        rangeSeekBar = new RangeSeekBar<Integer>(0,1000,this);
        rangeSeekBarLayout.addView(rangeSeekBar);
    }

    @Override
    public void initEvent() {
        tvTitle.setText("筛选");
        iout_seekBar.setMax(1000);
        power_seekBar.setMax(1000);
        // These defaults are returned unchanged if the user confirms without touching a control;
        // min starts at "100" even though the range bar itself is bounded from 0.
        type="全部";min="100";max="1000";iout="0";power="0";
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeekFilterActivity.this.finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                Bundle b=new Bundle();
                b.putString("type",type);
                b.putString("min",min);
                b.putString("max",max);
                b.putString("iout",iout);
                b.putString("power",power);
                intent.putExtras(b);
                setResult(RESULT_OK,intent);
                SeekFilterActivity.this.finish();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId) {
                // Ids other than the three radios leave type at its previous value.
                switch (checkedId){
                    case R.id.radio0:
                        type="全部";
                        break;
                    case R.id.radio1:
                        type="交流";
                        break;
                    case R.id.radio2:
                        type="直流";
                        break;
                    default:
                        break;
                }
            }
        });
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Values are stored as decimal strings and echoed with a volt suffix, e.g. 200 and
                // 800 give min "200", max "800" and the labels "200 V" and "800 V".
                min=minValue.toString();max=maxValue.toString();
                minEdit.setText(minValue+" V");maxEdit.setText(maxValue+" V");
            }
        });
        iout_seekBar.setOnSeekBarChangeListener(this);
        power_seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.iout_seekBar:
                iout=""+progress;
                ioutEdit.setText(progress+" A");
                break;
            case R.id.power_seekBar:
                power=""+progress;
                power_edit.setText(progress+"KW");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
