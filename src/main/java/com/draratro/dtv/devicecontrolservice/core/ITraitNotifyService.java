/*
 * Defines a cross-process notification interface with four calls: a synchronous getApiVersion and
 * three one-way change notifications carrying string ids. Stub is the receiving side: onTransact
 * checks the interface token, reads strings in the order Proxy wrote them and calls the methods a
 * subclass implements. Proxy is the sending side: it marshals arguments into a Parcel and
 * transacts with the remote binder. When the remote does not handle a code, Proxy falls back to a
 * process-wide default implementation. asInterface chooses between a local Stub and a new Proxy.
 */
package com.draratro.dtv.devicecontrolservice.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITraitNotifyService extends IInterface {
    abstract class Stub extends Binder implements ITraitNotifyService {
        private static final String DESCRIPTOR = "com.draratro.dtv.devicecontrolservice.core.ITraitNotifyService";
        /**
         * Proxy and onTransact both rely on this numbering: parameter change 1, attribute 2, state
         * 3, version 4. Both sides must agree, or calls reach the wrong method.
         */
        static final int TRANSACTION_getApiVersion = 4;
        static final int TRANSACTION_notifyAttributeValueChange = 2;
        static final int TRANSACTION_notifyParameterChange = 1;
        static final int TRANSACTION_notifyStateValueChange = 3;

        public Stub() {
            // Registers this object as the local implementation for DESCRIPTOR, so asInterface can
            // return it directly instead of wrapping it when the binder is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and returns the matching local interface as is. Anything
         * else, a remote binder or a foreign local interface, gets a new Proxy on each call.
         */
        public static ITraitNotifyService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof ITraitNotifyService)) {
                return (ITraitNotifyService) new Proxy(iBinder);
            }
            return (ITraitNotifyService) iInterface;
        }

        public static ITraitNotifyService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stores the fallback only once: a second call after a non-null value is stored throws,
         * and passing null stores nothing and returns false.
         */
        public static boolean setDefaultImpl(ITraitNotifyService iTraitNotifyService) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (iTraitNotifyService != null) {
                Proxy.sDefaultImpl = iTraitNotifyService;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each method branch runs enforceInterface first, so a parcel written for another
         * descriptor is rejected before any string is read. Code 1, for example, then reads the
         * trait, command and parameter ids in the order Proxy wrote them.
         */
        public boolean onTransact(int n, Parcel parcel, Parcel parcel2, int n2) throws RemoteException {
            if (n != 1) {
                if (n != 2) {
                    if (n != 3) {
                        if (n != 4) {
                            // Answers the interface query by writing only the descriptor, with no
                            // token check; other unknown codes go to Binder's default handling.
                            if (n != 1598968902) {
                                return super.onTransact(n, parcel, parcel2, n2);
                            }
                            parcel2.writeString(DESCRIPTOR);
                            return true;
                        }
                        parcel.enforceInterface(DESCRIPTOR);
                        String apiVersion = this.getApiVersion();
                        // Writes the no-exception header that Proxy's readException consumes
                        // before it reads the string.
                        parcel2.writeNoException();
                        parcel2.writeString(apiVersion);
                        return true;
                    }
                    // Notification branches write nothing to the reply, matching the one-way flag
                    // Proxy sends with them.
                    parcel.enforceInterface(DESCRIPTOR);
                    this.notifyStateValueChange(parcel.readString(), parcel.readString());
                    return true;
                }
                parcel.enforceInterface(DESCRIPTOR);
                this.notifyAttributeValueChange(parcel.readString(), parcel.readString());
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            this.notifyParameterChange(parcel.readString(), parcel.readString(), parcel.readString());
            return true;
        }

        public static class Proxy implements ITraitNotifyService {
            /**
             * Fallback shared by every Proxy when transact returns false; it is set through
             * Stub.setDefaultImpl.
             */
            public static ITraitNotifyService sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getApiVersion() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    IBinder iBinder = this.mRemote;
                    // Synchronous call with flags 0. If the remote reports the code unhandled and
                    // a default is set, the default answers; otherwise readException rethrows any
                    // remote exception before the string is read.
                    if (!iBinder.transact(4, parcel, parcel2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getApiVersion();
                    }
                    parcel2.readException();
                    return parcel2.readString();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void notifyAttributeValueChange(String string, String string2) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(string);
                    parcel.writeString(string2);
                    IBinder iBinder = this.mRemote;
                    // Flag 1 makes the call one-way, so no reply parcel is passed and the sender
                    // does not wait for the receiver.
                    if (!iBinder.transact(2, parcel, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().notifyAttributeValueChange(string, string2);
                        return;
                    }
                    return;
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void notifyParameterChange(String string, String string2, String string3) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(string);
                    parcel.writeString(string2);
                    parcel.writeString(string3);
                    IBinder iBinder = this.mRemote;
                    if (!iBinder.transact(1, parcel, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().notifyParameterChange(string, string2, string3);
                        return;
                    }
                    return;
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void notifyStateValueChange(String string, String string2) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(string);
                    parcel.writeString(string2);
                    IBinder iBinder = this.mRemote;
                    if (!iBinder.transact(3, parcel, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().notifyStateValueChange(string, string2);
                        return;
                    }
                    return;
                } finally {
                    parcel.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: notifications are ignored, and getApiVersion and asBinder return null.
     */
    class Default implements ITraitNotifyService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getApiVersion() {
            return null;
        }

        @Override
        public void notifyAttributeValueChange(String string, String string2) {
        }

        @Override
        public void notifyParameterChange(String string, String string2, String string3) {
        }

        @Override
        public void notifyStateValueChange(String string, String string2) {
        }
    }

    String API_VERSION = "1.0.0";

    String getApiVersion() throws RemoteException;

    void notifyAttributeValueChange(String string, String string2) throws RemoteException;

    void notifyParameterChange(String string, String string2, String string3) throws RemoteException;

    void notifyStateValueChange(String string, String string2) throws RemoteException;
}
