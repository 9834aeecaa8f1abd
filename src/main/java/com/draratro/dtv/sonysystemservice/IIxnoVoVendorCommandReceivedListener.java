/*
 * Passes a received vendor command from one process to another over binder: two addresses, an
 * opcode, a command value and a byte payload. Callers get an instance through Stub.asInterface.
 * For a binder of the same process that is the Stub itself; any other binder is wrapped in a
 * Proxy. The Proxy writes the interface token, then the four ints and the payload, and the Stub's
 * onTransact reads them back in that exact order before calling onVendorCommandReceived. When the
 * remote side does not handle the transaction, a fallback held in Proxy.sDefaultImpl and set once
 * through setDefaultImpl takes the call.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder callback carrying a vendor command: source and destination address, the 16-bit
 * vendor opcode, the command byte and the payload after it.
 */
public interface IIxnoVoVendorCommandReceivedListener extends IInterface {
    /**
     * Interface token that leads each request parcel; a receiver with a different string rejects
     * the call in enforceInterface.
     */
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoVendorCommandReceivedListener";

    public abstract void onVendorCommandReceived(int srcAddress, int dstAddress, int opCode, int cmd, byte[] params) throws RemoteException;

    /**
     * Does nothing with the command and has no binder, as asBinder returns null.
     */
    public static class Default implements IIxnoVoVendorCommandReceivedListener {
        public void onVendorCommandReceived(int srcAddress, int dstAddress, int opCode, int cmd, byte[] params) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoVendorCommandReceivedListener {
        /**
         * The single transaction code shared by Proxy.onVendorCommandReceived and onTransact.
         */
        static final int TRANSACTION_onVendorCommandReceived = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static IIxnoVoVendorCommandReceivedListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IIxnoVoVendorCommandReceivedListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoVendorCommandReceivedListener) iin;
        }

        public static IIxnoVoVendorCommandReceivedListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IIxnoVoVendorCommandReceivedListener impl) {
            // One fallback per process: a call after a successful one throws
            // IllegalStateException, while null on the first call returns false and stores
            // nothing.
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
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onVendorCommandReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    // Four ints read in the order the Proxy wrote them: source, destination,
                    // opcode, command. Swapping two reads would silently swap the values.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    // A null payload written by the Proxy comes back as null rather than an empty
                    // array, so the implementation can see either.
                    byte[] _arg4 = data.createByteArray();
                    onVendorCommandReceived(_arg0, _arg1, _arg2, _arg3, _arg4);
                    // Signals success to the caller's readException once the callback has
                    // returned.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIxnoVoVendorCommandReceivedListener {
            public static IIxnoVoVendorCommandReceivedListener sDefaultImpl;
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
            public void onVendorCommandReceived(int srcAddress, int dstAddress, int opCode, int cmd, byte[] params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(srcAddress);
                    data.writeInt(dstAddress);
                    data.writeInt(opCode);
                    data.writeInt(cmd);
                    // Written last, after the fixed-size ints; writeByteArray stores the length
                    // ahead of the bytes, which lets createByteArray rebuild the array on the
                    // other side.
                    data.writeByteArray(params);
                    // Blocking call, since flags are 0. A false return means the code went
                    // unhandled remotely. The fallback then receives the same arguments, the same
                    // params array included, and readException is skipped.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onVendorCommandReceived, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onVendorCommandReceived(srcAddress, dstAddress, opCode, cmd, params);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels return to the pool on every exit path.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
