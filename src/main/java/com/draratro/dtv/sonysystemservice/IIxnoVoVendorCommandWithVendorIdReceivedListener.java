/*
 * Delivers a vendor command that carries a vendor ID from one process to another over binder.
 * Stub.asInterface gives callers the local Stub when the binder belongs to their process and a
 * Proxy otherwise. The Proxy packs the interface token, source and destination addresses, the
 * vendor ID and the payload bytes into a Parcel and calls transact. The Stub's onTransact checks
 * the token, reads the fields back in that order and calls onVendorCommandWithVendorIdReceived.
 * Proxy.sDefaultImpl, set at most once through setDefaultImpl, serves as a fallback for calls the
 * remote end leaves unhandled.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder callback carrying a vendor command with its 24-bit vendor ID and the payload after
 * the header.
 */
public interface IIxnoVoVendorCommandWithVendorIdReceivedListener extends IInterface {
    /**
     * Must match on sender and receiver, since it is written as the first item of each request and
     * verified before any argument is read.
     */
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoVendorCommandWithVendorIdReceivedListener";

    public abstract void onVendorCommandWithVendorIdReceived(int srcAddress, int dstAddress, int vendorId, byte[] params) throws RemoteException;

    /**
     * No-op listener whose asBinder returns null.
     */
    public static class Default implements IIxnoVoVendorCommandWithVendorIdReceivedListener {
        public void onVendorCommandWithVendorIdReceived(int srcAddress, int dstAddress, int vendorId, byte[] params) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoVendorCommandWithVendorIdReceivedListener {
        /**
         * Same code on both sides: the Proxy sends it and onTransact switches on it.
         */
        static final int TRANSACTION_onVendorCommandWithVendorIdReceived = IBinder.FIRST_CALL_TRANSACTION + 0;

        /**
         * Returns null for a null binder. Otherwise it returns the binder's local interface for
         * this descriptor if that has the right type, or else a new Proxy on each call.
         */
        public static IIxnoVoVendorCommandWithVendorIdReceivedListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IIxnoVoVendorCommandWithVendorIdReceivedListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoVendorCommandWithVendorIdReceivedListener) iin;
        }

        public static IIxnoVoVendorCommandWithVendorIdReceivedListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IIxnoVoVendorCommandWithVendorIdReceivedListener impl) {
            // Throws once a fallback exists, whatever the argument; a null argument before that
            // returns false.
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
            // Descriptor queries are answered before the switch and need no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onVendorCommandWithVendorIdReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read order matches the Proxy's write order: source, destination, vendor ID,
                    // then the payload.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    // Yields null when the Proxy wrote a null params array.
                    byte[] _arg3 = data.createByteArray();
                    onVendorCommandWithVendorIdReceived(_arg0, _arg1, _arg2, _arg3);
                    // Marks the reply as successful so the Proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIxnoVoVendorCommandWithVendorIdReceivedListener {
            public static IIxnoVoVendorCommandWithVendorIdReceivedListener sDefaultImpl;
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
            public void onVendorCommandWithVendorIdReceived(int srcAddress, int dstAddress, int vendorId, byte[] params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(srcAddress);
                    data.writeInt(dstAddress);
                    // The vendor ID is sent as a full int with no masking.
                    data.writeInt(vendorId);
                    data.writeByteArray(params);
                    // transact blocks until the reply arrives because flags are 0. If it returns
                    // false and a fallback is installed, the fallback gets the arguments directly
                    // and readException is not called.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onVendorCommandWithVendorIdReceived, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onVendorCommandWithVendorIdReceived(srcAddress, dstAddress, vendorId, params);
                        return;
                    }
                    // Rethrows an exception that the receiving side wrote into the reply.
                    reply.readException();
                } finally {
                    // Runs on every exit, so neither parcel is left outside the pool.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
