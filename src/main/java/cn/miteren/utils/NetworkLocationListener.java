package cn.miteren.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps network location updates coming for LocationUtil, which reads the last known fix; the
 * callbacks only log.
 */
class NetworkLocationListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
        // Nothing is kept here. The fix reaches LocationUtil only as the provider's last known
        // location.
        DebugLog.log("NetworkLocation latitude:" + location.getLatitude() + ";longitude:" + location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
