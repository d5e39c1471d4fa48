/*
 * Checks that getStationList, measured from a fixed user location, reorders parsed stations and
 * gives the named one upper-case pinyin even when another station has no name.
 */
package com.belmedor.charger_zz.util;

import com.baidu.mapapi.model.LatLng;
import com.belmedor.charger_zz.fragment.MapFragment;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The map and the list pass the server's stations through getStationList (pinyin, distance, order). */
@RunWith(RobolectricTestRunner.class)
public class TerminalStationHelperTest {

    @Test
    public void aStationWithoutANameIsStillMeasuredAndSorted() {
        // MapFragment.locationPoint is static and shared between tests, so its old value is kept
        // here and put back in the finally block.
        LatLng shown = MapFragment.locationPoint;
        MapFragment.locationPoint = new LatLng(45.7536, 126.6238);
        try {
            // The second station's info object is empty, so its name parses as null.
            List<TerminalStation> stations = new Gson().fromJson("[{\"info\":{\"name\":\"哈尔滨站\"},\"center\":{\"x\":126.70,\"y\":45.76}},"
                    + "{\"info\":{},\"center\":{\"x\":126.63,\"y\":45.75}}]", new TypeToken<List<TerminalStation>>() {
            }.getType());
            TerminalStationHelper.getStationList(stations);
            // The nameless station lies nearer the set point (about 0.006 degrees of longitude
            // off, against 0.076), so the test expects it first.
            assertNull(stations.get(0).getInfo().getName());
            assertEquals("HAERBINZHAN", stations.get(1).getUpPinyin());
        } finally {
            MapFragment.locationPoint = shown;
        }
    }
}
