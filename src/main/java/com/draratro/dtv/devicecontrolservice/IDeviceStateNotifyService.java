/*
 * Defines a Binder IPC contract for pushing one BaseState to a listener and for asking that
 * listener for its API version, with a receiving Stub and a sending Proxy. A caller wraps an
 * IBinder with asInterface. Each Proxy call writes the interface token and its arguments into a
 * Parcel, transacts a numbered code and reads the reply. Stub.onTransact checks the token, unpacks
 * the same fields in the same order and calls the implementer's method. The static sDefaultImpl is
 * set once through setDefaultImpl, is shared by every Proxy, and takes over a call only when
 * transact returns false.
 */
package com.draratro.dtv.devicecontrolservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState;

public interface IDeviceStateNotifyService extends IInterface {
    /**
     * This constant is carried by the interface itself; getApiVersion is a separate remote call,
     * and nothing shown ties its result to this value.
     */
    public static final String API_VERSION = "1.0.0";
    String getApiVersion() throws RemoteException;

    void notifyStateChanged(BaseState baseState) throws RemoteException;

    public static abstract class Stub extends Binder implements IDeviceStateNotifyService{
        private static final String DESCRIPTOR = "com.draratro.dtv.devicecontrolservice.IDeviceStateNotifyService";
        /**
         * The Proxy and onTransact compare against the literals 1 and 2 rather than these
         * constants, so editing a value here alone does not change the wire protocol.
         */
        static final int TRANSACTION_getApiVersion = 2;
        static final int TRANSACTION_notifyStateChanged = 1;

        public Stub(){
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process return the stub directly, so asInterface skips the Proxy.
            attachInterface(this, "com.draratro.dtv.devicecontrolservice.IDeviceStateNotifyService");
        }

        public static IDeviceStateNotifyService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.draratro.dtv.devicecontrolservice.IDeviceStateNotifyService");
            // A same-process binder yields the stub itself with no parceling. Any other binder,
            // including one whose local interface is of another type, is wrapped in a new Proxy on
            // every call.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDeviceStateNotifyService)) ? new Proxy(iBinder) : (IDeviceStateNotifyService) queryLocalInterface;
        }

        public static IDeviceStateNotifyService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IDeviceStateNotifyService iDeviceStateNotifyService) {
            // Once a fallback is set, any further call throws, even one passing null. Before that,
            // null is refused by returning false and leaves the slot empty.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iDeviceStateNotifyService != null) {
                Proxy.sDefaultImpl = iDeviceStateNotifyService;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For code 1 the leading int is a presence flag. Nonzero means a BaseState follows and
            // is rebuilt by its CREATOR, and zero delivers null, matching how the proxy encodes a
            // null argument.
            if (code == 1) {
                data.enforceInterface("com.draratro.dtv.devicecontrolservice.IDeviceStateNotifyService");
                notifyStateChanged(data.readInt() != 0 ? (BaseState) BaseState.CREATOR.createFromParcel(data) : null);
                // The success status is written only after notifyStateChanged returns normally, so
                // the proxy's readException sees success only then.
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface("com.draratro.dtv.devicecontrolservice.IDeviceStateNotifyService");
                String apiVersion = getApiVersion();
                reply.writeNoException();
                // The status comes before the string because the proxy reads them in that order.
                reply.writeString(apiVersion);
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.draratro.dtv.devicecontrolservice.IDeviceStateNotifyService");
                return true;
            }
        }

        public static class Proxy implements IDeviceStateNotifyService {
            public static IDeviceStateNotifyService sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.draratro.dtv.devicecontrolservice.IDeviceStateNotifyService";
            }

            @Override
            public void notifyStateChanged(BaseState baseState) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Both parcels come from the pool, and the finally block recycles them on every
                // path, including a thrown RemoteException.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.draratro.dtv.devicecontrolservice.IDeviceStateNotifyService");
                    // The int marker lets null cross the boundary: the proxy writes 1 followed by
                    // the state's own fields, or only 0.
                    if (baseState != null) {
                        data.writeInt(1);
                        baseState.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a blocking call with a reply. The local fallback runs
                    // only when transact returns false and a default is set. Otherwise
                    // readException rethrows any exception the remote side recorded.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().notifyStateChanged(baseState);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getApiVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.draratro.dtv.devicecontrolservice.IDeviceStateNotifyService");
                    // This call blocks like notifyStateChanged. The status is read before the
                    // string, in the order onTransact wrote them.
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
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
     * Every method does nothing or returns null. asBinder also returns null, so an instance is
     * backed by no binder.
     */
    public static class Default implements IDeviceStateNotifyService {
        public void notifyStateChanged(BaseState baseState) {
        }

        public String getApiVersion() {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
