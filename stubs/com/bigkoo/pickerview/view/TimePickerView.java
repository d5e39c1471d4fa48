/*
 * Shows the picker as an Android Dialog holding one NumberPicker wheel per chosen date or time
 * part. The library instead draws its own WheelView wheels, which honour the look options.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (not served by any registry): a dialog with a
 * wheel (NumberPicker) for each date/time part the builder's type asks for (year, month, day,
 * hours, minutes, seconds). The default title bar has 取消 / the title / 确定; with setLayoutRes
 * the app's layout takes its place and the CustomListener wires it. returnData hands the wheels'
 * date to the OnTimeSelectListener. Without isDialog it opens at the bottom of the screen.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final FrameLayout dialogContainer;
    private final View content;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private TextView defaultTitle;
    private Calendar date = Calendar.getInstance();
    private int dayOfSetDate = 1;
    private View clickView;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        LinearLayout column = new LinearLayout(builder.context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, column, false);
            column.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        } else {
            column.addView(titleBar());
        }
        LinearLayout row = new LinearLayout(builder.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (builder.type != null && i < builder.type.length && builder.type[i]) {
                wheels[i] = wheel();
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        column.addView(row);
        content = column;

        dialogContainer = new FrameLayout(builder.context);
        dialogContainer.addView(content);
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogContainer);
        // Without isDialog this stub still opens a Dialog, only placed at the bottom and full
        // width. The library in that mode adds its view to the activity's decor view and opens no
        // dialog.
        if (!builder.isDialog && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTitleText(builder.titleText);
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private View titleBar() {
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(options.context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.cancelListener != null) {
                    options.cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        defaultTitle = new TextView(options.context);
        defaultTitle.setGravity(Gravity.CENTER);
        Button submit = new Button(options.context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(defaultTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private NumberPicker wheel() {
        NumberPicker wheel = new NumberPicker(options.context);
        // NumberPicker accepts a text colour and size only from API 29 (Q), so on older Android
        // this stub ignores the centre colour and content size. The library's wheels apply them on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (options.textColorCenter != 0) {
                wheel.setTextColor(options.textColorCenter);
            }
            if (options.contentTextSize > 0) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        options.contentTextSize, options.context.getResources().getDisplayMetrics()));
            }
        }
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
                updateRanges();
                if (options.timeSelectChangeListener != null) {
                    options.timeSelectChangeListener.onTimeSelectChanged(date.getTime());
                }
            }
        });
        return wheel;
    }

    /** Puts the shown wheels' values into date; hidden parts keep the set date's values. */
    private void readWheels() {
        date.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2) {
                date.set(FIELDS[i], wheels[i].getValue());
            }
        }
        int day = wheels[2] != null ? wheels[2].getValue() : dayOfSetDate;
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private void updateRanges() {
        int[] min = {1900, 0, 1, 0, 0, 0};
        int[] max = {2100, 11, date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                // shown as text with its label, which NumberPicker's input filter accepts for every value
                String[] shown = new String[max[i] - min[i] + 1];
                for (int v = 0; v < shown.length; v++) {
                    shown[v] = (i == 1 ? min[i] + v + 1 : min[i] + v) + LABELS[i];
                }
                wheels[i].setDisplayedValues(null);
                wheels[i].setMinValue(min[i]);
                wheels[i].setMaxValue(max[i]);
                wheels[i].setDisplayedValues(shown);
                wheels[i].setValue(date.get(FIELDS[i]));
            }
        }
    }

    /** Turns the wheels to the given date. */
    public void setDate(Calendar calendar) {
        date = (Calendar) calendar.clone();
        dayOfSetDate = date.get(Calendar.DAY_OF_MONTH);
        updateRanges();
    }

    /** Sets the default title, or the custom layout's view with id tvTitle; else nothing. */
    public void setTitleText(String text) {
        TextView title = defaultTitle;
        if (title == null) {
            int id = options.context.getResources().getIdentifier("tvTitle", "id", options.context.getPackageName());
            View view = id != 0 ? content.findViewById(id) : null;
            title = view instanceof TextView ? (TextView) view : null;
        }
        if (title != null) {
            title.setText(text);
        }
    }

    /** Hands the wheels' date to the OnTimeSelectListener. */
    public void returnData() {
        readWheels();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(date.getTime(), clickView);
        }
    }

    public void show() {
        show(null);
    }

    /** Shows the picker for v, which onTimeSelect gets back. */
    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return options.isDialog ? dialog : null;
    }

    /** The picker's content, inside the dialog's FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return (ViewGroup) content;
    }
}
