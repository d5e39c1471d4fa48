/*
 * Prepares charging station lists for a Baidu map screen. getStationList fills each station's
 * pinyin name fields and its distance from the shared MapFragment.locationPoint, then sorts the
 * caller's list in place, nearest first. getMarkerList adds one numbered marker per station to the
 * map and to the caller's marker list. Both convert station centers from common coordinates to
 * Baidu coordinates the same way, and a marker's number is the station's position in the list it
 * is given.
 */
package com.belmedor.charger_zz.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.github.promeg.pinyinhelper.Pinyin;
import com.belmedor.charger_zz.R;
import com.belmedor.charger_zz.fragment.MapFragment;
import com.belmedor.charger_zz.newinterface.bean.ElectricityPriceBean;
import com.belmedor.charger_zz.newinterface.bean.TerminalStation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TerminalStationHelper {



    public static void getStationList(List<TerminalStation> chargerstationinfos) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Before the first location fix there is no point to include.
        if (MapFragment.locationPoint != null) {
            builder.include(MapFragment.locationPoint);
        }
        for (TerminalStation chargerstationinfo : chargerstationinfos) {
            List<ElectricityPriceBean> elist = chargerstationinfo.getElectricityPrice();
            if (elist != null && elist.size() > 0) {
                for (ElectricityPriceBean e : elist) {
                }
            }

            String name = chargerstationinfo.getInfo().getName();
            if (!TextUtils.isEmpty(name)) {
                // Pinyin with an empty separator joins the syllables, so 充电站 gives "chongdianzhan"
                // and "CHONGDIANZHAN"; a null or empty name leaves the pinyin fields as they were.
                String lp = Pinyin.toPinyin(name, "").toLowerCase();
                String up = Pinyin.toPinyin(name, "").toUpperCase();
                chargerstationinfo.setLowerPinyin(lp);
                chargerstationinfo.setUpPinyin(up);
            }

            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            // The center's y is used as latitude and its x as longitude.
            converter.coord(new LatLng(chargerstationinfo.getCenter().getY(), chargerstationinfo.getCenter().getX()));
            LatLng desLatLng = converter.convert();
            builder.include(desLatLng);

            // The distance is stored on the station and drives the sort below.
            double length = DistanceUtil.getDistance(desLatLng, MapFragment.locationPoint);
            chargerstationinfo.setLength(length);
        }

        //排序
        Collections.sort(chargerstationinfos, new Comparator<TerminalStation>() {
            // Orders by ascending length. Ties return 0, and Collections.sort is stable, so
            // equally distant stations keep their input order.
            public int compare(TerminalStation arg0, TerminalStation arg1) {
                if (arg0.getLength() > arg1.getLength()) {
                    return 1;
                } else if (arg0.getLength() == arg1.getLength()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

    }

    public static void getMarkerList(List<TerminalStation> chargerstationinfos,List<Marker> markerList, BaiduMap mBaiduMap, Context context) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Before the first location fix there is no point to include.
        if (MapFragment.locationPoint != null) {
            builder.include(MapFragment.locationPoint);
        }
        for (TerminalStation chargerstationinfo : chargerstationinfos) {

            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(new LatLng(chargerstationinfo.getCenter().getY(), chargerstationinfo.getCenter().getX()));
            LatLng desLatLng = converter.convert();
            builder.include(desLatLng);
            // The label is the 1-based list position, so the third station shows "3" drawn over
            // the maptb2x image; after getStationList that number follows distance order.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(Utils.getBitmap("" + (chargerstationinfos.indexOf(chargerstationinfo) + 1), context, 0, R.drawable.maptb2x, 15 + 2));
            // Anchor 0.5, 0.5 centers the icon on the point, and the marker cannot be dragged.
            Marker makers = (Marker) mBaiduMap.addOverlay(new MarkerOptions().anchor(0.5f, 0.5f).position(desLatLng).title(chargerstationinfo.getInfo().getName()).icon(bitmap).draggable(false).period(50));
            Bundle bundle = new Bundle();
            // The station rides on the marker under "info", so a marker tap can get it back.
            bundle.putParcelable("info", chargerstationinfo);
            makers.setExtraInfo(bundle);

            // Markers are only appended; removing old ones from the list and the map is left to
            // the caller.
            markerList.add(makers);
        }
    }
}
