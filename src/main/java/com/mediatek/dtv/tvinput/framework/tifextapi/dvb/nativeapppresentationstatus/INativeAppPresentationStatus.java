/*
 * Defines a Binder interface that returns a status Bundle for a native app id and registers or
 * unregisters INativeAppPresentationStatusListener callbacks. Clients obtain it with
 * Stub.asInterface, which returns the local object in the same process or a Proxy otherwise.
 * getStatus is the only call with a result. The Stub writes the no-exception marker, then a
 * presence flag, then the Bundle, and the Proxy reads them back in that order. Transaction codes
 * are numbered getStatus 0, addListener 1 and removeListener 2 from FIRST_CALL_TRANSACTION. This
 * differs from the order in which the methods are declared, and only the codes decide dispatch.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.dvb.nativeapppresentationstatus;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INativeAppPresentationStatus extends IInterface {

    int VERSION = 1;

    void addListener(INativeAppPresentationStatusListener listener) throws RemoteException;

    /**
     * A null result crosses the Binder as a 0 flag and reaches the caller as null.
     */
    Bundle getStatus(String appId) throws RemoteException;

    void removeListener(INativeAppPresentationStatusListener listener) throws RemoteException;

    /**
     * Every method here does nothing: getStatus returns null and asBinder returns null.
     */
    class Default implements INativeAppPresentationStatus {

        public Default() {
        }

        @Override public void addListener(INativeAppPresentationStatusListener listener) {
        }

        @Override public Bundle getStatus(String appId) {
            return null;
        }

        @Override public void removeListener(INativeAppPresentationStatusListener listener) {
        }

        @Override public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Service-side base class: a subclass implements the three methods, and this Binder decodes
     * incoming transactions into them.
     */
    abstract class Stub extends android.os.Binder implements INativeAppPresentationStatus {

        /**
         * Dispatch follows these numbers, not the declaration order. Both sides must use the same
         * numbers, or addListener and getStatus would be confused.
         */
        static final int TRANSACTION_addListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_removeListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        /**
         * Written as the token of every Proxy call and checked by enforceInterface. It is also the
         * key attachInterface uses for queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.tifextapi.dvb.nativeapppresentationstatus.INativeAppPresentationStatus";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it is local and registered under
         * DESCRIPTOR, and otherwise a new Proxy.
         */
        public static INativeAppPresentationStatus asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iIn = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof INativeAppPresentationStatus))) {
                return ((INativeAppPresentationStatus) iIn);
            }
            return new Proxy(iBinder);
        }

        public static INativeAppPresentationStatus getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Any call after a fallback is installed throws IllegalStateException. Before that, null
         * returns false and installs nothing.
         */
        public static boolean setDefaultImpl(INativeAppPresentationStatus impl) {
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
         * INTERFACE_TRANSACTION returns the descriptor. Each known code checks the token and reads
         * its arguments in the Proxy's write order. Unknown codes go to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int i, android.os.Parcel parcel, android.os.Parcel parcel1, int flags) throws RemoteException {
            if (i != IBinder.INTERFACE_TRANSACTION) {
                switch (i) {
                    case TRANSACTION_getStatus: {
                        parcel.enforceInterface(DESCRIPTOR);
                        // A null appId written by the Proxy is read back as null.
                        String _arg0 = parcel.readString();
                        Bundle _result = getStatus(_arg0);
                        // The marker must precede the result, because the Proxy calls
                        // readException before it reads the presence flag.
                        parcel1.writeNoException();
                        if ((_result != null)) {
                            parcel1.writeInt(1);
                            // PARCELABLE_WRITE_RETURN_VALUE marks this write as a return value.
                            // The preceding 1 tells the Proxy that a Bundle follows.
                            _result.writeToParcel(parcel1, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            parcel1.writeInt(0);
                        }
                        return true;
                    }
                    case TRANSACTION_addListener: {
                        parcel.enforceInterface(DESCRIPTOR);
                        // A null binder from the Proxy becomes a null listener here.
                        INativeAppPresentationStatusListener _arg0 = INativeAppPresentationStatusListener.Stub.asInterface(parcel.readStrongBinder());
                        addListener(_arg0);
                        parcel1.writeNoException();
                        return true;
                    }

                    case TRANSACTION_removeListener: {
                        parcel.enforceInterface(DESCRIPTOR);
                        INativeAppPresentationStatusListener _arg0 = INativeAppPresentationStatusListener.Stub.asInterface(parcel.readStrongBinder());
                        removeListener(_arg0);
                        parcel1.writeNoException();
                        return true;
                    }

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
         * Client side: each method parcels its arguments and sends them to mRemote as a two-way
         * call.
         */
        public static class Proxy implements INativeAppPresentationStatus {
            /**
             * One static fallback shared by every Proxy of this interface, written only through
             * Stub.setDefaultImpl.
             */
            public static INativeAppPresentationStatus sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void addListener(INativeAppPresentationStatusListener listener) throws RemoteException {
                // Pooled parcels are recycled in the finally block, also when the call throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The listener's binder is sent so that the service can call it back. A null
                    // listener is sent as a null binder.
                    data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    // With flags 0 the thread blocks until the service has replied.
                    boolean status = mRemote.transact(TRANSACTION_addListener, data, reply, 0);
                    // When transact returns false and a fallback is set, the call runs on the
                    // fallback. Otherwise readException rethrows any error recorded in the reply.
                    if ((status)
                            || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().addListener(listener);
                        return;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public Bundle getStatus(String appId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    boolean status = mRemote.transact(TRANSACTION_getStatus, data, reply, 0);
                    if ((status)
                            || (Stub.getDefaultImpl() == null)) {
                        // Must run before the flag is read, matching the Stub, which writes the
                        // marker first.
                        reply.readException();
                        // Reads the flag and, if it is non-zero, the Bundle. This happens before
                        // finally recycles reply, so the Bundle is fully read while the parcel is
                        // still valid.
                        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                    } else {
                        // The fallback's result is returned as it is, without passing through a
                        // Parcel.
                        return Stub.getDefaultImpl().getStatus(appId);
                    }
                } finally {
                    // Runs after the return value is computed, so recycling does not affect the
                    // Bundle already read.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeListener(INativeAppPresentationStatusListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    boolean status = mRemote.transact(TRANSACTION_removeListener, data, reply, 0);
                    if ((status)
                            || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().removeListener(listener);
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
