/*
 * Defines a Binder callback interface with one method, onEwsStatusInfoChanged, which carries an
 * int type and an optional Bundle. Listeners of this type are handed to
 * IIndonesiaEwsService.addListener. A remote caller invokes them through a Proxy, which parcels
 * the arguments and sends them to the listener's Stub. The Stub's onTransact then unpacks the
 * arguments in the same order and calls the subclass. A null Bundle travels as a 0 flag and
 * arrives as null.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.dvb.indonesiaews;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIndonesiaEwsServiceListener extends IInterface {

    int VERSION = 1;

    /**
     * The Stub passes infoType and info through as received. info is null when the caller sent
     * null.
     */
    void onEwsStatusInfoChanged(int infoType, Bundle info) throws RemoteException;

    /**
     * Every method here does nothing, and asBinder returns null, so passing it to a Proxy's
     * addListener would send a null binder.
     */
    class Default implements IIndonesiaEwsServiceListener {

        public Default() {
        }

        @Override public void onEwsStatusInfoChanged(int infoType, Bundle info) {
        }

        @Override public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Listener-side base class: a subclass implements onEwsStatusInfoChanged, and this Binder
     * decodes incoming transactions into it.
     */
    abstract class Stub extends android.os.Binder implements IIndonesiaEwsServiceListener {

        /**
         * The only code of this interface; it must equal the code the Proxy sends.
         */
        static final int TRANSACTION_onEwsStatusInfoChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.tifextapi.dvb.indonesiaews.IIndonesiaEwsServiceListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local listener when one is registered under
         * DESCRIPTOR, and otherwise a Proxy around the binder.
         */
        public static IIndonesiaEwsServiceListener asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iIn = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof IIndonesiaEwsServiceListener))) {
                return ((IIndonesiaEwsServiceListener) iIn);
            }
            return new Proxy(iBinder);
        }

        public static IIndonesiaEwsServiceListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Throws IllegalStateException on any call after a fallback is set. While unset, null
         * returns false and leaves it unset.
         */
        public static boolean setDefaultImpl(IIndonesiaEwsServiceListener impl) {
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
         * Answers INTERFACE_TRANSACTION with the descriptor and hands codes it does not know to
         * Binder.onTransact.
         */
        @Override
        public boolean onTransact(int i, android.os.Parcel parcel, android.os.Parcel parcel1, int flags) throws RemoteException {
            if (i != IBinder.INTERFACE_TRANSACTION) {
                switch (i) {
                    case TRANSACTION_onEwsStatusInfoChanged:
                        parcel.enforceInterface(DESCRIPTOR);
                        int infoType = parcel.readInt();
                        // The presence flag is read first: 0 means the sender passed null, and any
                        // other value means a Bundle follows.
                        Bundle info = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
                        onEwsStatusInfoChanged(infoType, info);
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
         * Client side of the callback: each call is parceled and sent to mRemote as a two-way
         * call.
         */
        public static class Proxy implements IIndonesiaEwsServiceListener {
            /**
             * Shared by every Proxy of this interface and set only through Stub.setDefaultImpl.
             */
            public static IIndonesiaEwsServiceListener sDefaultImpl;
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
            public void onEwsStatusInfoChanged(int infoType, Bundle info) throws RemoteException {
                // Both parcels go back to the pool in the finally block, whether the call returns
                // or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(infoType);
                    // Writes 1 followed by the Bundle, or 0 alone. For example, a null info yields
                    // just the token, infoType and 0.
                    if ((info != null)) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the caller wait until the listener's method has run and the
                    // reply has been written.
                    boolean status = mRemote.transact(TRANSACTION_onEwsStatusInfoChanged, data, reply, 0);
                    // A false result means the code was not handled. The call then goes to the
                    // fallback when one is set; otherwise readException rethrows any recorded
                    // error.
                    if ((status)
                            || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onEwsStatusInfoChanged(infoType, info);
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
