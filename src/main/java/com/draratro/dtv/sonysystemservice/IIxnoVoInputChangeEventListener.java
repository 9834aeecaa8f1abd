/*
 * Carries an input-change notification across a binder boundary, with an optional IxnoVoDeviceInfo
 * as its only payload. Stub.asInterface turns an IBinder into either the local Stub or a Proxy
 * around the remote object. Proxy.onChanged writes the interface token, a presence flag and the
 * parcelled device, then sends TRANSACTION_onChanged. On the receiving side Stub.onTransact checks
 * the token, rebuilds the device or null from the flag and calls the receiver's onChanged.
 * Proxy.sDefaultImpl can be set at most once through Stub.setDefaultImpl, and takes the call when
 * the remote reports the code unhandled.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.draratro.dtv.sonysystemservice.ixnovo.IxnoVoDeviceInfo;

/**
 * A binder callback carrying the device an input change switched to.
 */
public interface IIxnoVoInputChangeEventListener extends IInterface {
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoInputChangeEventListener";

    public abstract void onChanged(IxnoVoDeviceInfo deviceInfo) throws RemoteException;

    /**
     * Ignores every notification, and asBinder returns null, so it is backed by no binder object.
     */
    public static class Default implements IIxnoVoInputChangeEventListener {
        public void onChanged(IxnoVoDeviceInfo deviceInfo) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoInputChangeEventListener {
        /**
         * Proxy and onTransact must use the same code, and this is the first user transaction
         * code.
         */
        static final int TRANSACTION_onChanged = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static IIxnoVoInputChangeEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface finds an object only when a Stub with this descriptor was
            // attached in this process, and then calls go straight to it with no parcelling.
            if (iin == null || !(iin instanceof IIxnoVoInputChangeEventListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoInputChangeEventListener) iin;
        }

        public static IIxnoVoInputChangeEventListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IIxnoVoInputChangeEventListener impl) {
            // The existing-default check runs before the null check, so passing null after a
            // default is set throws instead of returning false.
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
            // Registers this object under DESCRIPTOR so that asInterface on its own binder returns
            // it directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query, so a peer can confirm which interface this
            // binder serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is the presence flag written by Proxy.onChanged: 1 means a
                    // device follows and 0 means null. Any nonzero value is treated as present.
                    IxnoVoDeviceInfo _arg0 = data.readInt() != 0 ? IxnoVoDeviceInfo.CREATOR.createFromParcel(data) : null;
                    onChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIxnoVoInputChangeEventListener {
            public static IIxnoVoInputChangeEventListener sDefaultImpl;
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
            public void onChanged(IxnoVoDeviceInfo deviceInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (deviceInfo != null) {
                        data.writeInt(1);
                        deviceInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking two-way call. Only when transact returns false
                    // and a default exists does the call run locally instead, and then the reply
                    // is never read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onChanged, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onChanged(deviceInfo);
                        return;
                    }
                    // Rethrows here any exception the receiver recorded in the reply. On success
                    // it consumes the marker that writeNoException wrote.
                    reply.readException();
                } finally {
                    // Both parcels go back to their pool even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
