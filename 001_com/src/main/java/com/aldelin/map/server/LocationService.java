/*
 * Android service that gives clients an ILocationServer binder backed by a location provider
 * chosen from the binding Intent. onBind reads the provider name and an optional Notification,
 * builds a Baidu or Google delegate, and wraps it in a Server. onUnbind and onDestroy stop that
 * Server and drop it. Each bind replaces any earlier Server, so at most one exists at a time.
 */
package com.aldelin.map.server;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.aldelin.map.server.baidu.BaiduServer;
import com.aldelin.map.server.google.GoogleServer;
import com.aldelin.map.server.utils.Util;

/**
 * 位置信息服务
 */
public class LocationService extends Service {

    /**
     * Intent extra keys read in onBind: the provider name, compared against the PROVIDER_
     * constants, and a Notification for foreground operation.
     */
    public static final String EXTRA_LOCATION_PROVIDER = "location_provider";
    public static final String EXTRA_NOTIFICATION = "notification";

    public static final String PROVIDER_BAIDU = "baidu";
    public static final String PROVIDER_GOOGLE = "goolge";

    private Server mServer;
    private boolean isGoogleProvider = false;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Stops and clears any Server left from an earlier bind, so the null check below always
        // creates a fresh one.
        releaseServer();
        ServerDelegate delegate = null;
        if (null != intent) {
            String provider = intent.getStringExtra(EXTRA_LOCATION_PROVIDER);
            Notification notification;
            notification = intent.getParcelableExtra(EXTRA_NOTIFICATION);
            if (notification == null) {
                // Uses a notification from Util.buildNotify when the client supplies none.
                notification = Util.buildNotify(this);
            }
            // For Baidu the notification goes to BaiduServer, which hands it to the Baidu client.
            // For Google the service goes foreground itself. An unknown or missing provider leaves
            // delegate null, and the resulting Server then ignores start, restart and stop.
            if (PROVIDER_BAIDU.equals(provider)) {
                delegate = new BaiduServer(this, notification);
            } else if (PROVIDER_GOOGLE.equals(provider)) {
                isGoogleProvider = true;
                delegate = new GoogleServer(this);
                startForeground(ServerDelegate.DEFAULT_NOTIFICATION_ID, notification);
            }
        }
        if (null == mServer) {
            mServer = new Server(delegate);
        }
        return mServer;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        releaseServer();
        return super.onUnbind(intent);
    }

    private void releaseServer() {
        if (null != mServer) {
            try {
                mServer.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally, so a failed stop still lets the next bind build a new
                // Server.
                mServer = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mServer != null) {
            try {
                mServer.stop();
                mServer = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                mServer = null;
            }
        }
        // Only the Google path called startForeground, so only it leaves the foreground state
        // here.
        if (isGoogleProvider) {
            stopForeground(true);
        }
        stopSelf();
        super.onDestroy();
    }
}
