/*
 * Reports a feature abort of a vendor command from one process to another over binder, as four
 * ints: source address, destination address, aborted opcode and reason. Stub.asInterface returns
 * the Stub itself for a binder in the caller's process and wraps any other binder in a Proxy. The
 * Proxy writes the interface token and the four ints and calls transact. The Stub's onTransact
 * then reads them back in the same order before invoking onVendorFeatureAbortReceived on the
 * subclass. If the remote end does not handle the transaction code, the process-wide fallback in
 * Proxy.sDefaultImpl, set once by setDefaultImpl, is called instead.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder callback carrying a feature abort of a vendor command: the aborted opcode and the
 * reason.
 */
public interface IIxnoVoVendorFeatureAbortReceivedListener extends IInterface {
    /**
     * Written first into every request and checked by enforceInterface; both processes need the
     * identical string.
     */
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoVendorFeatureAbortReceivedListener";

    public abstract void onVendorFeatureAbortReceived(int srcAddress, int dstAddress, int opCode, int reason) throws RemoteException;

    /**
     * Ignores the abort and has no binder of its own.
     */
    public static class Default implements IIxnoVoVendorFeatureAbortReceivedListener {
        public void onVendorFeatureAbortReceived(int srcAddress, int dstAddress, int opCode, int reason) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoVendorFeatureAbortReceivedListener {
        /**
         * The only code this interface handles; any other code goes on to Binder.onTransact.
         */
        static final int TRANSACTION_onVendorFeatureAbortReceived = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static IIxnoVoVendorFeatureAbortReceivedListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Only a local object that implements this interface is returned as is; anything else
            // gets a fresh Proxy.
            if (iin == null || !(iin instanceof IIxnoVoVendorFeatureAbortReceivedListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoVendorFeatureAbortReceivedListener) iin;
        }

        public static IIxnoVoVendorFeatureAbortReceivedListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IIxnoVoVendorFeatureAbortReceivedListener impl) {
            // The fallback is write-once: after one successful call any further call throws, and a
            // null first argument is refused with false.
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
            // Lets the framework ask for the descriptor without an interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onVendorFeatureAbortReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    // There is no payload, so the four reads fully consume the request after the
                    // token; their order must mirror the Proxy's writes.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    onVendorFeatureAbortReceived(_arg0, _arg1, _arg2, _arg3);
                    // Tells the Proxy's readException that the callback completed.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIxnoVoVendorFeatureAbortReceivedListener {
            public static IIxnoVoVendorFeatureAbortReceivedListener sDefaultImpl;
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
            public void onVendorFeatureAbortReceived(int srcAddress, int dstAddress, int opCode, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(srcAddress);
                    data.writeInt(dstAddress);
                    data.writeInt(opCode);
                    data.writeInt(reason);
                    // Synchronous, with flags 0. A false result means the code was not handled on
                    // the remote side. With a fallback installed, the call is repeated locally and
                    // the method returns at once.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onVendorFeatureAbortReceived, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onVendorFeatureAbortReceived(srcAddress, dstAddress, opCode, reason);
                        return;
                    }
                    // Turns an exception recorded in the reply back into a thrown one.
                    reply.readException();
                } finally {
                    // Recycled in finally, so both parcels are released on the early return and on
                    // any exception.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
