/*
 * Drives the logged-in user from the My tab through the user info screen and its name dialog, then
 * checks the new name in four places: the info screen, the stored preferences, the server's
 * customer record and the My tab after a pause and resume. Before each test the device is readied
 * and user 1 is logged in, and the TestServer rule supplies the backend the screens talk to.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.util.SpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user info screen shows the user and edits the name; the My page then shows it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    @Test
    public void editsTheNameOnTheServerAndTheMyPageShowsIt() {
        // Built through a controller rather than Host.launch because the pause and resume at the
        // end need it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // radio2 selects the My tab, where tv_username shows the name given to Host.logIn.
        main.findViewById(R.id.radio2).performClick();
        assertEquals("测试用户", text(main, R.id.tv_username));

        main.findViewById(R.id.item1).performClick();
        Activity info = Host.follow(main);
        assertTrue(info instanceof UserInfoActivity);
        assertEquals("测试用户", text(info, R.id.tv_name));
        assertEquals("13800000000", text(info, R.id.tv_phone));

        info.findViewById(R.id.ll_name).performClick();
        Dialog dialog = Host.latestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("李四");
        // Clicking confirm must produce the success toast, and the dialog must close afterwards.
        assertEquals("修改成功", Host.clickForToast(dialog.findViewById(R.id.tv_sure)));
        assertFalse(dialog.isShowing());
        assertEquals("李四", text(info, R.id.tv_name));
        assertEquals("李四", SpUtils.getUserName(info));
        // Reads the customer back from the server to prove the rename reached it, not just the
        // local copy.
        assertTrue(Host.post("customer/getCustomer", "{\"customer\":{\"id\":\"1\"}}").contains("\"name\":\"李四\""));

        info.findViewById(R.id.tv_back).performClick();
        assertTrue(info.isFinishing());
        // The return from the info screen is acted out by pausing and resuming main; the My tab
        // must show the new name afterwards.
        controller.pause().resume();
        assertEquals("李四", text(main, R.id.tv_username));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
