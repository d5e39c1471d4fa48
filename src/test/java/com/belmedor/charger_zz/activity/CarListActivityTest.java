/*
 * Seeds cars for customer 1 straight on the server through car/add, opens the car list and checks
 * its rows, its default boxes and what car/update leaves on the server. Status 1 marks the default
 * car and 2 any other: after the swap the server holds 黑A12345 at 2 and 黑B54321 at 1. addCar, cars
 * and reloaded are static so AddCarActivityTest can reuse them.
 */
package com.belmedor.charger_zz.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The car list (car/list) and the default car set by its box (car/update). */
@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest {

    /**
     * A bare key/value fragment with no outer braces, so callers can wrap it together with other
     * keys in one object.
     */
    static final String CUSTOMER = "\"customer\":{\"id\":\"1\",\"phone\":\"13800000000\"}";

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void loggedIn() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    static void addCar(String carNo, String bmsVersion, int status) {
        // The server must answer with the literal text true, otherwise the seed failed.
        assertEquals("true", Host.post("car/add", "{" + CUSTOMER + ",\"car\":{\"carNo\":\"" + carNo
                + "\",\"bmsVersion\":\"" + bmsVersion + "\",\"status\":" + status + "}}"));
    }

    static String cars() {
        return Host.post("car/list", "{" + CUSTOMER + "}");
    }

    /** Waits for the list to show the server's cars anew (a new adapter) and returns its boxes. */
    static CheckBox[] reloaded(final ListView list, final ListAdapter old, final int count) {
        // Comparing with the old adapter makes sure the rows come from a fresh server reply, not
        // the list shown before a click; passing null accepts the first adapter.
        Host.waitFor("the car list", 10000, () -> list.getAdapter() != old && list.getChildCount() == count);
        CheckBox[] boxes = new CheckBox[count];
        for (int i = 0; i < count; i++) {
            // The boxes are taken from the visible children, so count must not exceed the rows
            // that fit on screen.
            boxes[i] = list.getChildAt(i).findViewById(R.id.check_box);
        }
        return boxes;
    }

    /** Adds a default car 黑A12345 and a second car 黑B54321, and opens the list. */
    private static ListView twoCars() {
        // The assertions below show bmsVersion 11 in the row as 24V and 15 as 12V.
        addCar("黑A12345", "11", 1);
        addCar("黑B54321", "15", 2);
        CarListActivity screen = Host.launch(CarListActivity.class, null);
        return screen.findViewById(R.id.listView);
    }

    @Test
    public void listShowsTheCarsAndSetsTheDefault() {
        ListView list = twoCars();
        CheckBox[] boxes = reloaded(list, null, 2);
        assertEquals("[黑A12345, 充电类型: 直流, 车辆协议标识: 24V, 默认]", Host.texts(list.getChildAt(0)).toString());
        assertEquals("车辆协议标识: 12V", Host.texts(list.getChildAt(1)).get(2));
        assertTrue(boxes[0].isChecked());
        assertFalse(boxes[1].isChecked());

        // The default box is unticked first; only after that reload can box 1 be ticked without
        // the one-default toast seen in the other test.
        boxes[0].performClick();
        boxes = reloaded(list, list.getAdapter(), 2);
        boxes[1].performClick();
        boxes = reloaded(list, list.getAdapter(), 2);
        assertFalse(boxes[0].isChecked());
        assertTrue(boxes[1].isChecked());
        // The order in the pattern relies on car/list returning 黑A12345 before 黑B54321.
        assertTrue(cars().matches(".*\"carNo\":\"黑A12345\",\"status\":2.*\"carNo\":\"黑B54321\",\"status\":1.*"));
    }

    @Test
    public void aReusedRowShowsAndSetsItsOwnCar() {
        ListView list = twoCars();
        CheckBox box = reloaded(list, null, 2)[0];
        // Passing row 0's view as the convert view makes the adapter reuse it for car 1, so it
        // must rebind its text and its box, which is the same CheckBox object as box.
        View row = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertEquals("黑B54321", Host.texts(row).get(0));
        assertFalse(box.isChecked());
        // Clicking the reused, unticked box while 黑A12345 is still default must only show the
        // one-default toast; the server check after it shows 黑A12345 kept status 1.
        assertEquals("只能选择一个默认充电车辆", Host.clickForToast(box));
        assertTrue(cars().matches(".*\"carNo\":\"黑A12345\",\"status\":1.*"));
    }
}
