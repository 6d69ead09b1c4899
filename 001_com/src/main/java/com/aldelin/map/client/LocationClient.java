/*
 * Client-side entry point for location updates from LocationService. A factory method picks the
 * provider string ("baidu" or "goolge") and an optional LocationConfig, which are packed into the
 * intent that start() both binds and starts. Fixes arrive through one lazily created Connection
 * and are fanned out to the registered listeners. restart() relies on that connection, so start()
 * must be called first.
 */
package com.aldelin.map.client;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.aldelin.map.Location;
import com.aldelin.map.LocationListener;
import com.aldelin.map.server.LocationService;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {


    private static final String TAG = LocationClient.class.getSimpleName();
    private Context mContext;
    private Intent bindIntent;
    private Connection cnn;
    /**
     * Used only when no config is given; a config built with the no-argument constructor sets it
     * to 0.
     */
    private long interval = 5000;

    private List<LocationListener> mListeners;

    private LocationClient(Context context, String provider, LocationConfig config) {
        this.mContext = context;
        Notification notification = null;
        if (config != null) {
            notification = config.getNotification();
            interval = config.getInterval();
        }

        bindIntent = new Intent(mContext, LocationService.class);
        bindIntent.putExtra("location_provider", provider == null ? "goolge" : provider);
        if (notification != null) {
            bindIntent.putExtra("notification", notification);
        }
    }


    public static LocationClient newBaidu(Context context) {
        return new LocationClient(context, "baidu", null);
    }

    public static LocationClient newBaidu(Context context, LocationConfig config) {
        return new LocationClient(context, "baidu", config);
    }

    public static LocationClient newGoogle(Context context) {
        return new LocationClient(context, "goolge", null);
    }

    public static LocationClient newGoogle(Context context, LocationConfig config) {
        return new LocationClient(context, "goolge", config);
    }


    public void start() {
        // The connection is created once and reused, so repeated start() calls bind the same
        // callback object.
        if (cnn == null) {
            cnn = new Connection(interval) {
                @Override
                protected void updateLocation(Location location) {
                    LocationClient.this.updateLocation(location);
                }
            };
        }
        Log.e(TAG, "start: " + mContext);
        //每次start的时候bind
        mContext.bindService(bindIntent, cnn, Context.BIND_AUTO_CREATE);
        // Starting the service as well as binding it keeps it running apart from the binding,
        // until stop() calls stopService.
        mContext.startService(bindIntent);
    }

    public void restart() {
        // cnn exists only after start(); until the service connects, server is null and the
        // restart request is skipped.
        if (cnn.getServer() != null) {
            try {
                cnn.getServer().restart();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        // An exception from unbindService, for example when not bound, is swallowed, and
        // stopService is then skipped.
        try {
            //根据cnn取消注册监听
            mContext.unbindService(cnn);
            mContext.stopService(bindIntent);
        } catch (Exception e) {

        }
    }

    /**
     * 注册定位监听
     *
     * @param listener
     */
    public void registerLocationListener(LocationListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>(1);
        }
        // The contains check keeps each listener at most once; a null listener may be stored but
        // is skipped on dispatch.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 注销定位监听
     *
     * @param listener
     */
    public void unRegisterLocationListener(LocationListener listener) {
        if (mListeners != null) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }


    private void updateLocation(Location location) {
        if (mListeners != null) {
            // Iterating over a copy lets a listener register or unregister during its callback
            // without a ConcurrentModificationException.
            for (LocationListener l : new ArrayList<>(mListeners)) {
                if (l != null) {
                    l.onReceiveLocation(location);
                }
            }
        }
    }


}
