/*
 * Defines a Binder interface for querying a native app's presentation status by id and for adding
 * and removing listeners that receive status changes. Stub maps incoming codes to getStatus,
 * addListener and removeListener on the subclass and, for getStatus, writes the Bundle result into
 * the reply; Proxy does the reverse on the caller's side. Listeners cross as binders and are
 * rebuilt with INativeAppPresentationStatusListener.Stub.asInterface. Calls the remote leaves
 * unhandled fall back to a default set once through Stub.setDefaultImpl, and Default returns a
 * null status and ignores listener changes.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.common.interactiveapp;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INativeAppPresentationStatus extends IInterface {
    int VERSION = 1;

    Bundle getStatus(String nativeAppId) throws RemoteException;
    void addListener(String nativeAppId, INativeAppPresentationStatusListener listener) throws RemoteException;
    void removeListener(INativeAppPresentationStatusListener listener) throws RemoteException;

    public abstract static class Stub extends Binder implements INativeAppPresentationStatus {
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.tifextapi.common.interactiveapp.INativeAppPresentationStatus";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process yields the Stub itself; any other binder gets a new Proxy,
         * and null gives null.
         */
        public static INativeAppPresentationStatus asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface ii = binder.queryLocalInterface(DESCRIPTOR);
            if (ii != null && ii instanceof INativeAppPresentationStatus) {
                return (INativeAppPresentationStatus) ii;
            } else {
                return new Proxy(binder);
            }
        }

        /**
         * Returns true only when no fallback exists and the argument is non-null; null returns
         * false, and a call once a fallback is set throws IllegalStateException.
         */
        public static boolean setDefaultImpl(INativeAppPresentationStatus sDefaultImpl) {
            if (INativeAppPresentationStatus.Stub.Proxy.sDefaultImpl == null) {
                if (sDefaultImpl != null) {
                    INativeAppPresentationStatus.Stub.Proxy.sDefaultImpl = sDefaultImpl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        public static INativeAppPresentationStatus getDefaultImpl() {
            return INativeAppPresentationStatus.Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Writes only DESCRIPTOR, with no interface token check, so a caller can identify
                // the interface.
                case 1598968902: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    data.enforceInterface(INativeAppPresentationStatus.Stub.DESCRIPTOR);
                    String nativeAppId = data.readString();
                    // The reply is laid out as the no-exception marker, then a presence int, then
                    // the Bundle, and Proxy.getStatus reads it back in exactly that order.
                    Bundle result = this.getStatus(nativeAppId);
                    reply.writeNoException();
                    // A null result is sent as a single 0 with no Bundle bytes; Proxy turns it
                    // back into null.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 2: {
                    data.enforceInterface(INativeAppPresentationStatus.Stub.DESCRIPTOR);
                    String appId = data.readString();
                    // A null binder gives a null listener, which addListener receives unchanged.
                    INativeAppPresentationStatusListener listener = INativeAppPresentationStatusListener.Stub.asInterface(data.readStrongBinder());
                    this.addListener(appId, listener);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(INativeAppPresentationStatus.Stub.DESCRIPTOR);
                    // For a binder from another process asInterface builds a new Proxy on each
                    // call, so this listener is a different object from the one addListener
                    // received for the same binder.
                    INativeAppPresentationStatusListener listener = INativeAppPresentationStatusListener.Stub.asInterface(data.readStrongBinder());
                    this.removeListener(listener);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, whose false result is what triggers a Proxy's
                    // fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements INativeAppPresentationStatus {
            /**
             * All calls travel through this binder, which asBinder also returns.
             */
            private IBinder mRemote;
            /**
             * Static, so one fallback is shared by every Proxy of this interface in the process.
             */
            public static INativeAppPresentationStatus sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return INativeAppPresentationStatus.Stub.DESCRIPTOR;
            }

            public Bundle getStatus(String nativeAppId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _status = false;
                try {
                    data.writeInterfaceToken(INativeAppPresentationStatus.Stub.DESCRIPTOR);
                    data.writeString(nativeAppId);
                    // Flags 0 makes the call two-way, so it blocks until the remote getStatus has
                    // written its result.
                    _status = this.mRemote.transact(INativeAppPresentationStatus.Stub.TRANSACTION_getStatus, data, reply, 0);
                    // When the remote leaves the code unhandled, the fallback's Bundle is returned
                    // directly and reply is never read; with no fallback, reply is read even
                    // though nothing was written.
                    if (!_status && null != Stub.getDefaultImpl()) {
                        return Stub.getDefaultImpl().getStatus(nativeAppId);
                    }
                    // Must run before the presence int is read, because the remote writes the
                    // exception marker first.
                    reply.readException();
                    Bundle result;
                    // A 0 marker means the remote returned null; otherwise the Bundle follows.
                    if (reply.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                    return result;
                } finally {
                    // Parcels are recycled on every path; the returned Bundle was already built
                    // from reply, so recycling does not affect it.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void addListener(String nativeAppId, INativeAppPresentationStatusListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _status = false;
                try {
                    data.writeInterfaceToken(INativeAppPresentationStatus.Stub.DESCRIPTOR);
                    data.writeString(nativeAppId);
                    // A null listener is sent as a null binder and arrives as null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    _status = this.mRemote.transact(INativeAppPresentationStatus.Stub.TRANSACTION_addListener, data, reply, 0);
                    if (!_status && null != Stub.getDefaultImpl()) {
                        Stub.getDefaultImpl().addListener(nativeAppId, listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void removeListener(INativeAppPresentationStatusListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _status = false;
                try {
                    data.writeInterfaceToken(INativeAppPresentationStatus.Stub.DESCRIPTOR);
                    // Only the listener's binder is sent; the app id given to addListener is not,
                    // so the remote must find the registration from the listener alone.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    _status = this.mRemote.transact(INativeAppPresentationStatus.Stub.TRANSACTION_removeListener, data, reply, 0);
                    if (!_status && null != Stub.getDefaultImpl()) {
                        Stub.getDefaultImpl().removeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one, matching the literal case labels
         * 1, 2 and 3 in onTransact; both must change together.
         */
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_addListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_removeListener = IBinder.FIRST_CALL_TRANSACTION + 2;
    }

    /**
     * getStatus returns null and asBinder returns null, so a Default passed to a proxy call
     * arrives remotely as a null binder.
     */
    public static class Default implements INativeAppPresentationStatus {
        public Default() {
        }

        public Bundle getStatus(String nativeAppId) {
            return null;
        }

        public void addListener(String nativeAppId, INativeAppPresentationStatusListener listener) {

        }

        public void removeListener(INativeAppPresentationStatusListener listener) {

        }

        public IBinder asBinder() {
            return null;
        }
    }
}
