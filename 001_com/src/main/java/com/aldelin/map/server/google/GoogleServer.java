package com.aldelin.map.server.google;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.aldelin.map.Location;
import com.aldelin.map.LocationListener;
import com.aldelin.map.server.ServerDelegate;

/**
 * 系统定位（android.location，GPS 与网络定位），百度定位连续失败时的备用定位
 */
public class GoogleServer implements ServerDelegate, android.location.LocationListener {
    private static final String TAG = "GoogleServer";
    /** Location types use the Baidu codes BaiduServer passes on, so listeners see one set of codes. */
    public static final int LOC_TYPE_GPS = 61;
    public static final int LOC_TYPE_NETWORK = 161;

    private final LocationManager mLocationManager;
    private LocationListener mListener;
    private long mInterval = DEFAULT_LOCATION_INTERVAL;
    private boolean mRunning = false;

    public GoogleServer(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks the GPS and network providers that are present for updates every millisecond ms
     * (under 1000 gives 2000); without location permission nothing is delivered.
     */
    @Override
    public void start(long millisecond) {
        if (millisecond < 1000) {
            millisecond = DEFAULT_LOCATION_INTERVAL;
        }
        mInterval = millisecond;
        if (mLocationManager == null) {
            return;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (mLocationManager.getAllProviders().contains(provider)) {
                    mLocationManager.requestLocationUpdates(provider, millisecond, 0, this, Looper.getMainLooper());
                }
            }
            mRunning = true;
        } catch (SecurityException e) {
            Log.e(TAG, "no location permission", e);
        }
    }

    @Override
    public void restart() {
        stop();
        start(mInterval);
    }

    @Override
    public void stop() {
        if (mLocationManager != null && mRunning) {
            mLocationManager.removeUpdates(this);
        }
        mRunning = false;
    }

    @Override
    public void setLocationListener(LocationListener listener) {
        mListener = listener;
    }

    @Override
    public void onLocationChanged(android.location.Location fix) {
        if (mListener == null || fix == null) {
            return;
        }
        Location location = new Location();
        location.setTime(fix.getTime());
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setRadius(fix.getAccuracy());
        location.setSpeed(fix.getSpeed());
        location.setDirection(fix.getBearing());
        location.setLocType(LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? LOC_TYPE_GPS : LOC_TYPE_NETWORK);
        mListener.onReceiveLocation(location);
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
