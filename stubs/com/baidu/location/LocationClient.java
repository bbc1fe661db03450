/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a location service that is not
 * rebuilt: start() reports once, on the main thread, the last location Android's LocationManager
 * knows (zero coordinates when none), with an empty address.
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates come straight from Android's LocationManager in its WGS84 degrees. The stored option
 * is never read, so no coordinate type from it is applied, unlike the Baidu SDK, which converts to
 * the requested type.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption locOption) {
        this.locOption = locOption;
    }

    public void start() {
        final BDLocation location = lastKnownLocation();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        listeners.clear();
    }

    @SuppressLint("MissingPermission")
    private BDLocation lastKnownLocation() {
        BDLocation result = new BDLocation();
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null) {
                        result.setLatitude(known.getLatitude());
                        result.setLongitude(known.getLongitude());
                        break;
                    }
                }
            }
        } catch (SecurityException ignored) {
            // no location permission: zero coordinates
        }
        return result;
    }
}
