/*
 * Opens the top-up history from the wallet. It checks that the screen starts on the current month
 * with that month's record, and that a month picked in the dialog is then shown with no records.
 * findWheels gets the month wheels by searching the dialog's view tree. The picked month is worked
 * out from the clock, so the test follows the date it runs on.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The records of a month picked in the month picker (account/rechargeLog with useDate). */
@RunWith(RobolectricTestRunner.class)
public class MoneyHistoryActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void loggedIn() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    @Test
    public void pickedMonthListsThatMonthsRecords() {
        // 5000 cents gives this month a top-up record, shown as +50.0元.
        backend.server().giveBalance("13800000000", 5000);
        Activity wallet = Host.launch(MoneyPackageActivity.class, null);
        wallet.findViewById(R.id.ll_chongzhi).performClick();
        Activity history = Host.follow(wallet);
        final TextView month = history.findViewById(R.id.tv_time);
        final RecyclerView records = history.findViewById(R.id.rv_list);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        assertEquals("历史充值", ((TextView) history.findViewById(R.id.tv_title)).getText().toString());
        // Both sides use the same yyyy-MM format and default locale, so the check holds on any run
        // date.
        assertEquals(format.format(Calendar.getInstance().getTime()), month.getText().toString());
        Host.waitFor("this month's top-up", 10000, () -> Host.texts(records).contains("+50.0元"));

        month.performClick();
        Dialog picker = Host.latestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        findWheels(picker.getWindow().getDecorView(), wheels);
        Calendar last = Calendar.getInstance();
        // In January, add moves to December of the year before, so both wheels change.
        last.add(Calendar.MONTH, -1);
        // Wheel 0 is taken as the year and wheel 1 as the month, in their order in the view tree.
        wheels.get(0).setValue(last.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so a run in March sets 1 here, and the title below must
        // then show 02.
        wheels.get(1).setValue(last.get(Calendar.MONTH));
        picker.findViewById(R.id.tv_ok).performClick();

        assertEquals(format.format(last.getTime()), month.getText().toString());
        // The earlier month has no records on the server, so the list is awaited until it is
        // empty.
        Host.waitFor("last month's empty list", 10000, () -> records.getAdapter().getItemCount() == 0);
    }

    /**
     * Collects NumberPickers depth-first in child order and does not look inside a NumberPicker's
     * own children.
     */
    private static void findWheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
