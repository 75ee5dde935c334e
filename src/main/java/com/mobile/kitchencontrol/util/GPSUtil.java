/*
 * Static location helpers; each query fetches the LocationManager again and stores it in the
 * shared static lm.
 */
package com.mobile.kitchencontrol.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * GPS权限与开关
 */
public class GPSUtil {

    public static LocationManager lm;

    public static boolean checkGPSPermission(Context context) {
        // Checks only coarse location, so true does not mean fine location was granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasGPSDevice(Context context) {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // False when no LocationManager is available or the device lists no GPS provider.
        return lm != null && lm.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean isGPSOPen(Context context) {
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 直接打开GPS，只有拥有系统权限时才能成功
     */
    public static boolean openGPS(Context context) {
        try {
            Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
                    LocationManager.GPS_PROVIDER, true);
        } catch (SecurityException e) {
            L.e("openGPS: " + e.getMessage());
        }
        // Reads the state back, so it returns true only when GPS is actually on, whether or not
        // the write succeeded.
        return isGPSOPen(context);
    }
}
