/*
 * Edits and then deletes a car through the car list. CarListActivityTest helpers add one car on
 * the server and wait for the list to show it. `open` taps the first visible row and returns the
 * screen it started. `done` waits for that screen to finish with RESULT_OK and hands the result
 * back to the list by hand. After an edit, `reloaded` waits for the refreshed row; after a delete,
 * the empty view must appear and the server's list must be empty.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Switch;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A car tapped in the list is edited, default flag included (car/update), then deleted (car/delete). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCarActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void loggedIn() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    private static Activity open(CarListActivity screen, ListView list) {
        // getChildAt(0) is the first laid-out row view, so the list must already show at least one
        // row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return Host.follow(screen);
    }

    private static void done(CarListActivity screen, Activity edit) {
        Host.waitFor("the car saved", 10000, edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result carries no data; only the OK code is passed back.
        shadowOf(screen).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
    }

    @Test
    public void carIsEditedThenDeleted() {
        CarListActivityTest.addCar("黑A12345", "15", 2);
        CarListActivity screen = Host.launch(CarListActivity.class, null);
        ListView list = screen.findViewById(R.id.listView);
        CarListActivityTest.reloaded(list, null, 1);

        Activity edit = open(screen, list);
        assertEquals("修改车辆", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        // The plate field holds the number without its first character; after the edit, the list
        // shows the full plate with that character again.
        assertEquals("A12345", ((TextView) edit.findViewById(R.id.car_no)).getText().toString());
        assertEquals(R.id.rb_12, ((RadioGroup) edit.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        assertFalse(((Switch) edit.findViewById(R.id.s_check)).isChecked());
        ((TextView) edit.findViewById(R.id.car_no)).setText("A54321");
        edit.findViewById(R.id.rb_24).performClick();
        // The default switch starts off, so one click turns it on and the car becomes the default.
        edit.findViewById(R.id.s_check).performClick();
        edit.findViewById(R.id.btn_submit).performClick();
        done(screen, edit);
        // Passing the current adapter, where the first call passed null, lets `reloaded` tell the
        // refreshed list apart from the old one.
        CheckBox[] boxes = CarListActivityTest.reloaded(list, list.getAdapter(), 1);
        // The row's texts, in order, are the plate, the charge type, the protocol tag and the
        // default mark.
        assertEquals("[黑A54321, 充电类型: 直流, 车辆协议标识: 24V, 默认]", Host.texts(list.getChildAt(0)).toString());
        assertTrue(boxes[0].isChecked());

        Activity delete = open(screen, list);
        delete.findViewById(R.id.btn_delete).performClick();
        done(screen, delete);
        // The deletion empties the list, so the no-data view must be shown and the server must
        // return an empty car list.
        Host.waitFor("the empty list", 10000, () -> screen.findViewById(R.id.ll_no_data).isShown());
        assertEquals("[]", CarListActivityTest.cars());
    }
}
