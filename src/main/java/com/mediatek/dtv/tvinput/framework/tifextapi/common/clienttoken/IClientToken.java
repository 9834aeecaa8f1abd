/*
 * Binder IPC glue for a single call that returns a client token string from a remote service. Stub
 * receives the transaction, calls the implementation's generateClientToken, and writes a
 * no-exception header followed by the string. Proxy is what asInterface returns for binders in
 * other processes. It sends a request carrying only the descriptor, then reads the header and the
 * string.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.common.clienttoken;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Hands out a token that identifies a client of the TV input framework.
 */
public interface IClientToken extends IInterface {

    String generateClientToken() throws RemoteException;

    abstract class Stub extends Binder implements IClientToken {
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.tifextapi.common.clienttoken.IClientToken";

        static final int TRANSACTION_generateClientToken = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IClientToken asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the Stub itself, so their calls skip Parcel marshalling.
            return (iface instanceof IClientToken) ? (IClientToken) iface : new Proxy(obj);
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
                case TRANSACTION_generateClientToken: {
                    // Rejects parcels whose interface token is not this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.generateClientToken();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IClientToken {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String generateClientToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_generateClientToken, data, reply, 0);
                    // Raises any exception the service reported before the token is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
