/*
 * Carries location results back from the service to a client over Binder through one one-way
 * method, onReceiveLocation. Proxy, held by the sender, flattens a Location into a Parcel. Stub,
 * extended by the receiving client, rebuilds it and calls its own onReceiveLocation. asInterface
 * gives the local object in the same process and a Proxy otherwise.
 */
package com.aldelin.map.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.aldelin.map.Location;

/**
 * 位置信息回调接口
 */
public interface LocationCallback extends IInterface {
    abstract class Stub extends Binder implements LocationCallback {
        /**
         * enforceInterface checks this string on every incoming call, so a sender using a
         * different descriptor is rejected.
         */
        private static final String DESCRIPTOR = "com.aldelin.map.server.LocationCallback";
        static final int TRANSACTION_onReceiveLocation = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static LocationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof LocationCallback) {
                return (LocationCallback) iin;
            } else {
                return new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onReceiveLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    Location _arg0;
                    // A leading int says whether a Location follows: 0 means null, and any other
                    // value means Location.CREATOR reads the fields that follow. This must mirror
                    // the write in Proxy.onReceiveLocation.
                    if (data.readInt() != 0) {
                        _arg0 = Location.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onReceiveLocation(_arg0);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements LocationCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onReceiveLocation(Location location) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // The token goes first because Stub checks it before reading the payload.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (location != null) {
                        // A real value is sent as 1 followed by the Location's fields. A null is
                        // sent as 0 alone, so it costs only the token and one int.
                        _data.writeInt(1);
                        location.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way: the sender returns once the call is queued, so a slow client does
                    // not hold up the loop in Server.sendBroadcast.
                    this.mRemote.transact(Stub.TRANSACTION_onReceiveLocation, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    void onReceiveLocation(Location location) throws RemoteException;
}
