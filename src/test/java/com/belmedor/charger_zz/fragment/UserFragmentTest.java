/*
 * Walks the rows of the My tab twice. Logged out, each row in ROWS must start LoginActivity and
 * add exactly one toast. After logging in and a pause and resume, each row must start the matching
 * entry of SCREENS. item6 and item9 are checked only when logged in: the first opens settings, and
 * the second shows a dialog whose confirm starts ACTION_CALL. userPage finds the UserFragment's
 * view among the main screen's fragments.
 */
package com.belmedor.charger_zz.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.activity.CarListActivity;
import com.belmedor.charger_zz.activity.CollectionActivity;
import com.belmedor.charger_zz.activity.DealListActivity;
import com.belmedor.charger_zz.activity.DepositActivity;
import com.belmedor.charger_zz.activity.FeedBackActivity;
import com.belmedor.charger_zz.activity.LoginActivity;
import com.belmedor.charger_zz.activity.MainActivity;
import com.belmedor.charger_zz.activity.MessageActivity;
import com.belmedor.charger_zz.activity.MoneyAddActivity;
import com.belmedor.charger_zz.activity.MoneyPackageActivity;
import com.belmedor.charger_zz.activity.OrderListActivity;
import com.belmedor.charger_zz.activity.SettingActivity;
import com.belmedor.charger_zz.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The My page shows 未登录 or the user; logged out, a row that needs a login opens
 * LoginActivity with 请先登录; logged in, each row opens its screen; the phone row offers a call.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    /**
     * ROWS and SCREENS are parallel, so entry i of SCREENS is the screen that row i opens and both
     * arrays must change together; item5 and item5_2 both lead to MessageActivity.
     */
    private static final int[] ROWS = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5,
            R.id.item5_2, R.id.item7, R.id.item10, R.id.item11, R.id.ll_qianbao, R.id.ll_chongzhi};
    private static final Class<?>[] SCREENS = {UserInfoActivity.class, OrderListActivity.class,
            DealListActivity.class, CarListActivity.class, MessageActivity.class, MessageActivity.class,
            DepositActivity.class, FeedBackActivity.class, CollectionActivity.class,
            MoneyPackageActivity.class, MoneyAddActivity.class};

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void rowsAskForALoginThenOpenTheirScreens() {
        // A controller keeps the lifecycle in the test's hands for the pause and resume after
        // logging in.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.radio2).performClick();
        // page is read once and reused after login, so the same view must update in place on
        // resume.
        View page = userPage(main);
        assertEquals("未登录", text(page, R.id.tv_user));
        // Logged out, the name field is empty while tv_user carries the logged-out label.
        assertEquals("", text(page, R.id.tv_username));
        for (int row : ROWS) {
            int toasts = ShadowToast.shownToastCount();
            page.findViewById(row).performClick();
            assertEquals(LoginActivity.class.getName(), opened(main).getComponent().getClassName());
            // Exactly one new toast per tap, so a row that toasts twice or not at all fails.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }

        Host.logIn("1", "13800000000", "测试用户");
        // The assertions below need the page to show the login after this pause and resume.
        controller.pause().resume();
        assertEquals("13800000000", text(page, R.id.tv_user));
        assertEquals("测试用户", text(page, R.id.tv_username));
        for (int i = 0; i < ROWS.length; i++) {
            page.findViewById(ROWS[i]).performClick();
            assertEquals(SCREENS[i].getName(), opened(main).getComponent().getClassName());
        }
        page.findViewById(R.id.item6).performClick();
        assertEquals(SettingActivity.class.getName(), opened(main).getComponent().getClassName());

        page.findViewById(R.id.item9).performClick();
        // Confirming the phone dialog must start a direct call to the number in R.string.phone.
        Host.latestDialog().findViewById(R.id.tv_sure).performClick();
        Intent call = opened(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:" + main.getString(R.string.phone)), call.getData());
    }

    /** The activity that was started next; a screen must be declared in the manifest. */
    private static Intent opened(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        // Implicit intents are skipped; only a start with a component is looked up, with its class
        // name as the failure message.
        if (next.getComponent() != null) {
            assertNotNull(next.getComponent().getClassName(), main.getPackageManager().resolveActivity(next, 0));
        }
        return next;
    }

    private static View userPage(MainActivity main) {
        // The first UserFragment found is used; without one the test fails instead of returning
        // null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no UserFragment");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
