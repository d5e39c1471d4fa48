package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener (not served by any registry): receives
 * the fixes a LocationClient delivers.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
