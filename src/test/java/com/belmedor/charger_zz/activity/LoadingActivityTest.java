package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.util.SpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: the first launch shows the protocol dialog; 同意 stores `first` and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void firstLaunchAgreesToTheProtocolAndOpensTheMainScreen() {
        LoadingActivity loading = Host.launch(LoadingActivity.class, null);
        Host.advance(2100);
        Dialog protocol = Host.latestDialog();
        assertTrue(protocol.isShowing());

        protocol.findViewById(R.id.tv_sure).performClick();
        assertEquals("true", SpUtils.getUserFirst(loading));
        assertTrue(loading.isFinishing());

        Activity main = Host.follow(loading);
        assertTrue(main instanceof MainActivity);
        ViewPager pager = main.findViewById(R.id.vPager);
        assertEquals(3, pager.getAdapter().getCount());
        main.findViewById(R.id.radio2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
