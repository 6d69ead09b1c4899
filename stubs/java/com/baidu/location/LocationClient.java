// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the Baidu SDK is not served by any registry).
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the location device: the position comes from the run, through
 * {@link #setSimulatedLocation(double, double)}. A started client reports that position to its
 * listeners (on the main thread) when it is started or restarted and each time a new position is
 * set; until one is set there is no fix and nothing is reported. The position is taken to be in
 * the client's coordinate system.
 */
public class LocationClient {

    /** Accuracy radius reported with a set position, in metres (a good GPS fix). */
    private static final float SIMULATED_RADIUS = 10f;

    private static final List<LocationClient> STARTED = new ArrayList<>();
    private static Double sLatitude;
    private static Double sLongitude;

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private Notification foregroundNotification;
    private int foregroundId;
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Sets the device position and reports it to every started client.
     */
    public static void setSimulatedLocation(double latitude, double longitude) {
        List<LocationClient> clients;
        synchronized (STARTED) {
            sLatitude = latitude;
            sLongitude = longitude;
            clients = new ArrayList<>(STARTED);
        }
        for (LocationClient client : clients) {
            client.report();
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Keeps locating while the app is in the background, showing the notification meanwhile.
     */
    public void enableLocInForeground(int id, Notification notification) {
        foregroundId = id;
        foregroundNotification = notification;
        if (started) {
            showForegroundNotification();
        }
    }

    private void showForegroundNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(foregroundId, foregroundNotification);
    }

    public void start() {
        synchronized (STARTED) {
            if (!STARTED.contains(this)) {
                STARTED.add(this);
            }
        }
        started = true;
        if (foregroundNotification != null) {
            showForegroundNotification();
        }
        report();
    }

    public void restart() {
        if (started) {
            report();
        } else {
            start();
        }
    }

    public void stop() {
        synchronized (STARTED) {
            STARTED.remove(this);
        }
        started = false;
        if (foregroundNotification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(foregroundId);
        }
    }

    private void report() {
        final BDLocation location;
        synchronized (STARTED) {
            if (sLatitude == null || !started) {
                return;
            }
            location = new BDLocation();
            location.setLatitude(sLatitude);
            location.setLongitude(sLongitude);
        }
        location.setLocType(BDLocation.TypeGpsLocation);
        location.setRadius(SIMULATED_RADIUS);
        location.setGpsAccuracyStatus(BDLocation.GPS_ACCURACY_GOOD);
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }
}
