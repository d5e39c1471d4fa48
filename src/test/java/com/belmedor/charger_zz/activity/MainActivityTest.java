/*
 * Checks that MainActivity keeps its three radio buttons and its ViewPager in step both ways, and
 * that it exits only on a second Back press within the window. Clicking each radio must move the
 * pager to the same index, and setting the pager must check that radio. Each Back press goes
 * through back, which sends a full down and up pair.
 */
package com.belmedor.charger_zz.activity;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The three tabs follow the radio buttons and the pager; Back twice within 3 s exits. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void tabsFollowRadioAndPagerAndBackTwiceExits() {
        MainActivity main = Host.launch(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.vPager);
        int[] radios = {R.id.radio0, R.id.radio1, R.id.radio2};
        // The order 1, 2, 0 makes each click a real change from the page before it.
        for (int tab : new int[]{1, 2, 0}) {
            main.findViewById(radios[tab]).performClick();
            assertEquals(tab, pager.getCurrentItem());
        }
        for (int tab : new int[]{2, 1}) {
            pager.setCurrentItem(tab);
            assertTrue(((RadioButton) main.findViewById(radios[tab])).isChecked());
        }

        back(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // Advancing 3000 lets the window lapse, so the next Back counts as a first press again and
        // shows a second toast instead of exiting.
        Host.advance(3000);
        back(main);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This press follows the last one with no time advanced, inside the window, so the
        // activity finishes.
        back(main);
        assertTrue(main.isFinishing());
    }

    private static void back(MainActivity main) {
        // Sends both the down and the up, as a real press would, so the activity sees a whole key
        // press whichever event it acts on.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
