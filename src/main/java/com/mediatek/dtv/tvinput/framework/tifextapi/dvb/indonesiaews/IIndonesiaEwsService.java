/*
 * Defines a Binder interface through which a client registers or unregisters an
 * IIndonesiaEwsServiceListener and asks the service to mute or unmute live audio. A client turns a
 * service IBinder into an IIndonesiaEwsService with Stub.asInterface. It gets the local object
 * directly when the binder is in the same process, and a Proxy otherwise. Each Proxy call writes
 * the interface token and its arguments into a Parcel and sends them under a fixed transaction
 * code. The service-side Stub.onTransact checks the token, reads the arguments in the same order
 * and calls the abstract method that a subclass implements. All Proxy instances share one optional
 * static fallback, which can be set once through Stub.setDefaultImpl.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.dvb.indonesiaews;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIndonesiaEwsService extends IInterface {

    int VERSION = 1;

    /**
     * A null listener travels as a null binder and reaches the service's addListener as null.
     */
    void addListener(IIndonesiaEwsServiceListener listener) throws RemoteException;

    void removeListener(IIndonesiaEwsServiceListener listener) throws RemoteException;

    void setLiveAudioMute(boolean mute) throws RemoteException;

    /**
     * Every method of this implementation does nothing, and asBinder returns null, so it needs no
     * remote peer and can be installed through Stub.setDefaultImpl.
     */
    class Default implements IIndonesiaEwsService {

        public Default() {
        }

        @Override public void addListener(IIndonesiaEwsServiceListener listener) {
        }

        @Override public void removeListener(IIndonesiaEwsServiceListener listener) {
        }

        @Override public void setLiveAudioMute(boolean mute) {
        }

        @Override public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Service-side base class: a subclass implements the three methods, and this Binder decodes
     * incoming transactions into calls on them.
     */
    abstract class Stub extends android.os.Binder implements IIndonesiaEwsService {

        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION. Proxy and Stub must agree on them,
         * or a call is dispatched to the wrong method or rejected.
         */
        static final int TRANSACTION_addListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_removeListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setLiveAudioMute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        /**
         * Each Proxy call writes this string as the interface token, and enforceInterface checks
         * it. attachInterface also registers this object under it so that queryLocalInterface can
         * find it.
         */
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.tifextapi.dvb.indonesiaews.IIndonesiaEwsService";

        public Stub() {
            // Registering here is what lets asInterface return this object itself in the same
            // process, so that calls skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder holds a local object registered under
         * DESCRIPTOR, it returns that object. Otherwise it returns a new Proxy that forwards each
         * call through the binder.
         */
        public static IIndonesiaEwsService asInterface(IBinder iBinder) {
            if ((iBinder == null)) {
                return null;
            }
            IInterface iIn = iBinder.queryLocalInterface(DESCRIPTOR);
            if (((iIn != null) && (iIn instanceof IIndonesiaEwsService))) {
                return ((IIndonesiaEwsService) iIn);
            }
            return new Proxy(iBinder);
        }

        public static IIndonesiaEwsService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Once a fallback is set, any further call throws IllegalStateException, even with null.
         * While no fallback is set, passing null changes nothing and returns false.
         */
        public static boolean setDefaultImpl(IIndonesiaEwsService impl) {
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
         * INTERFACE_TRANSACTION is answered with the descriptor. Known codes read their arguments
         * in the order the Proxy wrote them. Any other code goes to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int i, android.os.Parcel parcel, android.os.Parcel parcel1, int flags) throws RemoteException {
            if (i != IBinder.INTERFACE_TRANSACTION) {
                IIndonesiaEwsServiceListener listener = null;
                boolean mute = false;
                switch (i) {
                    case TRANSACTION_addListener:
                        // Throws unless the parcel starts with the token the Proxy wrote with
                        // writeInterfaceToken, so that a parcel meant for another interface is not
                        // misread.
                        parcel.enforceInterface(DESCRIPTOR);
                        // Wraps the received binder as a listener, either the local object or a
                        // listener Proxy. A null binder yields a null listener.
                        listener = IIndonesiaEwsServiceListener.Stub.asInterface(parcel.readStrongBinder());
                        addListener(listener);
                        // Records success in the reply so that the caller's readException returns
                        // without throwing.
                        parcel1.writeNoException();
                        return true;
                    case TRANSACTION_removeListener:
                        parcel.enforceInterface(DESCRIPTOR);
                        listener = IIndonesiaEwsServiceListener.Stub.asInterface(parcel.readStrongBinder());
                        removeListener(listener);
                        parcel1.writeNoException();
                        return true;
                    case TRANSACTION_setLiveAudioMute:
                        parcel.enforceInterface(DESCRIPTOR);
                        // Any non-zero int counts as true, matching the Proxy's encoding of 1 for
                        // true and 0 for false.
                        mute = (0 != parcel.readInt());
                        setLiveAudioMute(mute);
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
         * Client side: marshals each call into a Parcel and sends it to mRemote as a two-way call.
         */
        public static class Proxy implements IIndonesiaEwsService {
            /**
             * Static, so one fallback serves every Proxy of this interface. It is written only
             * through Stub.setDefaultImpl.
             */
            public static IIndonesiaEwsService sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void addListener(IIndonesiaEwsServiceListener listener) throws RemoteException {
                // Both parcels are taken from the pool and returned in the finally block, also
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's own binder so that the service can call it back across
                    // processes.
                    data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    // Flags 0 makes the call synchronous: this thread waits until the service has
                    // filled reply.
                    boolean status = mRemote.transact(TRANSACTION_addListener, data, reply, 0);
                    // transact returns false when the service did not handle the code. In that
                    // case the call goes to the fallback if one is set; otherwise the reply is
                    // read as usual.
                    if ((status)
                            || (Stub.getDefaultImpl() == null)) {
                        // Rethrows an exception that the service recorded in the reply; otherwise
                        // returns normally.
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
            public void removeListener(IIndonesiaEwsServiceListener listener) throws RemoteException {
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

            @Override
            public void setLiveAudioMute(boolean mute) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // For example, mute true is written as 1, and the Stub reads it back as true.
                    data.writeInt(((mute)
                            ? 1
                            : 0));
                    boolean status = mRemote.transact(TRANSACTION_setLiveAudioMute, data, reply, 0);
                    if ((status)
                            || (Stub.getDefaultImpl() == null)) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setLiveAudioMute(mute);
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
