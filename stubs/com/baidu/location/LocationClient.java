package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry; the real one
 * is native code with its own network positioning). It reads the device's location from Android's
 * LocationManager: the last known GPS fix (when the option opens GPS), else the network fix. It
 * delivers it on start, on requestLocation, and every scanSpan ms while started. With no fix, or
 * without the permission, nothing is delivered.
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            requestLocation();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    /** Delivers the current fix to the listeners now, if the device has one. */
    public int requestLocation() {
        BDLocation location = currentLocation();
        if (location == null) {
            return 1;
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        return 0;
    }

    private BDLocation currentLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location fix = null;
        try {
            if (option.openGps) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
        if (fix == null) {
            return null;
        }
        LatLng point = new LatLng(fix.getLatitude(), fix.getLongitude());
        if ("bd09ll".equalsIgnoreCase(option.coorType)) {
            point = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
        }
        BDLocation location = new BDLocation();
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        location.setRadius(fix.getAccuracy());
        return location;
    }
}
