/*
 * Reports the completion of a request to a callback in another process as a single int.
 * Proxy.onComplete sends the token and the result under the first user transaction code.
 * Stub.onTransact checks the token, reads the int, calls the receiver's onComplete and marks the
 * reply free of exceptions. Stub.asInterface returns the local Stub or a Proxy, and
 * Stub.setDefaultImpl installs at most one fallback for calls the remote leaves unhandled.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder callback that reports the outcome of a select or system audio mode request as an
 * int result.
 */
public interface IIxnoVoSelectCallBack extends IInterface {
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoSelectCallBack";

    public abstract void onComplete(int result) throws RemoteException;

    public static class Default implements IIxnoVoSelectCallBack {
        /**
         * Drops the result, and asBinder returns null since no binder backs it.
         */
        public void onComplete(int result) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoSelectCallBack {
        static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static IIxnoVoSelectCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A remote object, or a local one of another type, is wrapped so that calls go through
            // parcels.
            if (iin == null || !(iin instanceof IIxnoVoSelectCallBack)) {
                return new Proxy(obj);
            }
            return (IIxnoVoSelectCallBack) iin;
        }

        public static IIxnoVoSelectCallBack getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IIxnoVoSelectCallBack impl) {
            // Checks for an existing default first, so any second call throws, even with null.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Replies with the descriptor without a token check, so peers can identify this
            // binder.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onComplete: {
                    // Throws SecurityException if the parcel does not start with this interface's
                    // token.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onComplete(_arg0);
                    // The Proxy's readException expects this marker, so it is written even for a
                    // void method.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIxnoVoSelectCallBack {
            /**
             * Process-wide fallback shared by every Proxy of this interface.
             */
            public static IIxnoVoSelectCallBack sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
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
            public void onComplete(int result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    // Blocks until the callback returns. A false result with a default set hands
                    // the call to that default locally.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onComplete, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onComplete(result);
                        return;
                    }
                    // With no fallback taken, any exception recorded by the receiver is rethrown
                    // here.
                    reply.readException();
                } finally {
                    // Both pooled parcels are returned even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
