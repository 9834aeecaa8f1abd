/*
 * Binder IPC glue for one lookup: a country code and an integer operator id go in, and a display
 * name string comes back. Proxy writes the descriptor, the string and then the int, and transacts.
 * Stub's onTransact checks the descriptor, reads the arguments in that same order, calls the
 * implementation and writes a no-exception header before the name.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.dvb.operator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Operator names keyed by country code and operator id.
 */
public interface IOperatorInfo extends IInterface {

    String getOperatorDisplayName(String countryCode, int operatorId) throws RemoteException;

    abstract class Stub extends Binder implements IOperatorInfo {
        /**
         * Checked against the token Proxy writes; a mismatch rejects the call.
         */
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.tifextapi.dvb.operator.IOperatorInfo";

        static final int TRANSACTION_getOperatorDisplayName = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOperatorInfo asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // Local binders return the Stub directly; remote ones get a marshalling Proxy.
            return (iface instanceof IOperatorInfo) ? (IOperatorInfo) iface : new Proxy(obj);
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
                case TRANSACTION_getOperatorDisplayName: {
                    data.enforceInterface(DESCRIPTOR);
                    String countryCode = data.readString();
                    // Read as an int to match Proxy's writeInt, and after the country code;
                    // swapping the order would misread both values.
                    int operatorId = data.readInt();
                    String result = this.getOperatorDisplayName(countryCode, operatorId);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOperatorInfo {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getOperatorDisplayName(String countryCode, int operatorId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(countryCode);
                    data.writeInt(operatorId);
                    this.mRemote.transact(Stub.TRANSACTION_getOperatorDisplayName, data, reply, 0);
                    // Rethrows an exception the service reported instead of a name.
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
