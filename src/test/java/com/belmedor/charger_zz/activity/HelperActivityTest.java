/*
 * Checks that the help entry on the charge tab opens HelperActivity and that its picture arrives.
 * The main screen is launched, radio1 selects the tab holding tv_helper, and the started activity
 * is followed; the test then waits until its image has a drawable.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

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

/** The help button on the charge tab opens HelperActivity, which shows the help picture. */
@RunWith(RobolectricTestRunner.class)
public class HelperActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void showsTheHelpPicture() {
        MainActivity main = Host.launch(MainActivity.class, null);
        // Selecting radio1 first brings the page holding tv_helper forward before it is clicked.
        main.findViewById(R.id.radio1).performClick();
        main.findViewById(R.id.tv_helper).performClick();
        Activity helper = Host.follow(main);
        assertTrue(helper instanceof HelperActivity);
        ImageView image = helper.findViewById(R.id.iv_image);
        // The drawable arrives after launch, so the test waits for it; the visibility check alone
        // would not show that the picture loaded.
        Host.waitFor("the help picture", 10000, () -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, image.getVisibility());
    }
}
