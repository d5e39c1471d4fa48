/*
 * Opens the share sheet from the My tab (item8) and from a station detail reached through the
 * first map marker, then presses its targets. waitForSheet waits for a showing dialog that has the
 * QQ icon and then requires ShareHelper.isShareReuslt to be set. toast builds a condition that
 * holds once the latest toast equals the given text. The WeChat toast is read at once, while the
 * QQ and Qzone answers are waited for.
 */
package com.belmedor.charger_zz.util;

import android.app.Activity;
import android.app.Dialog;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.activity.MainActivity;
import com.belmedor.charger_zz.activity.StationDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet from the My page and from a station's detail sends to WeChat and QQ, with native graphics as under the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareHelperTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    @Test
    public void myPageSharesToWeChatAndQq() {
        MainActivity main = Host.launch(MainActivity.class, null);
        main.findViewById(R.id.radio2).performClick();
        main.findViewById(R.id.item8).performClick();
        Dialog sheet = waitForSheet();

        sheet.findViewById(R.id.iv_weixin).performClick();
        // Read straight after the click with no wait, unlike the QQ answer below.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        sheet.findViewById(R.id.iv_qq).performClick();
        Host.waitFor("the QQ answer", 10000, toast("分享失败"));

        sheet.findViewById(R.id.iv_cancle).performClick();
        shadowOf(getMainLooper()).idle();
        // Cancel must both close the sheet and clear isShareReuslt, which waitForSheet required to
        // be set while the sheet was open.
        assertTrue(!sheet.isShowing() && !ShareHelper.isShareReuslt);
    }

    @Test
    public void stationDetailSharesToQzone() {
        MainActivity main = Host.launch(MainActivity.class, null);
        final BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
        // Any marker is enough here, unlike MapFragmentTest, which waits for all four.
        Host.waitFor("the stations on the map", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getMarkers().isEmpty();
            }
        });
        map.performMarkerClick(map.getMarkers().get(0));
        // ll_name sits on the card the marker click shows and opens the station detail.
        main.findViewById(R.id.ll_name).performClick();
        Activity detail = Host.follow(main);
        assertTrue(detail instanceof StationDetailActivity);

        detail.findViewById(R.id.iv_share).performClick();
        // iv_qq_scr is a different target on the same sheet, expected to end in the same failure
        // toast as iv_qq.
        waitForSheet().findViewById(R.id.iv_qq_scr).performClick();
        Host.waitFor("the Qzone answer", 10000, toast("分享失败"));
    }

    private static Dialog waitForSheet() {
        Host.waitFor("the share sheet", 10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog is null before any has shown; requiring iv_qq tells the share
                // sheet apart from other dialogs.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && dialog.findViewById(R.id.iv_qq) != null;
            }
        });
        assertTrue(ShareHelper.isShareReuslt);
        return ShadowDialog.getLatestDialog();
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Calling equals on the wanted text means a null latest toast, when none has shown
                // yet, simply gives false.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}
