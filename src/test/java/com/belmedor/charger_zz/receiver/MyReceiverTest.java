/*
 * Sends the push service's two broadcasts to the app as a logged-in user. The received
 * notification must then appear in the message list reached from the My tab. The opened
 * notification must start MessageActivity carrying the alert text. After each broadcast the main
 * looper is idled, so queued main-thread work has run before anything is checked.
 */
package com.belmedor.charger_zz.receiver;

import android.app.Activity;
import android.content.Intent;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.activity.MainActivity;
import com.belmedor.charger_zz.activity.MessageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A pushed notification is saved for the logged-in user, listed in 消息中心, and opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private static final String ALERT = "您的充电订单已完成";

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void loggedIn() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    @Test
    public void notificationIsListedInTheMessageCentreAndOpensIt() {
        MainActivity main = Host.launch(MainActivity.class, null);
        // The alert is the text later looked for in the list; the notification id is sent but
        // never asserted on.
        Host.app().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.ALERT", ALERT)
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        shadowOf(getMainLooper()).idle();

        main.findViewById(R.id.radio2).performClick();
        // item5 on the My tab is the row that leads to the message list.
        main.findViewById(R.id.item5).performClick();
        Activity messages = Host.follow(main);
        assertTrue(messages instanceof MessageActivity);
        assertTrue(Host.texts(messages.findViewById(R.id.lv_message)).contains(ALERT));

        Host.app().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", ALERT));
        shadowOf(getMainLooper()).idle();
        // The start caused by the opened notification is read from the application's shadow, not
        // main's.
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ALERT, opened.getStringExtra("cn.jpush.android.ALERT"));
    }

    /** A broadcast as the push service sends it to the app's receiver. */
    private static Intent push(String action) {
        // Every push intent carries the app's package name as its category.
        return new Intent(action).addCategory(Host.app().getPackageName());
    }
}
