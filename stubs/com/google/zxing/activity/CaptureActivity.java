package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the QR scanner screen com.google.zxing.activity.CaptureActivity (a camera device;
 * not served by any registry). There is no camera here, so in either mode ("mode" extra: 0 scan,
 * 1 type by hand) the charger's code is typed into one text field. Confirm returns it as the
 * "info" extra with RESULT_OK; Back returns RESULT_CANCELED. The views are built in code, with
 * the fixed ids CODE_ID (the field) and CONFIRM_ID (the button), outside aapt's id ranges.
 */
public class CaptureActivity extends Activity {

    public static final int CODE_ID = 0x00c0de01;
    public static final int CONFIRM_ID = 0x00c0de02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView prompt = new TextView(this);
        prompt.setText(getIntent().getIntExtra("mode", 0) == 1 ? "请输入充电桩编号" : "无法使用相机扫码，请输入充电桩编号");
        root.addView(prompt);

        final EditText code = new EditText(this);
        code.setId(CODE_ID);
        code.setSingleLine(true);
        code.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(code, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button confirm = new Button(this);
        confirm.setId(CONFIRM_ID);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = code.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    code.setError("请输入充电桩编号");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("info", info));
                finish();
            }
        });
        root.addView(confirm);
        setContentView(root);
    }
}
