/*
 * Defines the callback Binder interface for a view session: it delivers a surface package to show,
 * an int visibility value, and a region as a Bundle. Stub decodes each incoming parcel by
 * transaction code 1 to 3 and calls the matching method on the subclass; Proxy encodes the same
 * arguments in the same order and sends them over the binder it wraps. Nullable parcelable
 * arguments travel behind an int marker, 1 for present and 0 for null, which both sides must agree
 * on. Unhandled transactions fall back to a default set once through Stub.setDefaultImpl, and
 * Default ignores every callback.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.common.hbbtv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.SurfaceControlViewHost;

import app.compat.CompatApi;

public interface IMtkHbbTvViewSessionListener extends IInterface {
    void onSetSurface(SurfaceControlViewHost.SurfacePackage surfacePackage) throws RemoteException ;

    void onVisibilityChange(int visible) throws RemoteException ;

    void onRegionChange(Bundle params) throws RemoteException ;

    public abstract static class Stub extends Binder implements IMtkHbbTvViewSessionListener {
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.tifextapi.common.hbbtv.IMtkHbbTvViewSessionListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder created in this process yields the Stub directly, so callbacks run as plain
         * method calls; a remote binder gets a new Proxy on each call; null stays null.
         */
        public static IMtkHbbTvViewSessionListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface ii = binder.queryLocalInterface(DESCRIPTOR);
            if (ii != null && ii instanceof IMtkHbbTvViewSessionListener) {
                return (IMtkHbbTvViewSessionListener) ii;
            } else {
                return new Proxy(binder);
            }
        }

        /**
         * The first non-null argument becomes the fallback and returns true; null returns false
         * without changing anything, and any call after a fallback exists throws.
         */
        public static boolean setDefaultImpl(IMtkHbbTvViewSessionListener sDefaultImpl) {
            if (IMtkHbbTvViewSessionListener.Stub.Proxy.sDefaultImpl == null) {
                if (sDefaultImpl != null) {
                    IMtkHbbTvViewSessionListener.Stub.Proxy.sDefaultImpl = sDefaultImpl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        public static IMtkHbbTvViewSessionListener getDefaultImpl() {
            return IMtkHbbTvViewSessionListener.Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The reply carries only DESCRIPTOR, so a caller can check which interface a
                // binder serves.
                case 1598968902: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                    }
                case 1: {
                    data.enforceInterface(IMtkHbbTvViewSessionListener.Stub.DESCRIPTOR);
                    SurfaceControlViewHost.SurfacePackage p;
                    // A zero marker means the sender passed null; otherwise the package follows
                    // directly and is rebuilt with its CREATOR.
                    if (data.readInt() != 0) {
                        p = SurfaceControlViewHost.SurfacePackage.CREATOR.createFromParcel(data);
                    } else {
                        p = null;
                    }
                    this.onSetSurface(p);
                    reply.writeNoException();
                    return true;
                    }
                case 2: {
                    data.enforceInterface(IMtkHbbTvViewSessionListener.Stub.DESCRIPTOR);
                    // The int is handed on as read, with no range check, so any value the sender
                    // wrote reaches onVisibilityChange.
                    int visible = data.readInt();
                    this.onVisibilityChange(visible);
                    reply.writeNoException();
                    return true;
                    }
                case 3: {
                    data.enforceInterface(IMtkHbbTvViewSessionListener.Stub.DESCRIPTOR);
                    Bundle params;
                    // Same marker scheme as case 1: 0 yields a null Bundle, anything else rebuilds
                    // a Bundle from the bytes that follow.
                    if (data.readInt() != 0) {
                        params = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        params = null;
                    }
                    this.onRegionChange(params);
                    reply.writeNoException();
                    return true;
                    }
                default:
                    // Codes other than the descriptor query and 1 to 3 go to Binder, whose false
                    // result lets the calling Proxy use its fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IMtkHbbTvViewSessionListener {
            /**
             * Every callback is sent through this binder; asBinder returns it so the listener can
             * be forwarded again.
             */
            private IBinder mRemote;
            /**
             * Static, so one fallback serves every Proxy of this listener interface in the
             * process.
             */
            public static IMtkHbbTvViewSessionListener sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IMtkHbbTvViewSessionListener.Stub.DESCRIPTOR;
            }

            public void onSetSurface(SurfaceControlViewHost.SurfacePackage surfacePackage) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _status = false;
                try {
                    data.writeInterfaceToken(IMtkHbbTvViewSessionListener.Stub.DESCRIPTOR);
                    // The marker lets the Stub tell null from a package; the package bytes follow
                    // only after a 1.
                    if (null != surfacePackage) {
                         data.writeInt(1);
                         // Whatever this helper writes must be exactly what SurfacePackage.CREATOR
                         // reads in the Stub's case 1, because the Stub decodes it only that way.
                         CompatApi.writeSurfacePackage(surfacePackage, data);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 makes the call two-way, so the caller blocks until the remote
                    // onSetSurface returns.
                    _status = this.mRemote.transact(IMtkHbbTvViewSessionListener.Stub.TRANSACTION_onSetSurface, data, reply, 0);
                    // Only when the remote reports the code unhandled and a fallback exists does
                    // the call run locally; the original package object is passed, not a copy read
                    // back from the parcel.
                    if (!_status && null != Stub.getDefaultImpl()) {
                        Stub.getDefaultImpl().onSetSurface(surfacePackage);
                        return;
                    }
                    // Rethrows an exception recorded by the remote; these void calls carry no
                    // other reply data.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onVisibilityChange(int visible) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _status = false;
                try {
                    data.writeInterfaceToken(IMtkHbbTvViewSessionListener.Stub.DESCRIPTOR);
                    data.writeInt(visible);
                    // Two-way like the other callbacks, so a slow receiver delays the caller.
                    _status = this.mRemote.transact(IMtkHbbTvViewSessionListener.Stub.TRANSACTION_onVisibilityChange, data, reply, 0);
                    if (!_status && null != Stub.getDefaultImpl()) {
                        Stub.getDefaultImpl().onVisibilityChange(visible);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onRegionChange(Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _status = false;

                try {
                    data.writeInterfaceToken(IMtkHbbTvViewSessionListener.Stub.DESCRIPTOR);
                    if (null != params) {
                        data.writeInt(1);
                        // Flags 0 writes the Bundle as a plain argument; the Stub rebuilds it with
                        // Bundle.CREATOR after reading the 1 marker.
                        params.writeToParcel(data, 0);
                    } else {
                         data.writeInt(0);
                    }
                    _status = this.mRemote.transact(IMtkHbbTvViewSessionListener.Stub.TRANSACTION_onRegionChange, data, reply, 0);
                    // The fallback receives the caller's own Bundle object, so changes it makes
                    // are visible to the caller.
                    if (!_status && null != Stub.getDefaultImpl()) {
                        Stub.getDefaultImpl().onRegionChange(params);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including the fallback return and
                    // exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * These three codes must match the Stub's literal case labels 1, 2 and 3; changing one
         * side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_onSetSurface = 1;
        static final int TRANSACTION_onVisibilityChange = 2;
        static final int TRANSACTION_onRegionChange = 3;
    }

    /**
     * asBinder returns null, so passing a Default to a proxy call sends a null binder and the
     * remote side receives a null listener.
     */
    public static class Default implements IMtkHbbTvViewSessionListener {
        public Default() {
        }

        public void onSetSurface(SurfaceControlViewHost.SurfacePackage surfacePackage) {

        }

        public void onVisibilityChange(int visible) {

        }

        public void onRegionChange(Bundle params) {

        }

        public IBinder asBinder() {
            return null;
        }
    }
}
