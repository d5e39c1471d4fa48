/*
 * Runs the map tab of the main screen against the test backend: the station markers it loads, the
 * card a marker click shows, navigation handed to the Baidu map app, and the station detail opened
 * from the card. loadedMap and installBaiduMap are public static so other tests can reuse them.
 * loadedMap expects exactly four markers, the count the backend's stations give.
 */
package com.belmedor.charger_zz.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.belmedor.charger_zz.Host;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.TestServer;
import com.belmedor.charger_zz.activity.MainActivity;
import com.belmedor.charger_zz.activity.StationDetailActivity;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map tab loads the city's stations as markers; a marker's card opens the detail and navigation. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    @Rule
    public TestServer backend = new TestServer();

    @Before
    public void device() {
        Host.prepareDevice();
    }

    /** Waits until the map tab of the main screen shows the four stations; returns its map. */
    public static BaiduMap loadedMap(Activity main) {
        final BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
        // Only a count of exactly four ends the wait; any other count keeps it going until the
        // limit.
        Host.waitFor("station markers", 10000, () -> map.getMarkers().size() == 4);
        return map;
    }

    /** Makes the Baidu map app present on the device, so navigation is handed to it. */
    public static void installBaiduMap() {
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Only package info is registered, which lets the app see the Baidu map app as present.
        shadowOf(Host.app().getPackageManager()).installPackage(baidu);
    }

    @Test
    public void markersShowTheStationCardWhichOpensTheDetailAndNavigation() {
        MainActivity main = Host.launch(MainActivity.class, null);
        BaiduMap map = loadedMap(main);
        List<Marker> markers = map.getMarkers();
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers) {
            titles.add(marker.getTitle());
        }
        // Titles are compared in order, so the order in which the stations arrive is part of the
        // check.
        assertEquals(Arrays.asList("哈尔滨站充电站", "哈工大充电站", "中央大街充电站", "会展中心充电站"), titles);

        // The click must report true, and the card then appears inside the map view, whose texts
        // are compared in order.
        assertTrue(map.performMarkerClick(markers.get(0)));
        MapView mapView = main.findViewById(R.id.bmapView);
        assertEquals(Arrays.asList("哈尔滨站充电站", "哈尔滨市南岗区铁路街1号", "充电终端数量:5个空闲:1个", "1.80元/度", "0.58 km"),
                Host.texts(mapView));

        installBaiduMap();
        mapView.findViewById(R.id.button1).performClick();
        // The navigation start is looked for on the application's shadow, not on main's.
        Intent navi = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navi.getPackage());
        String route = navi.getDataString();
        // Only the leading digits of origin and destination are checked, so small position
        // differences still pass; the route must also name the first station.
        assertTrue(route, route.startsWith("baidumap://map/direction?origin=45.76")
                && route.contains("destination=latlng:45.76") && route.contains("name:哈尔滨站充电站"));

        mapView.findViewById(R.id.ll_name).performClick();
        Activity detail = Host.follow(main);
        assertTrue(detail instanceof StationDetailActivity);
        // S01 must be the id of the first marker's station, passed to the detail as a parcelable
        // extra.
        assertEquals("S01", ((TerminalStation) detail.getIntent().getParcelableExtra("terminalStation")).getInfo().getId());
        assertTrue(Host.texts(detail.findViewById(R.id.ll_frame)).contains("哈尔滨市南岗区铁路街1号"));

        // A map click with no point must close the card, removing ll_name from the map view.
        map.performMapClick(null);
        assertNull(mapView.findViewById(R.id.ll_name));
    }
}
