package com.aldelin.ecommunity.plugin.home.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.GPSSwitch;
import com.aldelin.map.Location;
import com.aldelin.map.LocationListener;
import com.aldelin.map.client.LocationClient;
import com.aldelin.mobile.library.eventbus.LocationClientResetEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the device position while home runs: the host's location service (Baidu provider) hands
 * every fix to {@link LocationFilterUtils}, which sets the app's current position and, while a
 * patrol runs, stores the track points. Location runs from home's start to its end when the
 * location permission is granted; screens that need a position post {@link GPSSwitch} 1 (start it,
 * e.g. once the permission has been granted) and {@link LocationClientResetEvent} (locate again at
 * once). GPSSwitch 2 (a screen no longer needs it) does not stop it: home and a running patrol
 * still do.
 */
public class LocationTracker implements LocationListener {

    private final Context mContext;
    private final LocationClient mClient;
    private boolean mStarted;

    public LocationTracker(Context context) {
        mContext = context.getApplicationContext();
        mClient = LocationClient.newBaidu(mContext);
        mClient.registerLocationListener(this);
    }

    /**
     * Starts listening for the screens' events, and locating when the permission is granted.
     */
    public void start() {
        EventDispatchManager.instance().register(this);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startLocating();
        }
    }

    public void stop() {
        EventDispatchManager.instance().unregister(this);
        stopLocating();
    }

    private void startLocating() {
        if (!mStarted) {
            mClient.start();
            mStarted = true;
        }
    }

    private void stopLocating() {
        if (mStarted) {
            mClient.stop();
            mStarted = false;
        }
    }

    @Override
    public void onReceiveLocation(Location location) {
        LocationFilterUtils.filter(location);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GPSSwitch gpsSwitch) {
        if (gpsSwitch.switchState == gpsSwitch.ON) {
            startLocating();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationClientResetEvent event) {
        if (mStarted) {
            mClient.restart();
        } else {
            startLocating();
        }
    }
}
