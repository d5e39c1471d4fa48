/*
 * Opens station S01's detail from the main map and exercises it. `openS01` taps the first marker
 * and then the name on the card it shows, and returns the detail screen that was started. `back`
 * presses tv_back and hands the finished detail's result to the main screen by hand, because
 * Robolectric does not route results itself. `waitForS01OnMap` waits for four markers with S01 in
 * the expected status. The first test checks the shown texts, the confirmed call intent, the
 * navigation intent, the picture screen, and favouriting and unfavouriting against both the server
 * and the favourites list. The second test checks that a tap after the interval posts only once.
 */
package com.belmedor.charger_zz.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.fragment.MapFragmentTest;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;
import com.belmedor.charger_zz.util.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The station detail shows the station and its prices, calls the service line, hands off
 * navigation, opens the station picture, and favourites and unfavourites the station; the map and
 * the favourites list then agree with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class StationDetailActivityTest {

    /**
     * This body names the logged-in customer; posting it to favorites/list reads what the server
     * holds, independent of any screen.
     */
    private static final String FAVOURITES = "{\"customer\":{\"id\":\"1\",\"phone\":\"13800000000\"}}";

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
        Host.logIn("1", "13800000000", "测试用户");
    }

    /** Taps the S01 marker and its card's name, and returns the detail screen started. */
    private static StationDetailActivity openS01(MainActivity main, BaiduMap map) {
        // This relies on S01 being the first marker; the title check fails if the order differs.
        Marker s01 = map.getMarkers().get(0);
        assertEquals("哈尔滨站充电站", s01.getTitle());
        map.performMarkerClick(s01);
        ((MapView) main.findViewById(R.id.bmapView)).findViewById(R.id.ll_name).performClick();
        return (StationDetailActivity) Host.follow(main);
    }

    /** Presses the detail's back button and hands its result to the map, as the system would. */
    private static void back(MainActivity main, StationDetailActivity detail) {
        detail.findViewById(R.id.tv_back).performClick();
        assertTrue(detail.isFinishing());
        // Passing the detail's own starting intent lets the main screen match the result to the
        // request it made.
        shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    private static void waitForS01OnMap(final BaiduMap map, final int status) {
        Host.waitFor("map reload", 10000, () -> {
            List<Marker> markers = map.getMarkers();
            // Four markers means the full set is back. The status is read from the TerminalStation
            // stored under "info" in the marker's extra info: the test expects 1 after favouriting
            // and 0 after unfavouriting.
            return markers.size() == 4 && ((TerminalStation) markers.get(0).getExtraInfo().getParcelable("info")).getInfo().getStatus() == status;
        });
    }

    @Test
    public void detailShowsTheStationAndFavouritesIt() {
        MainActivity main = Host.launch(MainActivity.class, null);
        BaiduMap map = MapFragmentTest.loadedMap(main);
        StationDetailActivity detail = openS01(main, map);
        View frame = detail.findViewById(R.id.ll_frame);
        // Each expected string must equal one collected text exactly; substrings do not count.
        List<String> texts = Host.texts(frame);
        for (String shown : new String[]{"哈尔滨站充电站", "营业时间:00:00--24:00", "距离0.58 km", "服务电话:400-000-0000",
                "峰时 08:00-22:00", "1.00元/kwh", "0.80元/度", "谷时 22:00-08:00", "0.40元/kwh"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }

        frame.findViewById(R.id.tv_phone).performClick();
        // The call goes through a confirm dialog, and only its tv_sure button starts the call
        // intent.
        Host.latestDialog().findViewById(R.id.tv_sure).performClick();
        Intent call = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        // installBaiduMap runs before navigation is tapped, and the navigation intent is then
        // expected to target that package with the station name in its data.
        MapFragmentTest.installBaiduMap();
        frame.findViewById(R.id.ll_nav).performClick();
        Intent navi = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navi.getPackage());
        assertTrue(navi.getDataString(), navi.getDataString().contains("name:哈尔滨站充电站"));

        frame.findViewById(R.id.iv_image).performClick();
        Activity picture = Host.follow(detail);
        assertTrue(picture instanceof PictureActivity);
        // The image path reaches the picture screen as the "imagepath" extra, and its pager shows
        // one page.
        assertEquals("upload/station/S01.png", picture.getIntent().getStringExtra("imagepath"));
        assertEquals(1, ((ViewPager) picture.findViewById(R.id.vPager)).getAdapter().getCount());

        CheckBox star = detail.findViewById(R.id.iv_colltion);
        assertFalse(star.isChecked());
        star.performClick();
        Host.waitFor("favourite saved", 10000, () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's favourites list must now contain S01.
        assertTrue(Host.post("favorites/list", FAVOURITES).contains("\"S01\""));
        back(main, detail);
        waitForS01OnMap(map, 1);

        main.findViewById(R.id.tv_save).performClick();
        Activity favourites = Host.follow(main);
        final ListView rows = favourites.findViewById(R.id.lv_collection);
        // The list counts as loaded once its adapter is set and holds exactly one station.
        Host.waitFor("favourites", 10000, () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals("S01", ((TerminalStation) rows.getAdapter().getItem(0)).getInfo().getId());

        detail = openS01(main, map);
        star = detail.findViewById(R.id.iv_colltion);
        // The reopened detail must show the star checked, because S01 is now a favourite.
        assertTrue(star.isChecked());
        star.performClick();
        Host.waitFor("favourite removed", 10000, () -> "已经取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", Host.post("favorites/list", FAVOURITES));
        back(main, detail);
        waitForS01OnMap(map, 0);
    }

    @Test
    public void eachTapOnTheStarPostsOnce() throws InterruptedException {
        MainActivity main = Host.launch(MainActivity.class, null);
        StationDetailActivity detail = openS01(main, MapFragmentTest.loadedMap(main));
        CheckBox star = detail.findViewById(R.id.iv_colltion);
        assertEquals("收藏成功", Host.clickForToast(star));
        // The sleep lasts TIME_INTERVAL seconds plus 200 ms, so the second tap falls outside that
        // interval. The toast count is taken before that tap.
        Thread.sleep(Constant.TIME_INTERVAL * 1000 + 200);
        int shown = ShadowToast.shownToastCount();
        assertEquals("已经取消收藏", Host.clickForToast(star));
        // The half-second sleep and the zero advance give any extra response time to show. The
        // count must rise by exactly one: one toast for one tap.
        Thread.sleep(500);
        Host.advance(0);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }
}
