/*
 * Opens customer 1's empty car list, adds a car through the add form and checks that both the list
 * and the server's car/list show it as the default. The car is read back with
 * CarListActivityTest's reloaded and cars helpers, so those helpers must stay package-visible.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car added with its plate, 12V/24V and the default flag (car/add) shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class AddCarActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void loggedIn() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    @Test
    public void addedCarIsListedAsDefault() {
        CarListActivity screen = Host.launch(CarListActivity.class, null);
        // The customer has no cars yet, so the no-data view must show first; the single row found
        // at the end then proves the add.
        Host.waitFor("the empty list", 10000, () -> screen.findViewById(R.id.ll_no_data).isShown());
        screen.findViewById(R.id.tv_add).performClick();
        Activity add = Host.follow(screen);
        assertEquals("添加车辆信息", ((TextView) add.findViewById(R.id.tv_title)).getText().toString());

        add.findViewById(R.id.tv_code).performClick();
        Dialog provinces = Host.latestDialog();
        ListView names = provinces.findViewById(R.id.dialog_simple_list_lv);
        // The plate check at the end expects this province pick to give the prefix 吉 in 吉A12345.
        names.performItemClick(null, 6, 6);
        ((TextView) add.findViewById(R.id.car_no)).setText("A12345");
        add.findViewById(R.id.rb_24).performClick();
        // Ticking this box makes the car the default, which the server stores as status 1 and the
        // check at the end reads.
        add.findViewById(R.id.s_check).performClick();
        add.findViewById(R.id.btn_submit).performClick();
        // Submitting goes to the server before the form closes, so the test polls for finishing
        // instead of checking at once.
        Host.waitFor("the car added", 10000, add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        ListView list = screen.findViewById(R.id.listView);
        // Robolectric does not pass the form's result back to the list, so it is delivered here by
        // hand; the list is expected to reload on it.
        shadowOf(screen).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        // The adapter is read only after the result is delivered; reloaded then waits for a
        // different adapter holding one row.
        CheckBox[] boxes = CarListActivityTest.reloaded(list, list.getAdapter(), 1);
        assertEquals("[吉A12345, 充电类型: 直流, 车辆协议标识: 24V, 默认]", Host.texts(list.getChildAt(0)).toString());
        assertTrue(boxes[0].isChecked());
        assertTrue(CarListActivityTest.cars().contains("\"carNo\":\"吉A12345\",\"status\":1"));
    }
}
