/*
 * Bridges the client and the location service. As a ServiceConnection it receives the service
 * binder, and as a LocationCallback stub it receives location fixes from the server. On connection
 * it registers itself and starts locating with the interval given at construction. Each fix is
 * posted to the main looper and handed to the subclass's updateLocation.
 */
package com.aldelin.map.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.aldelin.map.Location;
import com.aldelin.map.server.ILocationServer;
import com.aldelin.map.server.LocationCallback;

abstract class Connection extends LocationCallback.Stub implements ServiceConnection {


    private ILocationServer server;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long interval;

    public Connection(long interval) {
        this.interval = interval;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // server stays null until the connection is made, so getServer() returns null before then.
        server = ILocationServer.Stub.asInterface(iBinder);
        try {
            //注册监听
            server.registerLocationListener(this);
            //然后启动定位
            server.start(interval);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only logs: server keeps its last value, and nothing registers again.
        Log.e("Connection", "onServiceDisconnected: 定位服务失联");
    }

    @Override
    public void onReceiveLocation(final Location location) {
        //service在同进程中 运行在子线程，需要抛到主线程，
        //service在不同同进程中 ，抛两次，一次到子线程，一次到主线程。
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateLocation(location);
            }
        });

    }


    public ILocationServer getServer() {
        return server;
    }

    protected abstract void updateLocation(Location location);

}
