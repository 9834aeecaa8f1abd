/*
 * Defines the Binder IPC contract for an Indonesia EWS service with three calls: register a status
 * listener, unregister one, and mute or unmute live audio. A client passes the service's IBinder
 * to Stub.asInterface and gets either the local implementation or a Proxy. The Proxy writes the
 * interface token and arguments into a Parcel and sends a numbered transaction. On the service
 * side, Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * abstract method and replies with an empty exception status. A process-wide fallback, registered
 * once through setDefaultImpl, handles Proxy calls whose transact returns false, and Default is a
 * do-nothing implementation.
 */
package com.draratro.dtv.tvinput.framework.tifextapi.dvb.indonesiaews;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Indonesia EWS service IIndonesiaEwsService
 *
 */
public interface IIndonesiaEwsService extends IInterface {

    int VERSION = 1;

    /**
     * Add listener
     *
     * @param listener listener
     */
    void addListener(IIndonesiaEwsServiceListener listener) throws RemoteException;

    /**
     * Remove listener
     *
     * @param listener listener
     */
    void removeListener(IIndonesiaEwsServiceListener listener) throws RemoteException;

    /**
     * Set live audio mute
     *
     * @param mute Mute live audio or not
     */
    void setLiveAudioMute(boolean mute) throws RemoteException;

    /**
     * Stub class
     */
    abstract class Stub extends Binder implements IIndonesiaEwsService {
        /**
         * Interface token written first in every request and checked by enforceInterface on
         * receipt, so both sides must use the identical string or the receiving Stub rejects the
         * call; it is also the key attachInterface registers, which lets queryLocalInterface find
         * the local object.
         */
        private static final String DESCRIPTOR = "com.draratro.dtv.tvinput.framework.tifextapi.dvb.indonesiaews.IIndonesiaEwsService";

        /**
         * Transaction codes count up from FIRST_CALL_TRANSACTION in declaration order (addListener
         * +0, removeListener +1, setLiveAudioMute +2); Proxy and onTransact must agree on them, so
         * renumbering changes the wire protocol.
         */
        static final int TRANSACTION_addListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_removeListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setLiveAudioMute = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets asInterface in the same
            // process return it directly instead of building a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast IBinder -> IIndonesiaEwsService
         *
         * @param obj IBinder
         * @return IIndonesiaEwsService
         */
        public static IIndonesiaEwsService asInterface(IBinder obj) {
            // A null binder yields a null interface rather than a Proxy around nothing.
            if (obj == null) {
                return null;
            }
            // For a binder in this process the attached Stub itself comes back, so calls skip
            // parceling; any other binder is wrapped in a new Proxy.
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            return ((iface != null) && (iface instanceof IIndonesiaEwsService)) ?
                    (IIndonesiaEwsService) iface : new IIndonesiaEwsService.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is Binder's descriptor query; answering it tells a remote
                // caller which interface this binder implements.
                case Binder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a raw binder and is turned back into an interface by
                    // the listener Stub's asInterface, so a null binder sent by the Proxy reaches
                    // addListener as a null listener.
                    this.addListener(IIndonesiaEwsServiceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    this.removeListener(IIndonesiaEwsServiceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLiveAudioMute: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Proxy sends 1 for true and 0 for false; here any nonzero value is read
                    // as true.
                    this.setLiveAudioMute(0 != data.readInt());
                    // The empty exception status is what lets the Proxy's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Stub Proxy class.
         */
        public static class Proxy implements IIndonesiaEwsService {
            /**
             * Fallback shared by every Proxy of this interface, set only through
             * Stub.setDefaultImpl.
             */
            public static IIndonesiaEwsService sDefaultImpl;

            private IBinder mRemote;


            public Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }


            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public void addListener(IIndonesiaEwsServiceListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The token must come before the arguments because onTransact calls
                    // enforceInterface before it reads them; a null listener is sent as a null
                    // binder.
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);

                    // When transact returns false and a fallback is registered, the call goes to
                    // the fallback and the reply is not read; otherwise readException rethrows any
                    // exception the service wrote into the reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_addListener, data, reply, 0)
                            && (null != Stub.getDefaultImpl())) {
                        Stub.getDefaultImpl().addListener(listener);
                        return;
                    }

                    reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and go back in finally on every
                    // exit, including the early return and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeListener(IIndonesiaEwsServiceListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((null != listener) ? listener.asBinder() : null);

                    if (!this.mRemote.transact(Stub.TRANSACTION_removeListener, data, reply, 0)
                            && (null != Stub.getDefaultImpl())) {
                        Stub.getDefaultImpl().removeListener(listener);
                        return;
                    }

                    reply.readException();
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
                    // The boolean travels as an int, for example true is sent as 1.
                    data.writeInt(mute ? 1 : 0);

                    if (!this.mRemote.transact(Stub.TRANSACTION_setLiveAudioMute, data, reply, 0)
                            && (null != Stub.getDefaultImpl())) {
                        Stub.getDefaultImpl().setLiveAudioMute(mute);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }


        /**
         * Only one fallback can be set: a call after a non-null impl is stored throws
         * IllegalStateException, while a null impl returns false and leaves the slot empty, so a
         * later call can still fill it.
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

        public static IIndonesiaEwsService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }


    /**
     * No-op implementation whose methods ignore their arguments and whose asBinder returns null.
     */
    class Default implements IIndonesiaEwsService {
        @Override
        public void addListener(IIndonesiaEwsServiceListener listener) {
        }

        @Override
        public void removeListener(IIndonesiaEwsServiceListener listener) {
        }

        @Override
        public void setLiveAudioMute(boolean mute) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
