/*
 * Listens for GPS fixes for as long as the service exists. Each fix is written into the shared
 * AppMacro.LATITUDE and AppMacro.LONGITUDE fields, which the nearby-company query reads later. The
 * same fix is then posted with the user's ID to the stored user's server. onCreate registers for
 * fixes at most every 30 s or 10 m. onDestroy unregisters and cancels any pending upload through
 * the shared cancel sign. Upload results are only logged and never retried.
 */
package com.mobile.kitchencontrol.view.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.mobile.kitchencontrol.base.NetWorkServer;
import com.mobile.kitchencontrol.macro.AppMacro;
import com.mobile.kitchencontrol.macro.AppURL;
import com.mobile.kitchencontrol.util.L;
import com.mobile.kitchencontrol.util.LoginUtils;
import com.mobile.kitchencontrol.vo.User;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * 定位服务：每次GPS定位保存到AppMacro并上报服务器
 */
public class SendGpsLocalService extends Service implements LocationListener, OnResponseListener<String> {

    /**
     * The what value handed back to the response callbacks; they ignore it, since uploads are the
     * only request this service sends.
     */
    private static final int SEND_GPS_TAG = 1;
    private static final long MIN_TIME_MILLIS = 30000;
    private static final float MIN_DISTANCE_METERS = 10;

    private final LocalBinder binder = new LocalBinder();
    /**
     * Cancel sign set on every upload, so one cancelBySign in onDestroy drops all uploads still
     * pending.
     */
    private final Object cancelObject = new Object();
    private LocationManager locationManager;

    /**
     * Lets a client bound in the same process reach this service instance directly.
     */
    public class LocalBinder extends Binder {
        public SendGpsLocalService getService() {
            return SendGpsLocalService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without location permission this call throws SecurityException. The service then stays
        // up but receives no fixes, so AppMacro keeps whatever coordinates it held before.
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MILLIS,
                    MIN_DISTANCE_METERS, this);
        } catch (SecurityException e) {
            L.e("SendGpsLocalService: " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Unregisters first so the location manager stops calling this listener once the service
        // is gone.
        locationManager.removeUpdates(this);
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The coordinates are stored before the user check, so a fix is kept locally even when no
        // user is stored and nothing is sent.
        AppMacro.LATITUDE = location.getLatitude();
        AppMacro.LONGITUDE = location.getLongitude();
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            L.e("user == null");
            return;
        }
        String url = "http://" + user.getServerIp() + ":" + user.getServerPort() + AppURL.SEND_GPS_URL;
        Request<String> request = new StringRequest(url);
        request.setCancelSign(cancelObject);
        request.add("userId", user.getUserID());
        request.add("latitude", location.getLatitude());
        request.add("longitude", location.getLongitude());
        NetWorkServer.getInstance().add(SEND_GPS_TAG, request, this);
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

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // A delivered response whose code differs from AppMacro.RESPONCESUCCESS counts as a failed
        // upload, but it is only logged.
        if (response.responseCode() != AppMacro.RESPONCESUCCESS) {
            L.e("send gps failed: " + response.responseCode());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        L.e("send gps failed");
    }

    @Override
    public void onFinish(int what) {
    }
}
