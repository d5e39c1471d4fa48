package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay (not served by any registry): something drawn on a
 * BaiduMap, which the map keeps until it is removed.
 */
public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
