/*
 * Implements ILocationServer on the Binder side. It forwards start, restart and stop to a
 * ServerDelegate and passes each location from that delegate to every registered remote callback.
 * It registers itself as the delegate's listener, so data flows from the delegate to
 * onReceiveLocation, then sendBroadcast, then each LocationCallback. The control methods are
 * synchronized, and a null delegate turns them into no-ops.
 */
package com.aldelin.map.server;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.aldelin.map.Location;
import com.aldelin.map.LocationListener;

/**
 * 位置信息服务Service对象
 */
class Server extends ILocationServer.Stub implements LocationListener {
    private final ServerDelegate mDelegate;
    /**
     * RemoteCallbackList keys callbacks by binder, so registering the same client twice keeps one
     * entry, and a client whose process dies is dropped.
     */
    private RemoteCallbackList<LocationCallback> mRemoteCallbacks = new RemoteCallbackList<>();

    Server(ServerDelegate delegate) {
        this.mDelegate = delegate;
        if (this.mDelegate != null) {
            this.mDelegate.setLocationListener(this);
        }
    }

    @Override
    public synchronized void registerLocationListener(LocationCallback listener) throws RemoteException {
        if (listener != null) {
            this.mRemoteCallbacks.register(listener);
        }
    }

    @Override
    public synchronized void unregisterLocationListener(LocationCallback listener) throws RemoteException {
        if (listener != null) {
            mRemoteCallbacks.unregister(listener);
        }
    }

    @Override
    public synchronized void start(long millisecond) throws RemoteException {
        if (this.mDelegate != null) {
            this.mDelegate.start(millisecond);
        }
    }

    @Override
    public synchronized void restart() throws RemoteException {
        if (this.mDelegate != null) {
            this.mDelegate.restart();
        }
    }

    @Override
    public synchronized void stop() throws RemoteException {
        if (this.mDelegate != null) {
            this.mDelegate.stop();
        }
    }

    private void sendBroadcast(Location location) {
        // beginBroadcast takes a snapshot of the callbacks. finishBroadcast must always follow it,
        // or the next beginBroadcast throws.
        int size = this.mRemoteCallbacks.beginBroadcast();
        for (int i = 0; i < size; i++) {
            try {
                Log.e("GPS_run","onReceiveLocation: -》(remote running)"+location);
                // A RemoteException from one client is swallowed so the remaining callbacks still
                // receive the location.
                mRemoteCallbacks.getBroadcastItem(i).onReceiveLocation(location);
            } catch (RemoteException e) {
            }
        }
        mRemoteCallbacks.finishBroadcast();
    }

    @Override
    public void onReceiveLocation(Location location) {
        sendBroadcast(location);
    }
}
