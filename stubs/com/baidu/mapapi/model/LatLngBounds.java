package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's LatLngBounds (not served by any registry): the smallest
 * latitude/longitude box around the points given to its Builder.
 */
public class LatLngBounds {

    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    /** The box's centre, or null when the builder was given no point. */
    public LatLng getCenter() {
        if (northeast == null) {
            return null;
        }
        return new LatLng((northeast.latitude + southwest.latitude) / 2,
                (northeast.longitude + southwest.longitude) / 2);
    }

    public static final class Builder {
        private double north, south, east, west;
        private boolean empty = true;

        /** Widens the box to hold the point; a null point names no place and is skipped. */
        public Builder include(LatLng point) {
            if (point == null) {
                return this;
            }
            if (empty) {
                north = south = point.latitude;
                east = west = point.longitude;
                empty = false;
            } else {
                north = Math.max(north, point.latitude);
                south = Math.min(south, point.latitude);
                east = Math.max(east, point.longitude);
                west = Math.min(west, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (empty) {
                return new LatLngBounds(null, null);
            }
            return new LatLngBounds(new LatLng(north, east), new LatLng(south, west));
        }
    }
}
