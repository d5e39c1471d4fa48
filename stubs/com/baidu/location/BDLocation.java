package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one location fix.
 * The stand-in does no address lookup, so the city code is always null.
 */
public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getCityCode() {
        return null;
    }
}
