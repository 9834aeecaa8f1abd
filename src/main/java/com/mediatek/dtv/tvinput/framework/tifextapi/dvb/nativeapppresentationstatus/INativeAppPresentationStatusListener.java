/*
 * Defines the Binder callback that is registered through INativeAppPresentationStatus.addListener
 * and delivers an app id string and an int status. A caller holding a Proxy writes the token, the
 * appId and the status in that order. The listener's Stub.onTransact checks the token, reads both
 * values back in the same order and calls onNativeAppPresentationStatusChanged on the subclass.
 * All Proxy instances share one static fallback, which is set through Stub.setDefaultImpl.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.dvb.nativeapppresentationstatus;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INativeAppPresentationStatusListener extends IInterface {

    int VERSION = 1;

    /**
     * appId is written with writeString, so a null appId arrives as null.
     */
    void onNativeAppPresentationStatusChanged(String appId, int status) throws RemoteException;

    /**
     * This implementation does nothing on each call, and asBinder returns null.
     */
    class Default implements INativeAppPresentationStatusListener {

        public Default() {
        }

        @Override public void onNativeAppPresentationStatusChanged(String appId, int status) {
        }

        @Override public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Listener-side base class: a subclass implements the single callback, and this Binder decodes
     * incoming transactions into it.
     */
    abstract class Stub extends android.os.Binder implements INativeAppPresentationStatusListener {

        /**
         * Must equal the code the Proxy passes to transact, or the call falls through to
         * Binder.onTransact.
         */
        static final int TRANSACTION_onNativeAppPresentationStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.tifextapi.dvb.nativeapppresentationstatus.INativeAppPresentationStatusListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local listener when one is registered under
         * DESCRIPTOR, and otherwise a Proxy.
         */
        public static INativeAppPresentationStatusListener asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iIn = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof INativeAppPresentationStatusListener))) {
                return ((INativeAppPresentationStatusListener) iIn);
            }
            return new Proxy(iBinder);
        }

        public static INativeAppPresentationStatusListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A second call of any kind throws IllegalStateException once a fallback is set. While
         * unset, null returns false.
         */
        public static boolean setDefaultImpl(INativeAppPresentationStatusListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Answers INTERFACE_TRANSACTION with the descriptor and passes codes it does not know to
         * Binder.onTransact.
         */
        @Override
        public boolean onTransact(int i, android.os.Parcel parcel, android.os.Parcel parcel1, int flags) throws RemoteException {
            if (i != IBinder.INTERFACE_TRANSACTION) {
                switch (i) {
                    case TRANSACTION_onNativeAppPresentationStatusChanged:
                        parcel.enforceInterface(DESCRIPTOR);
                        // The read order must match the Proxy's write order: the appId string
                        // first, then the int status.
                        String _arg0 = parcel.readString();
                        int _arg1 = parcel.readInt();
                        onNativeAppPresentationStatusChanged(_arg0, _arg1);
                        parcel1.writeNoException();
                        return true;
                    default:
                        break;
                }
                return super.onTransact(i, parcel, parcel1, flags);
            } else {
                parcel1.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client side of the callback: parcels appId and status and sends them to mRemote as a
         * two-way call.
         */
        public static class Proxy implements INativeAppPresentationStatusListener {
            public static INativeAppPresentationStatusListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onNativeAppPresentationStatusChanged(String appId, int status) throws RemoteException {
                // Both pooled parcels are returned in the finally block, even when transact
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeInt(status);
                    // The result is named status1 because the parameter already uses the name
                    // status. Flags 0 makes this call wait for the reply.
                    boolean status1 = mRemote.transact(TRANSACTION_onNativeAppPresentationStatusChanged, data, reply, 0);
                    // A false result means the code was not handled. With a fallback set the call
                    // goes there; otherwise readException rethrows any recorded error.
                    if ((status1)
                            || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onNativeAppPresentationStatusChanged(appId, status);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
