package com.aldelin.appcloud.library.deviceutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 设备位置：系统记录的最近位置与经纬度对应的地址。
 */
public class LocationCommonUtil {

    private static LocationCommonUtil instance;

    private final Context mContext;

    private LocationCommonUtil(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public static synchronized LocationCommonUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationCommonUtil(context);
        }
        return instance;
    }

    /**
     * The newest last known fix of the GPS, network and passive providers; null without location
     * permission or when no provider has one.
     */
    @SuppressLint("MissingPermission")
    public Location getCurrentLocation() {
        if (mContext.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * The first address the geocoder finds for the point; null when it finds none or is not
     * available.
     */
    public Address getAddress(Context context, double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            DeviceLog.e("LocationCommonUtil", e);
            return null;
        }
    }
}
