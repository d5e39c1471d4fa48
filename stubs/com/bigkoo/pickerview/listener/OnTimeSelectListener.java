package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's OnTimeSelectListener (not served by any registry): the date
 * confirmed in a TimePickerView, and the view it was shown for (null if none).
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
