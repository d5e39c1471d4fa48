package com.belmedor.charger_zz.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's pager. Pages change only through the bottom tabs: swiping is off, so the map
 * page can be panned with a finger.
 */
public class MainViewPaper extends ViewPager {

    public MainViewPaper(Context context) {
        super(context);
    }

    public MainViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
