/*
 * Binder IPC glue for a service that, given a TV input id, lists the names of its extension
 * interfaces and returns the binder of one extension by name. Stub is the receiving side:
 * onTransact unpacks each call by transaction code and dispatches to the abstract methods an
 * implementation supplies. Proxy is the calling side: it packs arguments into a Parcel and calls
 * transact on the remote binder. Both sides must agree on the descriptor and transaction codes and
 * must write and read arguments in the same order, or calls are rejected or misread.
 */
package com.mediatek.dtv.tvinput.framework.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/**
 * The TV input framework service: names and binders of the extension interfaces a TV input offers.
 */
public interface ITvInputManagerService extends IInterface {

    List<String> getAvailableExtensionInterfaceNames(String inputId) throws RemoteException;

    IBinder getExtensionInterface(String inputId, String name) throws RemoteException;

    abstract class Stub extends Binder implements ITvInputManagerService {
        /**
         * Proxy writes this interface token and onTransact checks it with enforceInterface, so a
         * mismatch on either side makes the call fail.
         */
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.server.ITvInputManagerService";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy both read these
         * constants, so the two sides stay in step.
         */
        static final int TRANSACTION_getAvailableExtensionInterfaceNames = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getExtensionInterface = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITvInputManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process yields the local Stub directly, with no marshalling.
            // Any other binder is wrapped in a Proxy.
            return (iface instanceof ITvInputManagerService) ? (ITvInputManagerService) iface : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Lets a caller ask which descriptor this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getAvailableExtensionInterfaceNames: {
                    data.enforceInterface(DESCRIPTOR);
                    String inputId = data.readString();
                    List<String> result = this.getAvailableExtensionInterfaceNames(inputId);
                    // The no-exception header goes before the result because Proxy's readException
                    // reads it first.
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_getExtensionInterface: {
                    data.enforceInterface(DESCRIPTOR);
                    String inputId = data.readString();
                    String name = data.readString();
                    IBinder result = this.getExtensionInterface(inputId, name);
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITvInputManagerService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public List<String> getAvailableExtensionInterfaceNames(String inputId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(inputId);
                    this.mRemote.transact(Stub.TRANSACTION_getAvailableExtensionInterfaceNames, data, reply, 0);
                    // Rethrows an exception the service wrote in place of a result, before the
                    // list is read.
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getExtensionInterface(String inputId, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(inputId);
                    data.writeString(name);
                    this.mRemote.transact(Stub.TRANSACTION_getExtensionInterface, data, reply, 0);
                    reply.readException();
                    // A null binder written by the service comes back as null.
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
