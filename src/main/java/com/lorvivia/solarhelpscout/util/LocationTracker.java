/*
 * Answers location questions from the system LocationManager: whether the GPS and network
 * providers are enabled, and which cached fix is the latest.
 */
package com.lorvivia.solarhelpscout.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationTracker {

    private Context context;

    public LocationTracker(Context context) {
        this.context = context;
    }

    /**
     * These two take the manager as an argument, whereas getBestLocation fetches its own from the
     * stored context.
     */
    public boolean isGpsEnabled(LocationManager locationManager) {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isNetworkEnabled(LocationManager locationManager) {
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The newer of the last known GPS and network fixes; null when there is neither, or while the
     * location permission is not granted.
     */
    public Location getBestLocation() {
        // Only cached fixes are read and no new fix is requested, so the result can be arbitrarily
        // old.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (gps == null || network == null) {
                // With one fix missing the other is returned unchanged, which is null when both
                // are missing.
                return gps != null ? gps : network;
            }
            // Equal timestamps keep the GPS fix.
            return gps.getTime() >= network.getTime() ? gps : network;
        } catch (SecurityException e) {
            return null;
        }
    }
}
