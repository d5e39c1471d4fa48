/*
 * Customer 2 has a charge running on the server; chargeStarted reaches its details page through
 * the main screen's charge tab and scan button. One test reads the page's amount, price, time and
 * state-of-charge, lets the server's figures grow, then stops the charge and lands in the records
 * with one unpaid order. The other destroys the page and checks that its shown figures no longer
 * change, proving the polling ends with the page.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The details show the running charge as it grows; 停止充电 stops it and opens the new unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class ChargeDetailsActivityTest {

    private static final String CUSTOMER = "{\"customer\":{\"id\":\"2\",\"phone\":\"13900000000\"}}";

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void chargingCustomer() {
        Host.prepareDevice();
        Host.logIn("2", "13900000000", "张三");
    }

    /**
     * The text must end in the unit and the rest must parse as a number, e.g. 12.5KW with unit KW
     * gives 12.5; the full text is the failure message.
     */
    private static double number(Activity a, int id, String unit) {
        String text = ((TextView) a.findViewById(id)).getText().toString();
        assertTrue(text, text.endsWith(unit));
        return Double.parseDouble(text.substring(0, text.length() - unit.length()));
    }

    /** Opens the charge tab of a new main screen and its scan button, and returns that main screen once the running charge is started. */
    private static MainActivity chargeStarted() {
        MainActivity main = Host.launch(MainActivity.class, null);
        main.findViewById(R.id.radio1).performClick();
        main.findViewById(R.id.btn_qr).performClick();
        // The details page starts only after the app hears back, so the test polls for a started
        // activity instead of checking at once.
        Host.waitFor("the running charge", 10000, () -> shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    @Test
    public void showsTheGrowingChargeAndStopsItIntoAnUnpaidOrder() throws InterruptedException {
        final Activity details = Host.follow(chargeStarted());
        assertTrue(details instanceof ChargeDetailsActivity);

        final TextView price = details.findViewById(R.id.txt_feiyong);
        Host.waitFor("the status", 10000, () -> price.getText().length() > 0);
        assertEquals("正在充电", ((TextView) details.findViewById(R.id.tv_branchNameStatus)).getText().toString());
        assertEquals("哈尔滨站充电站 3号桩", ((TextView) details.findViewById(R.id.tv_branchName)).getText().toString());
        // The wave bar keeps its value in the field mValue, read here by reflection because the
        // test has no other way to it.
        float soc = ReflectionHelpers.getField(details.findViewById(R.id.wave_progress_bar), "mValue");
        double kwh = number(details, R.id.txt_chongdianLiang, "KW");
        double yuan = number(details, R.id.txt_feiyong, "元");
        double minutes = number(details, R.id.txt_chongdianTime, "Min");
        // All four readings are checked together against fixed floors: more than 30 on the bar, at
        // least 10 KW, a price above 0 and at least 10 Min.
        assertTrue(soc > 30 && kwh >= 10 && yuan > 0 && minutes >= 10);

        Thread.sleep(1200);
        // The real sleep and the 5000 ms advance together let the next status reach the page; the
        // amount must then be above the first reading.
        Host.advance(5000);
        Host.waitFor("the next status", 10000, () -> number(details, R.id.txt_chongdianLiang, "KW") > kwh);
        assertTrue(number(details, R.id.txt_feiyong, "元") > yuan);
        // Time and the bar may stay the same within a few seconds, so they are only required not
        // to drop.
        assertTrue(number(details, R.id.txt_chongdianTime, "Min") >= minutes);
        assertTrue((float) ReflectionHelpers.getField(details.findViewById(R.id.wave_progress_bar), "mValue") >= soc);

        details.findViewById(R.id.bu_stop).performClick();
        Host.waitFor("the bill", 10000, details::isFinishing);
        Activity bill = Host.follow(details);
        assertTrue(bill instanceof DealListActivity);
        final ListView list = bill.findViewById(R.id.listView_nopay);
        // Exactly one order must be listed, the one this stop made.
        Host.waitFor("the orders", 10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(Host.texts(list.getAdapter().getView(0, null, list)).contains("未支付"));
        // payById answers state true here while an unpaid order exists; the wallet test sees false
        // once it is paid.
        assertTrue(Host.post("appointment/payById", CUSTOMER).contains("\"state\":true"));
        assertTrue(Host.post("appointment/customerStatus", CUSTOMER).contains("\"errorCode\":2"));
    }

    @Test
    public void leavingThePageEndsItsPolling() throws InterruptedException {
        MainActivity main = chargeStarted();
        // The page is built by hand from the intent the main screen started, so the test holds its
        // controller and can drive pause, stop and destroy itself.
        ActivityController<ChargeDetailsActivity> page = Robolectric.buildActivity(ChargeDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        final TextView kwh = page.get().findViewById(R.id.txt_chongdianLiang);
        Host.waitFor("the status", 10000, () -> kwh.getText().length() > 0);
        String shown = kwh.getText().toString();

        page.get().findViewById(R.id.tv_back).performClick();
        page.pause().stop().destroy();
        Thread.sleep(1200);
        Host.advance(5000);
        // The main looper is drained for 2 s of real time, so any status poll still scheduled
        // would run and change the text before the comparison.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(shown, kwh.getText().toString());
    }
}
