/*
 * Seeds one appointment at station S02 on the server and opens the appointment list through the
 * main screen's radio2 and item2. It then checks the single row's title, its detail text and both
 * buttons. Tapping the row's cancel button must produce the cancel toast. The reloaded row must
 * then show 已撤销 and hide the cancel button.
 */
package com.belmedor.charger_zz.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The my page's 订单列表 lists the appointments the server holds and cancels one. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    @Test
    public void listsTheAppointmentsAndCancelsOne() {
        long now = System.currentTimeMillis();
        // The appointment starts 600000 ms (ten minutes) from now and ends 3600000 ms (an hour)
        // from now, so it is still in the future when listed.
        backend.server().addAppointment("13800000000", "S02", now + 600000, now + 3600000);
        MainActivity main = Host.launch(MainActivity.class, null);
        main.findViewById(R.id.radio2).performClick();
        main.findViewById(R.id.item2).performClick();
        final OrderListActivity orders = (OrderListActivity) Host.follow(main);
        final ListView list = orders.findViewById(R.id.listView);
        // A null adapter means the list has not loaded yet. Once the adapter is set, exactly one
        // row must be present.
        Host.waitFor("the appointments", 10000, () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("中央大街充电站", ((TextView) row.findViewById(R.id.title)).getText().toString());
        TextView snippet = row.findViewById(R.id.snippet);
        String details = snippet.getText().toString();
        // The snippet holds several labelled lines. Only the status and the charger unit number
        // are checked, and the whole text is the failure message.
        assertTrue(details, details.contains("可用状态: 预约成功") && details.contains("充电单元编号: 100201"));
        assertEquals(View.VISIBLE, snippet.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.button1).getVisibility());

        TextView cancel = row.findViewById(R.id.button2);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        Host.waitFor("the cancel", 10000, () -> "预约已取消".equals(ShadowToast.getTextOfLatestToast()));
        // getView builds a fresh row each time, so the wait rereads the adapter until the status
        // text changes instead of holding on to the old row view.
        Host.waitFor("the reload", 10000, () -> ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.snippet)).getText().toString().contains("可用状态: 已撤销"));
        // The cancel button must be INVISIBLE, not GONE, after the cancel.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.button2).getVisibility());
    }
}
