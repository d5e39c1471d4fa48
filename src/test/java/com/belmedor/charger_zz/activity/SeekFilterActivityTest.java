/*
 * Sets the seek-bar filter's type, current and power directly and the voltage range by simulated
 * drags, then confirms and reads the result intent. `drag` sends a down, a move and an up event
 * along the bar's middle. The shown min and max texts must equal the returned values plus " V".
 * The values themselves are only bounded loosely, since the test does not fix how a drag position
 * maps to a voltage.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seek-bar filter returns the type, voltage range, current and power it is set to. */
@RunWith(RobolectricTestRunner.class)
public class SeekFilterActivityTest {

    private static void drag(View bar, float fromX, float toX) {
        // All three events share one down time and step 10 ms apart, so they form a single
        // gesture.
        long t = SystemClock.uptimeMillis();
        // Touching at half the bar's height keeps the events on the track.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void confirmReturnsTheChosenValues() {
        Activity filter = Host.launch(SeekFilterActivity.class, null);
        Host.advance(100);
        filter.findViewById(R.id.radio2).performClick();
        ((SeekBar) filter.findViewById(R.id.iout_seekBar)).setProgress(32);
        ((SeekBar) filter.findViewById(R.id.power_seekBar)).setProgress(60);
        View range = ((ViewGroup) filter.findViewById(R.id.rangeSeekBarLayout)).getChildAt(0);
        // The first drag moves from the left edge to a quarter of the width and the second from
        // the right edge to three quarters, so the low end stays left of the middle and the high
        // end right of it.
        drag(range, 0, range.getWidth() / 4f);
        drag(range, range.getWidth(), range.getWidth() * 3 / 4f);
        String min = ((TextView) filter.findViewById(R.id.min_edit)).getText().toString();
        String max = ((TextView) filter.findViewById(R.id.max_edit)).getText().toString();
        // The current is shown with an " A" suffix but is returned as the bare number.
        assertEquals("32 A", ((TextView) filter.findViewById(R.id.iout_edit)).getText().toString());

        filter.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("直流", result.getStringExtra("type"));
        assertEquals("32", result.getStringExtra("iout"));
        assertEquals("60", result.getStringExtra("power"));
        assertEquals(min, result.getStringExtra("min") + " V");
        assertEquals(max, result.getStringExtra("max") + " V");
        int low = Integer.parseInt(result.getStringExtra("min"));
        int high = Integer.parseInt(result.getStringExtra("max"));
        // The low value must lie strictly between 100 and 500 and the high value strictly between
        // 500 and 1000; the exact numbers depend on the bar's width.
        assertTrue(min + " " + max, low > 100 && low < 500 && high > 500 && high < 1000);
        assertTrue(filter.isFinishing());
    }
}
