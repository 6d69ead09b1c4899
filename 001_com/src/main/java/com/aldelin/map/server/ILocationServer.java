/*
 * Defines a cross-process location control interface over Android Binder: a client registers or
 * unregisters a LocationCallback and starts, restarts or stops location updates. Stub is the
 * service-side base. It unpacks each incoming transaction code and calls the matching method on
 * itself. Proxy is the client-side object that packs arguments into a Parcel and sends them to the
 * remote binder. Stub.asInterface chooses between the two, so a caller in the same process calls
 * the object directly and others go through Proxy. Every proxied call is one-way, so the client
 * never waits for or receives a result.
 */
package com.aldelin.map.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 位置信息服务接口
 */
public interface ILocationServer extends IInterface {
    abstract class Stub extends Binder implements ILocationServer {
        /**
         * The descriptor is written as the first token of every request and checked by
         * enforceInterface on receipt, so both sides must use the same string or the call is
         * rejected.
         */
        private static final String DESCRIPTOR = "com.aldelin.map.server.ILocationServer";
        /**
         * Stub and Proxy share these transaction codes, and the number sent for each method must
         * match the case that handles it. If a value changes on one side only, calls reach the
         * wrong method.
         */
        static final int TRANSACTION_registerLocationListener = 1;
        static final int TRANSACTION_unregisterLocationListener = 2;
        static final int TRANSACTION_start = 3;
        static final int TRANSACTION_restart = 4;
        static final int TRANSACTION_stop = 5;

        public Stub() {
            // Registering itself under the descriptor lets queryLocalInterface on this binder
            // return this object, which is how asInterface skips the Proxy in-process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when the binder lives in this
         * process. Otherwise it wraps the binder in a new Proxy.
         */
        public static ILocationServer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ILocationServer) {
                return (ILocationServer) iin;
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
                // INTERFACE_TRANSACTION is the framework's query for the descriptor; answering it
                // lets callers check which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerLocationListener: {
                    data.enforceInterface(DESCRIPTOR);
                    LocationCallback _arg0;
                    // The callback arrives as a binder, so asInterface turns it back into a
                    // LocationCallback: a proxy, or the local object in the same process. A null
                    // binder gives a null listener.
                    _arg0 = LocationCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerLocationListener(_arg0);
                    return true;
                }
                case TRANSACTION_unregisterLocationListener: {
                    data.enforceInterface(DESCRIPTOR);
                    LocationCallback _arg0;
                    _arg0 = LocationCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterLocationListener(_arg0);
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the long that Proxy.start wrote; the read order must match the write
                    // order in Proxy.
                    long millisecond = data.readLong();
                    this.start(millisecond);
                    return true;
                }
                case TRANSACTION_restart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.restart();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    return true;
                }
                default: {
                    // Codes this interface does not know go to Binder's default handling instead
                    // of being reported as handled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side of the interface. Each method writes the descriptor token and its arguments
         * into a pooled Parcel, then transacts with FLAG_ONEWAY and a null reply. A
         * RemoteException therefore reflects only a failed send, never an error inside the remote
         * method.
         */
        private static class Proxy implements ILocationServer {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so passing the proxy on to
                // another process sends the original binder.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerLocationListener(LocationCallback listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which Stub turns back into null.
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    this.mRemote.transact(Stub.TRANSACTION_registerLocationListener, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void unregisterLocationListener(LocationCallback listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    this.mRemote.transact(Stub.TRANSACTION_unregisterLocationListener, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void start(long millisecond) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(millisecond);
                    this.mRemote.transact(Stub.TRANSACTION_start, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void restart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_restart, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_stop, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * 注册位置监听
     *
     * @param listener
     * @throws RemoteException
     */
    void registerLocationListener(LocationCallback listener) throws RemoteException;

    /**
     * 取消注册位置监听
     *
     * @param listener
     * @throws RemoteException
     */
    void unregisterLocationListener(LocationCallback listener) throws RemoteException;

    /**
     * 开始定位
     *
     * @param millisecond 定位频率
     * @throws RemoteException
     */
    void start(long millisecond) throws RemoteException;

    /**
     * 重新开始定位
     *
     * @throws RemoteException
     */
    void restart() throws RemoteException;

    /**
     * 停止定位
     *
     * @throws RemoteException
     */
    void stop() throws RemoteException;


}
