package com.belmedor.charger_zz.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows the time left until a stop time as HH:mm:ss, counting down once a second and stopping at
 * 00:00:00.
 */
public class CountDownView extends AppCompatTextView {

    private long mStopAt;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mStopAt - SystemClock.elapsedRealtime();
            showTime(left);
            if (left > 0) {
                // The next tick falls when the shown second changes.
                postDelayed(this, left % 1000 == 0 ? 1000 : left % 1000);
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts counting down millis milliseconds from now. */
    public void setStopTime(long millis) {
        removeCallbacks(mTick);
        mStopAt = SystemClock.elapsedRealtime() + millis;
        mTick.run();
    }

    /** Stops the count and shows zero. */
    public void clearTimer() {
        removeCallbacks(mTick);
        showTime(0);
    }

    private void showTime(long millis) {
        long s = Math.max(0, (millis + 999) / 1000);
        setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
