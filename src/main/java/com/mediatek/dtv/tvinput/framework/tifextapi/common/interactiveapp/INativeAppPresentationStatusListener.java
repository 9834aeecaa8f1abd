/*
 * Defines a one-method Binder callback that delivers a native app's presentation status as a
 * string. Stub reads the string from an incoming parcel and calls
 * onNativeAppPresentationStatusChanged on the subclass; Proxy writes it and sends it over the
 * wrapped binder, waiting for the reply. When the remote reports the code unhandled, Proxy routes
 * the call to a default set once through Stub.setDefaultImpl. Default drops the status.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.common.interactiveapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INativeAppPresentationStatusListener extends IInterface {
    int VERSION = 1;

    void onNativeAppPresentationStatusChanged(String status) throws RemoteException;

    public abstract static class Stub extends Binder implements INativeAppPresentationStatusListener {
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.tifextapi.common.interactiveapp.INativeAppPresentationStatusListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the Stub directly for a binder created in this process, so the callback runs as
         * a plain method call; other binders get a new Proxy, and null gives null.
         */
        public static INativeAppPresentationStatusListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface ii = binder.queryLocalInterface(DESCRIPTOR);
            if (ii != null && ii instanceof INativeAppPresentationStatusListener) {
                return (INativeAppPresentationStatusListener) ii;
            } else {
                return new Proxy(binder);
            }
        }

        /**
         * The first non-null argument is stored and true returned; null returns false, and any
         * call after a fallback is stored throws.
         */
        public static boolean setDefaultImpl(INativeAppPresentationStatusListener sDefaultImpl) {
            if (INativeAppPresentationStatusListener.Stub.Proxy.sDefaultImpl == null) {
                if (sDefaultImpl != null) {
                    INativeAppPresentationStatusListener.Stub.Proxy.sDefaultImpl = sDefaultImpl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        public static INativeAppPresentationStatusListener getDefaultImpl() {
            return INativeAppPresentationStatusListener.Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Writes only DESCRIPTOR, letting a caller check which interface this binder
                // serves.
                case 1598968902: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    data.enforceInterface(INativeAppPresentationStatusListener.Stub.DESCRIPTOR);
                    // A null status written by Proxy is read back as null and passed on unchanged.
                    String status = data.readString();
                    this.onNativeAppPresentationStatusChanged(status);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, whose false result lets the Proxy use its
                    // fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements INativeAppPresentationStatusListener {
            private IBinder mRemote;
            /**
             * Static, so one fallback serves every Proxy of this listener in the process.
             */
            public static INativeAppPresentationStatusListener sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return INativeAppPresentationStatusListener.Stub.DESCRIPTOR;
            }

            public void onNativeAppPresentationStatusChanged(String status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _status = false;
                try {
                    data.writeInterfaceToken(INativeAppPresentationStatusListener.Stub.DESCRIPTOR);
                    data.writeString(status);
                    // Flags 0 makes the call two-way, so the notifier blocks until the listener's
                    // handler returns.
                    _status = this.mRemote.transact(INativeAppPresentationStatusListener.Stub.TRANSACTION_onNativeAppPresentationStatusChanged, data, reply, 0);
                    // The fallback runs only when the remote did not handle the code; the reply is
                    // then never read.
                    if (!_status && null != Stub.getDefaultImpl()) {
                        Stub.getDefaultImpl().onNativeAppPresentationStatusChanged(status);
                        return;
                    }
                    // Rethrows an exception the remote recorded; there is no other reply data.
                    reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including the fallback return.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * FIRST_CALL_TRANSACTION equals the literal case label 1 in onTransact; both must stay in
         * step.
         */
        static final int TRANSACTION_onNativeAppPresentationStatusChanged = IBinder.FIRST_CALL_TRANSACTION;
    }

    public static class Default implements INativeAppPresentationStatusListener {
        public Default() {
        }

        public void onNativeAppPresentationStatusChanged(String status) {

        }

        public IBinder asBinder() {
            return null;
        }
    }
}
