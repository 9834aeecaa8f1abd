/*
 * Binder contract for one callback with no arguments. A receiver subclasses Stub, whose onTransact
 * unpacks transaction code 1 and calls onCapabilityChanged. A sender holding only an IBinder calls
 * asInterface and gets a Proxy that packs the same call into a Parcel headed by the descriptor,
 * which the stub checks before dispatching. A process-wide default implementation, settable once,
 * takes the call when the remote side does not handle the code.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIxnoVoArcCapabilityChangeListener extends IInterface {
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoArcCapabilityChangeListener";

    public abstract void onCapabilityChanged() throws RemoteException;

    /**
     * No-op implementation with no binder behind it, so asBinder returns null and it cannot be
     * passed to another process.
     */
    public static class Default implements IIxnoVoArcCapabilityChangeListener {
        public void onCapabilityChanged() {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoArcCapabilityChangeListener {
        static final int TRANSACTION_onCapabilityChanged = 1;

        /**
         * A binder attached in this process under the same descriptor comes back as the local
         * object, skipping parcels entirely; any other non-null binder is wrapped in a new Proxy.
         */
        public static IIxnoVoArcCapabilityChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.draratro.dtv.sonysystemservice.IIxnoVoArcCapabilityChangeListener");
            if (iin == null || !(iin instanceof IIxnoVoArcCapabilityChangeListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoArcCapabilityChangeListener) iin;
        }

        public static IIxnoVoArcCapabilityChangeListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Keeps only the first non-null implementation: null returns false and changes nothing,
         * and any call after one is stored throws.
         */
        public static boolean setDefaultImpl(IIxnoVoArcCapabilityChangeListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Attaching under the descriptor is what lets queryLocalInterface in asInterface return
         * this object directly.
         */
        public Stub() {
            attachInterface(this, "com.draratro.dtv.sonysystemservice.IIxnoVoArcCapabilityChangeListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1598968902 is answered with the descriptor without checking a token; other
            // unknown codes fall to Binder's own handling.
            if (code != 1) {
                if (code == 1598968902) {
                    reply.writeString("com.draratro.dtv.sonysystemservice.IIxnoVoArcCapabilityChangeListener");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.draratro.dtv.sonysystemservice.IIxnoVoArcCapabilityChangeListener");
            onCapabilityChanged();
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IIxnoVoArcCapabilityChangeListener {
            public static IIxnoVoArcCapabilityChangeListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.draratro.dtv.sonysystemservice.IIxnoVoArcCapabilityChangeListener";
            }

            @Override
            public void onCapabilityChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.draratro.dtv.sonysystemservice.IIxnoVoArcCapabilityChangeListener");
                    // Flags 0 makes a blocking two-way call. An unhandled code with a default
                    // implementation set reroutes the call there; otherwise readException rethrows
                    // whatever exception the receiver wrote.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onCapabilityChanged();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
