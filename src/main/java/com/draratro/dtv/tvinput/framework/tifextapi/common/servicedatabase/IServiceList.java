/*
 * Lets a client in another process list service list ids and fetch a Bundle of details for one id,
 * over binder. Stub.asInterface returns the local Stub or wraps the binder in a private Proxy.
 * Each Proxy method writes the descriptor token and its arguments, calls transact and reads the
 * result after readException. Stub.onTransact checks the token, reads the arguments in the Proxy's
 * order, calls the subclass implementation and writes the no-exception marker before the result.
 * There is no fallback implementation here: whatever transact returns, the Proxy goes on to read
 * the reply.
 */
package com.draratro.dtv.tvinput.framework.tifextapi.common.servicedatabase;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Bundle;

/**
 * Service list database of a TV input: the ids of its service lists, and a Bundle of details for one of them.
 */
public interface IServiceList extends IInterface {

    String[] getServiceListIds() throws RemoteException;

    Bundle getServiceListInfo(String serviceListId, String[] keys) throws RemoteException;

    abstract class Stub extends Binder implements IServiceList {
        /**
         * Private to Stub; the nested Proxy reaches it directly, and outside code sees only the
         * binder traffic.
         */
        private static final String DESCRIPTOR = "com.draratro.dtv.tvinput.framework.tifextapi.common.servicedatabase.IServiceList";

        static final int TRANSACTION_getServiceListIds = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in method order, so the Proxy and
         * onTransact must agree on both.
         */
        static final int TRANSACTION_getServiceListInfo = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceList asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for a null local interface, so a binder from another process
            // gets a new Proxy.
            return (iface instanceof IServiceList) ? (IServiceList) iface : new Proxy(obj);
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
                case TRANSACTION_getServiceListIds: {
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing to read beyond the token.
                    String[] result = this.getServiceListIds();
                    // The marker goes before the result because the Proxy calls readException
                    // before reading the array.
                    reply.writeNoException();
                    reply.writeStringArray(result);
                    return true;
                }
                case TRANSACTION_getServiceListInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String serviceListId = data.readString();
                    // Keys arrive after the id, matching the Proxy's write order.
                    String[] keys = data.createStringArray();
                    Bundle result = this.getServiceListInfo(serviceListId, keys);
                    reply.writeNoException();
                    // Written after the marker so the Proxy can read it once readException
                    // returns.
                    reply.writeBundle(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Private, so clients reach it only through Stub.asInterface.
         */
        private static class Proxy implements IServiceList {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String[] getServiceListIds() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getServiceListIds, data, reply, 0);
                    reply.readException();
                    return reply.createStringArray();
                } finally {
                    // Recycled on every exit, after the returned array has already been built from
                    // the reply.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getServiceListInfo(String serviceListId, String[] keys) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serviceListId);
                    data.writeStringArray(keys);
                    this.mRemote.transact(Stub.TRANSACTION_getServiceListInfo, data, reply, 0);
                    reply.readException();
                    // Unparcels with the Proxy's own class loader, used for any Parcelable values
                    // inside the Bundle.
                    return reply.readBundle(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
