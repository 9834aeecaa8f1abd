/*
 * A Binder IPC contract through which a remote side reports a transfer's state as an int status
 * and an optional Bundle. Stub receives transactions and dispatches them to the local
 * implementation, Proxy marshals calls over an IBinder, and asInterface picks between the two. A
 * process-wide default implementation, which can be set once, takes the call when the remote side
 * leaves the transaction unhandled.
 */
package com.draratro.dtv.connecteddevicesettings;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITransferStateListener extends IInterface {
    void onChanged(int status, Bundle extra) throws RemoteException;

    /**
     * A no-op implementation whose asBinder returns null.
     */
    class Default implements ITransferStateListener {
        @Override
        public void onChanged(int status, Bundle extra) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements ITransferStateListener {
        /**
         * Proxy writes this token before each call and onTransact checks it with enforceInterface,
         * so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.draratro.dtv.connecteddevicesettings.ITransferStateListener";
        static final int TRANSACTION_onChanged = 1;

        public static class Proxy implements ITransferStateListener {
            /**
             * A fallback shared by every Proxy, set through Stub.setDefaultImpl.
             */
            public static ITransferStateListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public void onChanged(int status, Bundle extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(status);
                    // A leading 1 or 0 tells the receiver whether a Bundle follows, so a null
                    // extra crosses as a single 0.
                    if (extra != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // If transact reports the code handled, or no default exists, any exception
                    // the remote side recorded is rethrown here; otherwise the call goes to the
                    // default implementation.
                    if (this.mRemote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onChanged(status, extra);
                } finally {
                    // Both pooled parcels are recycled on every exit path, including exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITransferStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local object in the same process is returned as is, avoiding marshalling; anything
            // else is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof ITransferStateListener)) {
                return new Proxy(obj);
            }
            return (ITransferStateListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This special code is answered by writing back the descriptor, so a caller can learn
            // which interface the binder implements.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        // Reads in the order Proxy wrote: the status, then the flag, then the
                        // Bundle only when the flag is non-zero.
                        onChanged(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static ITransferStateListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can succeed once per process: throws IllegalStateException if a default is already set,
         * and returns false without change for null.
         */
        public static boolean setDefaultImpl(ITransferStateListener impl) {
            ITransferStateListener iTransferStateListener = Proxy.sDefaultImpl;
            if (iTransferStateListener != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }
    }

    String EXTRA_KEY_TRANSFER_CONNECTION_STATUS = "extra.KEY_TRANSFER_CONNECTION_STATUS";
    String EXTRA_KEY_TRANSFER_ETHERNET_STATUS = "extra.KEY_TRANSFER_ETHERNET_STATUS";
    String EXTRA_KEY_TRANSFER_WIFI_STATUS = "extra.KEY_TRANSFER_WIFI_STATUS";
    int STATE_ABORTED = -1;
    int STATE_FINISHED = 3;
    int STATE_INIT = 0;
    int STATE_PREPAIRING = 1;
    int STATE_TRANSFERRING = 2;
}
