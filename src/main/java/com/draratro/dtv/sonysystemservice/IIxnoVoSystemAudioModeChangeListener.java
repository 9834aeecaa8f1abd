/*
 * Carries the system audio mode on/off notice from one process to another over binder as a single
 * boolean. Stub.asInterface hands callers either the local Stub, when the binder lives in their
 * own process, or a Proxy that writes the flag into a Parcel and calls transact. The Stub's
 * onTransact reads the flag back and calls onStatusChanged on the implementing subclass. A
 * process-wide fallback in Proxy.sDefaultImpl, installed once through setDefaultImpl, receives the
 * call when the remote end does not handle the transaction code.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder callback told whenever system audio mode is switched on or off.
 */
public interface IIxnoVoSystemAudioModeChangeListener extends IInterface {
    /**
     * Sent ahead of the argument in every request and checked by enforceInterface on the receiving
     * side, so both ends must carry the same string.
     */
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoSystemAudioModeChangeListener";

    public abstract void onStatusChanged(boolean enabled) throws RemoteException;

    public static class Default implements IIxnoVoSystemAudioModeChangeListener {
        public void onStatusChanged(boolean enabled) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoSystemAudioModeChangeListener {
        /**
         * Equal to FIRST_CALL_TRANSACTION itself and the only method code here; changing it on one
         * side only breaks the pairing with onTransact.
         */
        static final int TRANSACTION_onStatusChanged = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static IIxnoVoSystemAudioModeChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object that does not implement this interface is wrapped in a Proxy rather
            // than cast.
            if (iin == null || !(iin instanceof IIxnoVoSystemAudioModeChangeListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoSystemAudioModeChangeListener) iin;
        }

        public static IIxnoVoSystemAudioModeChangeListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IIxnoVoSystemAudioModeChangeListener impl) {
            // Checked before the null test, so once a fallback is stored any further call throws,
            // even with null.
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
            // Answers a descriptor query without reaching the implementation or checking a token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // Decodes the int written by the Proxy: 0 is false, any other value true.
                    boolean _arg0 = data.readInt() != 0;
                    onStatusChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIxnoVoSystemAudioModeChangeListener {
            public static IIxnoVoSystemAudioModeChangeListener sDefaultImpl;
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
            public void onStatusChanged(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    // A false result means the remote side left the code unhandled; with a
                    // fallback set, it runs locally and the method returns before readException.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onStatusChanged, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onStatusChanged(enabled);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Recycled on every exit, including the fallback return.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
