/*
 * Binder IPC contract through which a listener is told that a trait's parameter, attribute or
 * state changed, plus a version query. The three notify calls are sent one-way: the Proxy passes
 * flag 1 and no reply parcel, and the Stub handlers for codes 1 to 3 write nothing back, so the
 * caller does not wait for the handler and receives no remote exception. getApiVersion, code 4, is
 * the only blocking call, and it returns its string through the reply. As in the state interface,
 * asInterface picks the local stub or a new Proxy, and the once-set static sDefaultImpl serves
 * calls whose transact returns false.
 */
package com.draratro.dtv.devicecontrolservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceTraitNotifyService extends IInterface {
    public static final String API_VERSION = "1.0.0";
    String getApiVersion() throws RemoteException;

    void notifyAttributeValueChange(String traitId, String attrId) throws RemoteException;

    void notifyParameterChange(String traitId, String paramsId, String parameterData) throws RemoteException;

    void notifyStateValueChange(String traitId, String stateId) throws RemoteException;

    public static abstract class Stub extends Binder implements IDeviceTraitNotifyService{
        private static final String DESCRIPTOR = "com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService";
        /**
         * The code mapping is parameter 1, attribute 2, state 3 and version 4. The Proxy and
         * onTransact use literals, so a change must be made in all three places.
         */
        static final int TRANSACTION_getApiVersion = 4;
        static final int TRANSACTION_notifyAttributeValueChange = 2;
        static final int TRANSACTION_notifyParameterChange = 1;
        static final int TRANSACTION_notifyStateValueChange = 3;

        public Stub(){
            // Registration under the descriptor is what lets asInterface hand back this stub,
            // unproxied, to callers in the same process.
            attachInterface(this, "com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService");
        }

        public static IDeviceTraitNotifyService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService");
            // Each non-local binder gets a fresh Proxy per call; Proxy instances hold only the
            // binder, so they carry no other state.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDeviceTraitNotifyService)) ? new Proxy(iBinder) : (IDeviceTraitNotifyService) queryLocalInterface;
        }

        public static IDeviceTraitNotifyService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IDeviceTraitNotifyService iDeviceTraitNotifyService) {
            // The fallback slot is write-once. A second call throws regardless of its argument,
            // and a first call with null returns false and leaves the slot empty.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iDeviceTraitNotifyService != null) {
                Proxy.sDefaultImpl = iDeviceTraitNotifyService;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService");
                // Java evaluates the three readString calls left to right, so they consume trait,
                // id and data in the exact order the proxy wrote them.
                notifyParameterChange(data.readString(), data.readString(), data.readString());
                // No status is written for code 1, because the proxy sends it one-way and supplies
                // no reply parcel to read it from.
                return true;
            } else if (code == 2) {
                data.enforceInterface("com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService");
                // Two strings are read, trait then attribute id, mirroring
                // notifyAttributeValueChange in the proxy; code 3 below has the same layout for a
                // state id.
                notifyAttributeValueChange(data.readString(), data.readString());
                return true;
            } else if (code == 3) {
                data.enforceInterface("com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService");
                notifyStateValueChange(data.readString(), data.readString());
                return true;
            } else if (code == 4) {
                data.enforceInterface("com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService");
                // Only this code replies, with a status and then the string, so it must be sent as
                // a blocking call.
                String apiVersion = getApiVersion();
                reply.writeNoException();
                reply.writeString(apiVersion);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService");
                return true;
            }
        }

        public static class Proxy implements IDeviceTraitNotifyService {
            /**
             * This static is shared by every Proxy of this interface and is written only through
             * Stub.setDefaultImpl.
             */
            public static IDeviceTraitNotifyService sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService";
            }

            /**
             * For example, a call with "t", "p" and "d" puts the token, then "t", "p" and "d",
             * into the parcel, which is the order onTransact reads them back.
             */
            @Override
            public void notifyParameterChange(String traitName, String paramsId, String parameterData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService");
                    data.writeString(traitName);
                    data.writeString(paramsId);
                    data.writeString(parameterData);
                    // With flag 1 and a null reply, a successful transact returns at once with
                    // nothing to read. The call is repeated on the local default only when
                    // transact returns false and a default exists.
                    if (this.mRemote.transact(1, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().notifyParameterChange(traitName, paramsId, parameterData);
                } finally {
                    // Only the data parcel was obtained, so it is the only one recycled.
                    data.recycle();
                }
            }

            @Override
            public void notifyAttributeValueChange(String traitName, String attrId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService");
                    data.writeString(traitName);
                    data.writeString(attrId);
                    // This follows the same one-way pattern as notifyParameterChange, with two
                    // strings under code 2.
                    if (this.mRemote.transact(2, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().notifyAttributeValueChange(traitName, attrId);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void notifyStateValueChange(String traitName, String stateId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService");
                    data.writeString(traitName);
                    data.writeString(stateId);
                    // This also follows the one-way pattern, with two strings under code 3.
                    if (this.mRemote.transact(3, data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().notifyStateValueChange(traitName, stateId);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public String getApiVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService");
                    // Flags 0 make this a blocking transact. The status is checked before the
                    // string is read, matching onTransact.
                    if (this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getApiVersion();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * The three notify methods do nothing, and getApiVersion and asBinder return null.
     */
    public static class Default implements IDeviceTraitNotifyService {
        public void notifyParameterChange(String traitId, String paramsId, String parameterData) {
        }

        public void notifyAttributeValueChange(String traitId, String attrId) {
        }

        public void notifyStateValueChange(String traitId, String stateId) {
        }

        public String getApiVersion() {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
