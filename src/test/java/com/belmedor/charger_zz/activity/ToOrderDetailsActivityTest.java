/*
 * Books a charger from ToOrderDetailsActivity. `openBooking` adds a car for the logged-in
 * customer, fetches S02's branches with type 1, and starts the screen with the first branch as the
 * "model" extra. The first test picks a time ten minutes ahead on the dialog's six wheels, chooses
 * the car in CarListActivity and passes that result back by hand, confirms, and reads the server's
 * current booking for the same time and charger. The second test skips the picker, answers the car
 * request directly and confirms more than a second later. `pick` and `collect` walk the dialog's
 * views in tree order to find its wheels and confirm button.
 */
package com.belmedor.charger_zz.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.entity.BranchRespone;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ToOrderDetailsActivity books a charger at a picked time for a car picked from the car list. */
@RunWith(RobolectricTestRunner.class)
public class ToOrderDetailsActivityTest {

    /**
     * A JSON member without enclosing braces, spliced into several request bodies.
     */
    private static final String CUSTOMER = "\"customer\":{\"id\":\"1\",\"phone\":\"13800000000\"}";

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    /** Adds the user's car and opens the booking screen for S02's first idle charger. */
    private static ToOrderDetailsActivity openBooking() {
        Host.post("car/add", "{" + CUSTOMER + ",\"car\":{\"carNo\":\"黑A12345\"}}");
        // The reply is parsed as a BranchRespone array and element 0 is used, so the server must
        // return at least one branch.
        BranchRespone[] idle = new Gson().fromJson(Host.post("station/branch",
                "{" + CUSTOMER + ",\"station\":{\"id\":\"S02\"},\"type\":1}"), BranchRespone[].class);
        Intent start = new Intent(Host.app(), ToOrderDetailsActivity.class).putExtra("model", idle[0]);
        return Host.launch(ToOrderDetailsActivity.class, start);
    }

    @Test
    public void booksAChargerAtAPickedTimeWithAPickedCar() {
        ToOrderDetailsActivity book = openBooking();
        assertEquals("中央大街充电站", ((TextView) book.findViewById(R.id.station_name)).getText().toString());

        book.findViewById(R.id.get_time_btn).performClick();
        // The same Calendar sets the wheels and gives the expected text, so the two agree down to
        // the second.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.MINUTE, 10);
        pick(Host.latestDialog(), when);
        String picked = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(when.getTime());
        assertEquals(picked, ((TextView) book.findViewById(R.id.time_view)).getText().toString());

        book.findViewById(R.id.right_car_icon_view).performClick();
        CarListActivity cars = (CarListActivity) Host.follow(book);
        final ListView carList = cars.findViewById(R.id.listView);
        Host.waitFor("the cars", 10000, () -> carList.getAdapter() != null && carList.getAdapter().getCount() == 1);
        // The one car row is clicked at position 0, and the car list is expected to finish with
        // its result.
        carList.performItemClick(carList.getAdapter().getView(0, null, carList), 0, 0);
        assertTrue(cars.isFinishing());
        // The car list's result is delivered to the booking screen by hand, as the system would.
        shadowOf(book).receiveResult(cars.getIntent(), shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        assertEquals("黑A12345", ((TextView) book.findViewById(R.id.car_info)).getText().toString());

        book.findViewById(R.id.sure_btn).performClick();
        Host.waitFor("the booking", 10000, book::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        String current = Host.post("cusreservation/userBook", "{\"customer\":{\"id\":\"1\"}}");
        // The raw JSON must contain both the picked bookTime and charger 100201.
        assertTrue(current, current.contains("\"bookTime\":\"" + picked + "\"") && current.contains("\"chargerNo\":\"100201\""));
    }

    @Test
    public void booksAtTheDefaultTimeConfirmedSecondsLater() throws InterruptedException {
        ToOrderDetailsActivity book = openBooking();
        book.findViewById(R.id.right_car_icon_view).performClick();
        // The screen's own car request is answered with result code 100 and a carNo extra, without
        // opening the car list.
        shadowOf(book).receiveResult(shadowOf(book).getNextStartedActivityForResult().intent, 100,
                new Intent().putExtra("carNo", "黑A12345"));
        // More than a second passes before confirming, so the default time is already in the past
        // when it is confirmed, and the booking must still succeed.
        Thread.sleep(1100);
        assertEquals("预约成功", Host.clickForToast(book.findViewById(R.id.sure_btn)));
    }

    /** Turns the picker's wheels (year, month, day, hour, minute, second) to the time and confirms. */
    private static void pick(Dialog picker, Calendar when) {
        List<View> views = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), views);
        // Wheels are matched to fields in view-tree order. MONTH is zero-based in Calendar and is
        // set unchanged, so the picker's month wheel is taken to use that base; the later text
        // check would show a mismatch.
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        int wheel = 0;
        for (View v : views) {
            if (v instanceof NumberPicker) {
                ((NumberPicker) v).setValue(when.get(fields[wheel++]));
            }
        }
        // Exactly six wheels must exist; a seventh would index past `fields` and throw before this
        // check.
        assertEquals(6, wheel);
        for (View v : views) {
            // Every button labelled 确定 is clicked. contentEquals compares against the CharSequence
            // without converting it first.
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
    }

    private static void collect(View view, List<View> out) {
        // Each parent is added before its children, depth first, so the list follows layout order.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
