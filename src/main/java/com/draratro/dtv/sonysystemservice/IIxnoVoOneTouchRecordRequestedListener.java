/*
 * Lets the service ask a remote listener for record-source bytes for one recorder address, and get
 * the array back within the same blocking binder call. Stub.asInterface returns the local Stub or
 * wraps a remote binder in a Proxy. The Proxy writes the token and the int address.
 * Stub.onTransact reads them in that order, calls the receiver, then writes a no-exception marker
 * followed by the returned array, which the Proxy reads back in the same order. When the remote
 * leaves the code unhandled, a default set through Stub.setDefaultImpl supplies the answer.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder callback the service asks for the record source bytes of a recorder address.
 */
public interface IIxnoVoOneTouchRecordRequestedListener extends IInterface {
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoOneTouchRecordRequestedListener";

    public abstract byte[] onOneTouchRecordSourceRequested(int recorderAddr) throws RemoteException;

    public static class Default implements IIxnoVoOneTouchRecordRequestedListener {
        /**
         * Returns null, so a caller that falls back on this gets no record-source bytes.
         */
        public byte[] onOneTouchRecordSourceRequested(int recorderAddr) {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoOneTouchRecordRequestedListener {
        static final int TRANSACTION_onOneTouchRecordSourceRequested = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static IIxnoVoOneTouchRecordRequestedListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A different process, or a local object of another type, gets a Proxy that marshals
            // every call.
            if (iin == null || !(iin instanceof IIxnoVoOneTouchRecordRequestedListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoOneTouchRecordRequestedListener) iin;
        }

        public static IIxnoVoOneTouchRecordRequestedListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IIxnoVoOneTouchRecordRequestedListener impl) {
            // Only one default can ever be installed. A second call throws, even with null.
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
                case TRANSACTION_onOneTouchRecordSourceRequested: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the address travels in, read as the single int the Proxy wrote after
                    // the token.
                    int _arg0 = data.readInt();
                    byte[] _result = onOneTouchRecordSourceRequested(_arg0);
                    // The marker must come before the array, because the Proxy calls readException
                    // before createByteArray, and swapping them would misread the reply. A null
                    // result is written as length -1 and comes back as null, not as an empty
                    // array.
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIxnoVoOneTouchRecordRequestedListener {
            public static IIxnoVoOneTouchRecordRequestedListener sDefaultImpl;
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
            public byte[] onOneTouchRecordSourceRequested(int recorderAddr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(recorderAddr);
                    // If the remote reports the code unhandled and a default exists, the default's
                    // answer is returned directly and the reply parcel is never read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onOneTouchRecordSourceRequested, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().onOneTouchRecordSourceRequested(recorderAddr);
                    }
                    reply.readException();
                    // Returns whatever the receiver produced, including null. No length is checked
                    // here.
                    return reply.createByteArray();
                } finally {
                    // createByteArray has already copied the bytes into a new array, so recycling
                    // the reply afterwards does not affect the returned value.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
