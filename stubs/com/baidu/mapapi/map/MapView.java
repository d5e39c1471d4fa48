package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu map SDK's MapView (not served by any registry; the real one renders map
 * tiles natively). A plain FrameLayout that layouts can hold: it paints a flat colour for the map
 * type (light for normal, dark green for satellite) and holds the shown info window's view.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    public BaiduMap getMap() {
        return map;
    }

    void showMapType(int type) {
        setBackgroundColor(type == BaiduMap.MAP_TYPE_SATELLITE ? Color.rgb(46, 74, 52) : Color.rgb(236, 232, 223));
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Drops the overlays and the info window. */
    public void onDestroy() {
        map.clear();
    }
}
