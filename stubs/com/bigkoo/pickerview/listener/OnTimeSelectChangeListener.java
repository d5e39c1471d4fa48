package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's OnTimeSelectChangeListener (not served by any registry): the
 * date each time a wheel of a TimePickerView turns.
 */
public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
