/*
 * Binder IPC glue that maps a TV input id to an integer HDMI port id. Proxy sends the descriptor
 * and the id string. Stub's onTransact verifies the descriptor, calls the implementation, and
 * writes a no-exception header followed by the int. Proxy reads both back in that order.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.hdmi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * HDMI details of a TV input: the HDMI port id behind an input id.
 */
public interface IHdmiInputInfo extends IInterface {

    int getHdmiPortId(String inputId) throws RemoteException;

    abstract class Stub extends Binder implements IHdmiInputInfo {
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.tifextapi.hdmi.IHdmiInputInfo";

        static final int TRANSACTION_getHdmiPortId = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHdmiInputInfo asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process yields the Stub itself; any other binder is wrapped in a
            // Proxy.
            return (iface instanceof IHdmiInputInfo) ? (IHdmiInputInfo) iface : new Proxy(obj);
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
                case TRANSACTION_getHdmiPortId: {
                    // Rejects a call whose interface token is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    String inputId = data.readString();
                    int result = this.getHdmiPortId(inputId);
                    reply.writeNoException();
                    // The port id travels as a bare int with no null case, so whatever int the
                    // implementation returns reaches the caller unchanged.
                    reply.writeInt(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IHdmiInputInfo {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int getHdmiPortId(String inputId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(inputId);
                    this.mRemote.transact(Stub.TRANSACTION_getHdmiPortId, data, reply, 0);
                    reply.readException();
                    // Read only after readException has confirmed that no error was reported.
                    return reply.readInt();
                } finally {
                    // Both pooled parcels are recycled on every path.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
