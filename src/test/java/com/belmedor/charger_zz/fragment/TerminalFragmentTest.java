/*
 * Reaches a station's detail through the favourites list (S01 is favourited and its single row is
 * clicked), then checks the charger tab's list against the server's five chargers. The list is
 * checked unfiltered, with the ll_empty filter, and with the connected state picked in the
 * ll_choose popup. shownStates is the wait shared by each step and returns the list's texts once
 * the row count and a wanted state both match. The connected charger then opens TerminalActivity,
 * whose start button must finish it and the detail and move the main screen's pager to page 1.
 */
package com.belmedor.charger_zz.fragment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.activity.CollectionActivity;
import com.belmedor.charger_zz.activity.CollectionActivityTest;
import com.belmedor.charger_zz.activity.MainActivity;
import com.belmedor.charger_zz.activity.TerminalActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail's charger tab lists the station's chargers (all, idle, connected) from the
 * server; a connected charger's 开始充电 closes the detail and turns the main screen to the charge tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalFragmentTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    /** Waits until the charger list shows this many rows, one of them in the state given. */
    private static List<String> shownStates(Activity detail, int rows, String state) {
        // The list is looked up inside the condition because the tab may not have built it yet;
        // both the adapter count and the laid-out child count must match, so the rows are on
        // screen before their texts are read.
        Host.waitFor(rows + " chargers", 10000, () -> {
            ListView list = detail.findViewById(R.id.lv_station);
            return list != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows
                    && Host.texts(list).contains(state);
        });
        return Host.texts(detail.findViewById(R.id.lv_station));
    }

    @Test
    public void listsChargersByStateAndStartsChargingOnAConnectedOne() {
        // Main is launched first and kept, so the last check can see its pager move after the
        // screens above it close.
        MainActivity main = Host.launch(MainActivity.class, null);
        // Favouriting S01 and opening the collection is the route used here to reach the station
        // detail.
        CollectionActivityTest.favourite("S01");
        CollectionActivity collection = Host.launch(CollectionActivity.class, null);
        CollectionActivityTest.loadedList(collection, 1).performItemClick(null, 0, 0);
        Activity detail = Host.follow(collection);
        detail.findViewById(R.id.tv_terminal).performClick();

        // All five chargers must show, one for each state checked below, before any filter is
        // tried.
        List<String> all = shownStates(detail, 5, "故障");
        for (String state : new String[]{"空闲", "已连接", "正在充电", "故障", "离线"}) {
            assertTrue(all.toString(), all.contains(state));
        }

        detail.findViewById(R.id.ll_empty).performClick();
        List<String> idle = shownStates(detail, 1, "空闲");
        assertTrue(idle.toString(), idle.contains("空闲") && idle.contains("终端编号:1"));

        detail.findViewById(R.id.ll_choose).performClick();
        PopupWindow filter = shadowOf(Host.app()).getLatestPopupWindow();
        View popup = filter.getContentView();
        // The popup content is measured and laid out by hand at 1080 pixels wide so the
        // RecyclerView creates its child views, which getChildAt needs.
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        popup.layout(0, 0, 1080, popup.getMeasuredHeight());
        RecyclerView states = popup.findViewById(R.id.lv_state);
        // The second chip must be the connected state, so a reordered state list fails here
        // instead of filtering on the wrong state.
        TextView connectedChip = states.getChildAt(1).findViewById(R.id.tv_24hour);
        assertEquals("已连接", connectedChip.getText().toString());
        connectedChip.performClick();
        popup.findViewById(R.id.bu_ok).performClick();
        List<String> connected = shownStates(detail, 1, "已连接");
        assertTrue(connected.toString(), connected.contains("已连接") && connected.contains("终端编号:2"));

        ListView chargers = detail.findViewById(R.id.lv_station);
        // The row view is passed along with position 0, as the list's item listener would receive
        // it.
        chargers.performItemClick(chargers.getChildAt(0), 0, 0);
        Activity terminal = Host.follow(detail);
        assertTrue(terminal instanceof TerminalActivity);
        assertEquals("已连接", ((TextView) terminal.findViewById(R.id.tv_state)).getText().toString());
        View start = terminal.findViewById(R.id.bu_charger);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // Page 1 of vPager is the charge tab; once it is showing, both screens opened above main
        // must be finishing.
        Host.waitFor("the charge tab", 10000, () -> ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem() == 1);
        assertTrue(terminal.isFinishing());
        assertTrue(detail.isFinishing());
    }
}
