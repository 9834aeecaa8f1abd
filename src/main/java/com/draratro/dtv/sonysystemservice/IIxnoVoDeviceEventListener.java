/*
 * Carries a device-event callback between processes. Proxy flattens the arguments into a Parcel as
 * token, presence flag, optional IxnoVoDeviceInfo body and status, and sends it as transaction
 * code 1. Stub's onTransact reverses those steps and calls onStatusChanged on the receiving
 * object. asInterface decides whether calls go directly to a local Stub or through a Proxy, and a
 * once-settable static default implementation catches calls the remote binder does not handle.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.draratro.dtv.sonysystemservice.ixnovo.IxnoVoDeviceInfo;

/**
 * A binder callback carrying a nullable IxnoVoDeviceInfo and an int status. The descriptor must
 * match on both ends, or enforceInterface rejects the call.
 */
public interface IIxnoVoDeviceEventListener extends IInterface {
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoDeviceEventListener";

    public abstract void onStatusChanged(IxnoVoDeviceInfo ixnoVoDeviceInfo, int i) throws RemoteException;

    /**
     * Does nothing with either argument and has no binder, so asBinder returns null.
     */
    public static class Default implements IIxnoVoDeviceEventListener {
        public void onStatusChanged(IxnoVoDeviceInfo devInfo, int status) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoDeviceEventListener {
        static final int TRANSACTION_onStatusChanged = 1;

        /**
         * Returns null for a null binder, the object itself when it was attached in this process
         * under the descriptor, and otherwise a Proxy around the binder, so a local call never
         * touches a Parcel.
         */
        public static IIxnoVoDeviceEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.draratro.dtv.sonysystemservice.IIxnoVoDeviceEventListener");
            if (iin == null || !(iin instanceof IIxnoVoDeviceEventListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoDeviceEventListener) iin;
        }

        public static IIxnoVoDeviceEventListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only one default can ever be stored: null returns false without storing anything, and
         * once one is set every further call throws.
         */
        public static boolean setDefaultImpl(IIxnoVoDeviceEventListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * Registers this object under the descriptor so same-process lookups in asInterface find
         * it.
         */
        public Stub() {
            attachInterface(this, "com.draratro.dtv.sonysystemservice.IIxnoVoDeviceEventListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IxnoVoDeviceInfo _arg0;
            // Code 1598968902 returns the descriptor string without reading any arguments; codes
            // other than that and 1 go to Binder's default handling.
            if (code != 1) {
                if (code == 1598968902) {
                    reply.writeString("com.draratro.dtv.sonysystemservice.IIxnoVoDeviceEventListener");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.draratro.dtv.sonysystemservice.IIxnoVoDeviceEventListener");
            // A leading int marks presence. Zero means a null devInfo with no body following, and
            // nonzero means a IxnoVoDeviceInfo follows. The status is read after this, so the
            // order must match Proxy.
            if (data.readInt() != 0) {
                _arg0 = (IxnoVoDeviceInfo) IxnoVoDeviceInfo.CREATOR.createFromParcel(data);
            } else {
                _arg0 = null;
            }
            onStatusChanged(_arg0, data.readInt());
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IIxnoVoDeviceEventListener {
            public static IIxnoVoDeviceEventListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.draratro.dtv.sonysystemservice.IIxnoVoDeviceEventListener";
            }

            @Override
            public void onStatusChanged(IxnoVoDeviceInfo devInfo, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.draratro.dtv.sonysystemservice.IIxnoVoDeviceEventListener");
                    // Writes 1 followed by the object's own parcel form, or 0 alone for null,
                    // which is the layout the stub's presence check expects.
                    if (devInfo != null) {
                        data.writeInt(1);
                        devInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Status always follows the device data, so the stub can read it last whether
                    // or not a body was written.
                    data.writeInt(status);
                    // Zero flags make the caller wait for the reply. If the code goes unhandled
                    // and a default exists, the default gets the caller's own devInfo object
                    // rather than one rebuilt from the parcel.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onStatusChanged(devInfo, status);
                    }
                } finally {
                    // Both parcels go back to the pool here, even if writeToParcel or transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
