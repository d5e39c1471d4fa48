package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate (not served by any registry): a change to a
 * map's status; a null target or a NaN zoom leaves that part as it is.
 */
public final class MapStatusUpdate {

    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current, float minZoom, float maxZoom) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        return new MapStatus(newTarget, Math.max(minZoom, Math.min(maxZoom, newZoom)));
    }
}
