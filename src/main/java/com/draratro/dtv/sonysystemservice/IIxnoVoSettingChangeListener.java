/*
 * Carries one callback, a control-state change with an enabled flag and an int reason, from one
 * process to another over binder. A caller gets an instance through Stub.asInterface. That is the
 * local Stub itself when the binder lives in the same process, otherwise a Proxy that packs both
 * arguments into a Parcel and sends them with transact. On the receiving side Stub.onTransact
 * unpacks them in the same order and calls the subclass's onControlStateChanged.
 * Proxy.sDefaultImpl, set once through setDefaultImpl, is a fallback that takes the call when the
 * remote side does not handle the transaction.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder callback told when HDMI CEC control is enabled or disabled, with an int reason.
 */
public interface IIxnoVoSettingChangeListener extends IInterface {
    /**
     * Written first into every request and checked by the receiving Stub, so both processes must
     * use the same string or the call is rejected.
     */
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoSettingChangeListener";

    public abstract void onControlStateChanged(boolean ixnoVoControlEnabled, int settingReason) throws RemoteException;

    /**
     * No-op implementation: the callback does nothing and asBinder returns null, so it has no
     * binder to hand out.
     */
    public static class Default implements IIxnoVoSettingChangeListener {
        public void onControlStateChanged(boolean ixnoVoControlEnabled, int settingReason) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoSettingChangeListener {
        /**
         * The only transaction code of this interface; Proxy and onTransact must agree on it.
         */
        static final int TRANSACTION_onControlStateChanged = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static IIxnoVoSettingChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Gives back the Stub itself when obj is a binder of this process, so calls skip
            // parceling; a binder from another process yields null here and gets wrapped in a new
            // Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IIxnoVoSettingChangeListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoSettingChangeListener) iin;
        }

        public static IIxnoVoSettingChangeListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IIxnoVoSettingChangeListener impl) {
            // The fallback can be set once per process: any call after a successful one throws,
            // even with null, while a null first call returns false and leaves it unset.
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
                case TRANSACTION_onControlStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flag travels as an int, 1 for true and 0 for false; any nonzero value
                    // reads as true.
                    boolean _arg0 = data.readInt() != 0;
                    int _arg1 = data.readInt();
                    onControlStateChanged(_arg0, _arg1);
                    // Written after the callback returns so that the Proxy's readException sees
                    // success.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIxnoVoSettingChangeListener {
            public static IIxnoVoSettingChangeListener sDefaultImpl;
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
            public void onControlStateChanged(boolean ixnoVoControlEnabled, int settingReason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(ixnoVoControlEnabled ? 1 : 0);
                    data.writeInt(settingReason);
                    // With flags 0, transact blocks until the other side replies. It returns false
                    // when the remote onTransact did not handle the code; a registered fallback
                    // then takes the call and readException is skipped.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onControlStateChanged, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onControlStateChanged(ixnoVoControlEnabled, settingReason);
                        return;
                    }
                    // Rethrows an exception the remote side wrote into the reply; on success it
                    // only consumes the no-exception marker.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including the early return
                    // and a thrown exception.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
