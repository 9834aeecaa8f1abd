/*
 * Defines a Binder IPC contract for querying operator data by country code: lists of operator IDs,
 * optionally filtered by a broadcast type, an operator's display name, and a certification status.
 * Clients pass the service binder to Stub.asInterface and get either the local implementation or a
 * Proxy. Each Proxy method parcels the country code and any int argument, sends a numbered
 * transaction, and reads back an int array, a string or an int. Stub.onTransact reads the same
 * arguments, calls the abstract method, and writes an exception status followed by the result. A
 * fallback set once through setDefaultImpl handles calls whose transact returns false, and Default
 * returns null or 0 for every query.
 */
package com.draratro.dtv.tvinput.framework.tifextapi.dvb.operator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * getOperatorDisplayName is the only method here declared without RemoteException, so its Proxy
 * passes binder failures on as unchecked throws.
 */
public interface IOperatorInfo extends IInterface {

    /**
     * Get operator ID list by country code
     */
    int[] getOperatorIdList(String countryCode) throws RemoteException;

    /**
     * Get operator ID list by broadcast type
     */
    int[] getOperatorIdListByBroadcastType(String countryCode, int broadcastType) throws RemoteException;

    /**
     * Get operator display name
     */
    String getOperatorDisplayName(String countryCode, int operatorId);

    /**
     * Get operator certification status
     */
    int getOperatorCertificationStatus(String countryCode, int broadcastType) throws RemoteException;

    /**
     * Stub class
     */
    abstract class Stub extends Binder implements IOperatorInfo {
        /**
         * Interface token that every request starts with and that enforceInterface checks before
         * any argument is read.
         */
        private static final String DESCRIPTOR = "com.draratro.dtv.tvinput.framework.tifextapi.dvb.operator.IOperatorInfo";

        /**
         * Codes count from FIRST_CALL_TRANSACTION: getOperatorIdList +0,
         * getOperatorIdListByBroadcastType +1, getOperatorDisplayName +2,
         * getOperatorCertificationStatus +3. Proxy and onTransact must use the same numbers.
         */
        static final int TRANSACTION_getOperatorIdList = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getOperatorIdListByBroadcastType = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getOperatorDisplayName = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getOperatorCertificationStatus = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Convert IBinder -> IOperatorInfo
         */
        public static IOperatorInfo asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            // A binder in this process returns the attached Stub, so calls skip parceling; any
            // other binder gets a new Proxy.
            return ((iface != null) && (iface instanceof IOperatorInfo)
            ) ? (IOperatorInfo) iface : new Proxy(obj);
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case Binder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getOperatorIdList: {
                    data.enforceInterface(DESCRIPTOR);

                    // The country code is the only argument, and the result is written after the
                    // exception status because the Proxy calls readException before it reads the
                    // array.
                    int[] list = this.getOperatorIdList(data.readString());

                    reply.writeNoException();
                    // writeIntArray writes the length and then the elements, and writes a null
                    // array as length -1, which createIntArray on the Proxy side turns back into
                    // null.
                    reply.writeIntArray(list);
                    return true;
                }
                case TRANSACTION_getOperatorIdListByBroadcastType: {
                    data.enforceInterface(DESCRIPTOR);

                    // The string is read before the int, matching the Proxy's write order;
                    // swapping the reads would misread both arguments.
                    int[] list = this.getOperatorIdListByBroadcastType(data.readString(), data.readInt());

                    reply.writeNoException();
                    reply.writeIntArray(list);
                    return true;
                }
                case TRANSACTION_getOperatorDisplayName: {
                    data.enforceInterface(DESCRIPTOR);

                    String name = this.getOperatorDisplayName(data.readString(), data.readInt());

                    reply.writeNoException();
                    reply.writeString(name);
                    return true;
                }
                case TRANSACTION_getOperatorCertificationStatus: {
                    data.enforceInterface(DESCRIPTOR);

                    // The int read here is whatever the Proxy wrote second for this call, and it
                    // is passed on as the method's second argument.
                    int status = this.getOperatorCertificationStatus(data.readString(), data.readInt());

                    reply.writeNoException();
                    reply.writeInt(status);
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
         * Proxy class
         */
        public static class Proxy implements IOperatorInfo {

            /**
             * Fallback shared by every IOperatorInfo Proxy, settable once through
             * Stub.setDefaultImpl.
             */
            public static IOperatorInfo sDefaultImpl;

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
            public int[] getOperatorIdList(String countryCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(countryCode);

                    // When transact returns false and a fallback exists, the fallback's result is
                    // returned directly and the reply parcel is never read.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getOperatorIdList, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOperatorIdList(countryCode);
                    }

                    reply.readException();
                    // createIntArray rebuilds the array from the reply, giving null when the
                    // service returned null.
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] getOperatorIdListByBroadcastType(String countryCode, int broadcastType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(countryCode);
                    data.writeInt(broadcastType);

                    if (!this.mRemote.transact(Stub.TRANSACTION_getOperatorIdListByBroadcastType, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOperatorIdListByBroadcastType(countryCode, broadcastType);
                    }

                    reply.readException();
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOperatorDisplayName(String countryCode, int operatorId) {
                // The outer try catches anything raised inside, including RemoteException from
                // transact or readException, after the inner finally has already recycled both
                // parcels.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(countryCode);
                        data.writeInt(operatorId);

                        if (!this.mRemote.transact(Stub.TRANSACTION_getOperatorDisplayName, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getOperatorDisplayName(countryCode, operatorId);
                        }

                        reply.readException();
                        // readString returns null when the service wrote a null name.
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } catch (Throwable thrown) {
                    // This method declares no RemoteException, so rethrow it unchecked
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getOperatorCertificationStatus(String countryCode, int certificationId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(countryCode);
                    data.writeInt(certificationId);

                    if (!this.mRemote.transact(Stub.TRANSACTION_getOperatorCertificationStatus, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getOperatorCertificationStatus(countryCode, certificationId);
                    }

                    reply.readException();
                    // The status int follows the exception status in the reply, in the order
                    // onTransact wrote them.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }


        /**
         * A second registration after a non-null impl throws IllegalStateException; a null impl
         * returns false and leaves the fallback unset.
         */
        public static boolean setDefaultImpl(IOperatorInfo impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IOperatorInfo getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }


    class Default implements IOperatorInfo {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int[] getOperatorIdList(String countryCode) {
            return null;
        }

        @Override
        public int[] getOperatorIdListByBroadcastType(String countryCode, int broadcastType) {
            return null;
        }

        @Override
        public String getOperatorDisplayName(String countryCode, int operatorId) {
            return null;
        }

        @Override
        public int getOperatorCertificationStatus(String countryCode, int certificationId) {
            return 0;
        }
    }
}
