/*
 * Binder contract for a callback carrying a single int. Proxy writes the descriptor token and then
 * the int, and Stub's onTransact checks the token, reads the int back in the same order and calls
 * onConnectionStatusChanged on the receiver. asInterface picks a direct local call or a Proxy. A
 * default implementation, settable once per process, receives the call when the remote binder
 * reports the code as unhandled.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIxnoVoAvrStatusChangeListener extends IInterface {
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoAvrStatusChangeListener";

    public abstract void onConnectionStatusChanged(int i) throws RemoteException;

    /**
     * Ignores the int and has no binder, so asBinder returns null.
     */
    public static class Default implements IIxnoVoAvrStatusChangeListener {
        public void onConnectionStatusChanged(int device) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoAvrStatusChangeListener {
        static final int TRANSACTION_onConnectionStatusChanged = 1;

        /**
         * A null binder yields null. A binder whose queryLocalInterface finds an object attached
         * in this process under this descriptor yields that object itself; anything else is
         * wrapped in a Proxy.
         */
        public static IIxnoVoAvrStatusChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.draratro.dtv.sonysystemservice.IIxnoVoAvrStatusChangeListener");
            if (iin == null || !(iin instanceof IIxnoVoAvrStatusChangeListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoAvrStatusChangeListener) iin;
        }

        public static IIxnoVoAvrStatusChangeListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A second call after a non-null implementation is stored throws; passing null only
         * returns false.
         */
        public static boolean setDefaultImpl(IIxnoVoAvrStatusChangeListener impl) {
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
            attachInterface(this, "com.draratro.dtv.sonysystemservice.IIxnoVoAvrStatusChangeListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only code 1 carries the callback. Code 1598968902 gets the descriptor written back,
            // and other codes go to Binder's default onTransact.
            if (code != 1) {
                if (code == 1598968902) {
                    reply.writeString("com.draratro.dtv.sonysystemservice.IIxnoVoAvrStatusChangeListener");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.draratro.dtv.sonysystemservice.IIxnoVoAvrStatusChangeListener");
            // The int is read right after the token because Proxy writes it there; adding fields
            // means changing both sides in the same order.
            onConnectionStatusChanged(data.readInt());
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IIxnoVoAvrStatusChangeListener {
            public static IIxnoVoAvrStatusChangeListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.draratro.dtv.sonysystemservice.IIxnoVoAvrStatusChangeListener";
            }

            @Override
            public void onConnectionStatusChanged(int device) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.draratro.dtv.sonysystemservice.IIxnoVoAvrStatusChangeListener");
                    data.writeInt(device);
                    // When transact returns false and a default implementation exists, that
                    // implementation gets the same int; otherwise readException surfaces any
                    // exception written by the receiver.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onConnectionStatusChanged(device);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
