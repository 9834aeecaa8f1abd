/*
 * Defines the Binder callback contract that reports EWS status changes as an integer event plus an
 * optional Bundle. Whoever holds a listener's IBinder gets an interface from Stub.asInterface and
 * calls onEwsStatusInfoChanged. The Proxy parcels the event and the Bundle, and the receiving
 * Stub's onTransact unpacks them in the same order before calling its implementation. The service
 * Stub uses this asInterface to turn binders received by addListener and removeListener into
 * listener objects. Fallback registration and the no-op Default follow the same pattern as the
 * service interface.
 */
package com.draratro.dtv.tvinput.framework.tifextapi.dvb.indonesiaews;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Listener for Indonesia EWS status changes.
 *
 */
public interface IIndonesiaEwsServiceListener extends IInterface {

    int VERSION = 1;

    /**
     * Event listener.
     *
     * @param event event
     * @param extra extra
     */
    void onEwsStatusInfoChanged(int event, Bundle extra) throws RemoteException;

    /**
     * Stub class.
     */
    abstract class Stub extends Binder implements IIndonesiaEwsServiceListener {
        /**
         * Token written ahead of every callback and checked by enforceInterface, so a receiving
         * Stub with a different descriptor rejects the call.
         */
        private static final String DESCRIPTOR = "com.draratro.dtv.tvinput.framework.tifextapi.dvb.indonesiaews.IIndonesiaEwsServiceListener";

        /**
         * The single callback uses code FIRST_CALL_TRANSACTION, and Proxy and onTransact must both
         * use this value.
         */
        static final int TRANSACTION_onEwsStatusInfoChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Convert IBinder -> IIndonesiaEwsServiceListener.
         *
         * @param obj IBinder
         * @return IIndonesiaEwsServiceListener
         */
        public static IIndonesiaEwsServiceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // A listener in this process is returned as is, and a binder from another process is
            // wrapped in a Proxy.
            return ((iface != null) && (iface instanceof IIndonesiaEwsServiceListener)) ?
                    (IIndonesiaEwsServiceListener) iface : new IIndonesiaEwsServiceListener.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case Binder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEwsStatusInfoChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy wrote them: the event, then a
                    // presence flag, and the Bundle is unparceled only when that flag is nonzero,
                    // so otherwise extra is null.
                    this.onEwsStatusInfoChanged(data.readInt(),
                            0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Proxy class..
         */
        public static class Proxy implements IIndonesiaEwsServiceListener {
            /**
             * Fallback shared by all listener Proxies, set once through Stub.setDefaultImpl.
             */
            public static IIndonesiaEwsServiceListener sDefaultImpl;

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
            public void onEwsStatusInfoChanged(int event, Bundle extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(event);

                    // A leading 1 or 0 marks whether a Bundle follows, so a null extra arrives as
                    // null; for example, event 3 with no extra is sent as the token, 3, 0.
                    if (null != extra) {
                        data.writeInt(1);
                        extra.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // If transact returns false and a fallback is registered, the fallback gets
                    // the original event and Bundle, and no reply is read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onEwsStatusInfoChanged, data, reply, 0)
                            && (null != Stub.getDefaultImpl())) {
                        Stub.getDefaultImpl().onEwsStatusInfoChanged(event, extra);
                        return;
                    }

                    reply.readException();
                } finally {
                    // The pooled parcels are recycled in finally on every exit path.
                    reply.recycle();
                    data.recycle();
                }
            }
        }


        /**
         * Throws if a fallback is already set; a null argument returns false and leaves the slot
         * unchanged.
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

        public static IIndonesiaEwsServiceListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }


    class Default implements IIndonesiaEwsServiceListener {

        @Override
        public void onEwsStatusInfoChanged(int event, Bundle extra) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
