/*
 * Returns the last known latitude and longitude as a two-element array. It uses the GPS provider
 * when that is enabled and the network provider otherwise. Results are kept in static fields, so
 * if no fix is cached or the lookup throws, the values from the previous successful call come
 * back, starting at 0.0, 0.0. The network branch also registers a shared listener for ongoing
 * updates.
 */
package cn.miteren.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 获取经纬度
 */

public class LocationUtil {
    private static double latitude = 0.0;
    private static double longitude = 0.0;
    /**
     * Created lazily on the first network lookup and reused by every later call.
     */
    private static NetworkLocationListener networkListtener;

    public static double[] getLocation() {
        LocationManager locationManager = ((LocationManager)
                AppUtils.getContext().getSystemService(Context.LOCATION_SERVICE));
        // 获取GPS信息
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // 通过GPS获取位置
            try {
                // This returns null when the provider has no cached fix, and the old coordinates
                // are then kept.
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    latitude = location.getLatitude(); // 纬度
                    longitude = location.getLongitude(); // 经度
                }
            } catch (Exception ex) {
                // Exceptions are printed and the previous coordinates kept, for example a
                // SecurityException when location permission is missing.
                ex.printStackTrace();
            }
        } else {
            // 获取网络定位信息
            //通过网络定位
            if (networkListtener == null) {
                networkListtener = new NetworkLocationListener();
            }
            try {
                // Asks for network updates every 1000 ms with no minimum distance; one shared
                // listener is reused, so a repeat call replaces the earlier request.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, networkListtener);
                Location location1 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location1 != null) {
                    latitude = location1.getLatitude(); // 纬度
                    longitude = location1.getLongitude(); // 经度
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        DebugLog.log("GetLocation latitude:" + latitude + ";longitude:" + longitude);
        // Index 0 holds the latitude and index 1 holds the longitude.
        return new double[]{latitude, longitude};
    }
}
