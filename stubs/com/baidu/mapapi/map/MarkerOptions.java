package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MarkerOptions (not served by any registry). Anchor, dragging
 * and the animation period only affect drawing, which the stand-in map does not do.
 */
public class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions anchor(float anchorX, float anchorY) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (position == null) {
            throw new IllegalStateException("marker position not set");
        }
        return new Marker(position, title, icon);
    }
}
