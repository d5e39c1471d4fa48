package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry).
 * Address lookup is not done by the stand-in, so setIsNeedAddress has no effect.
 */
public class LocationClientOption {

    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "bd09ll" gives Baidu coordinates; any other type hands the device's WGS-84 fix on as it is. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 the client delivers one fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
