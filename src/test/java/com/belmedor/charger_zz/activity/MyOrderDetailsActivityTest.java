/*
 * Drives the current-booking screen end to end. A booking twenty minutes ahead is posted straight
 * to the backend, and the details screen is launched and checked for the station, the booking time
 * and a countdown that ticks with the clock. The booking number is copied and the booking is
 * cancelled. A second launch must show the empty state, and its right button leads to the history
 * list, whose only row carries the same time and the 已撤销 status. The helpers `text` and `seconds`
 * read a TextView by id and turn a countdown text into seconds.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * MyOrderDetailsActivity shows the current booking with its countdown, copies its number and
 * cancels it; MyHistoryOrderListActivity then lists it as a past booking.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailsActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        // The user id "1" passed to logIn is the cusId that the posted booking uses, so the
        // booking belongs to the logged-in customer.
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    @Test
    public void showsCountsDownCopiesAndCancelsTheBookingThenListsItAsPast() {
        // The time uses the same pattern the screen shows, so it can later be compared as a plain
        // string with the order-time text and with the history row's date.
        String bookTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(System.currentTimeMillis() + 20 * 60 * 1000L);
        // The booking is created through a direct post rather than through the booking screen, so
        // this test depends only on the details and history screens.
        Host.post("cusreservation/addUserBook", "{\"appBook\":{\"cusId\":\"1\",\"phone\":\"13800000000\",\"bookTime\":\""
                + bookTime + "\",\"chargerNo\":\"100201\",\"branchNo\":\"1\"},\"car\":{\"carNo\":\"黑A12345\"}}");
        final MyOrderDetailsActivity details = Host.launch(MyOrderDetailsActivity.class, null);
        Host.waitFor("the booking", 10000, () -> details.findViewById(R.id.data_main_layout).getVisibility() == View.VISIBLE);
        assertEquals("中央大街充电站", text(details, R.id.staion_name_view));
        assertEquals(bookTime, text(details, R.id.order_time_view));
        // The booking is 1200 seconds away, so the countdown must read above 1140 and at most
        // 1200. For example, 00:19:58 gives 1198, which passes.
        int left = seconds(text(details, R.id.csv));
        assertTrue("left " + left, left > 19 * 60 && left <= 20 * 60);
        // Advancing 5000 ms must take exactly 5 off the reading, for example from 1198 to 1193, so
        // the countdown ticks once per advanced second.
        Host.advance(5000);
        assertEquals(left - 5, seconds(text(details, R.id.csv)));

        details.findViewById(R.id.right_copy_view).performClick();
        ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The clipboard's first item must equal the order number on screen, not merely be
        // non-empty.
        assertEquals(text(details, R.id.order_no_view), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        details.findViewById(R.id.cancle_btn).performClick();
        // The cancel finishes the screen, and only after that is the latest toast read for the
        // cancel message.
        Host.waitFor("the cancel", 10000, details::isFinishing);
        assertEquals("预约已取消", ShadowToast.getTextOfLatestToast());

        final MyOrderDetailsActivity again = Host.launch(MyOrderDetailsActivity.class, null);
        // With no booking left, the second launch is detected by its toast, and only then is the
        // empty layout checked.
        Host.waitFor("no booking", 10000, () -> "暂无预约".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_data_main_view).getVisibility());
        again.findViewById(R.id.right_btn).performClick();
        MyHistoryOrderListActivity history = (MyHistoryOrderListActivity) Host.follow(again);
        final ListView past = ((PullToRefreshListView) history.findViewById(R.id.pull_refresh_listView)).getRefreshableView();
        // Exactly one history row is expected: the booking that was just cancelled.
        Host.waitFor("the history", 10000, () -> past.getAdapter().getCount() == 1);
        View row = past.getAdapter().getView(0, null, past);
        assertEquals("中央大街充电站", ((TextView) row.findViewById(R.id.station_name_view)).getText().toString());
        assertEquals(bookTime, ((TextView) row.findViewById(R.id.date_view)).getText().toString());
        assertEquals("已撤销", ((TextView) row.findViewById(R.id.status_view)).getText().toString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Seconds of an HH:mm:ss text. */
    private static int seconds(String hms) {
        // This expects exactly three colon-separated numeric parts. For example, "01:02:03" gives
        // 3600 + 120 + 3 = 3723; any other shape throws.
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }
}
