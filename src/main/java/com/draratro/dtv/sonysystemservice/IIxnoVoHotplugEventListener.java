/*
 * Binder contract for a callback carrying a port number and a connect flag. Proxy writes the
 * descriptor token, the port, then the flag as an int, and sends them as transaction code 1.
 * Stub's onTransact checks the token, reads the two ints back in that order and calls onReceived.
 * asInterface chooses between direct local calls and a Proxy, and a once-settable static default
 * handles calls the remote binder leaves unhandled.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIxnoVoHotplugEventListener extends IInterface {
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoHotplugEventListener";

    public abstract void onReceived(int i, boolean z) throws RemoteException;

    /**
     * Ignores the port and flag and has no binder, so asBinder returns null.
     */
    public static class Default implements IIxnoVoHotplugEventListener {
        public void onReceived(int portNo, boolean connect) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoHotplugEventListener {
        static final int TRANSACTION_onReceived = 1;

        /**
         * A null binder returns null. One attached in this process under this descriptor returns
         * as itself, skipping any Parcel, and every other binder is wrapped in a Proxy.
         */
        public static IIxnoVoHotplugEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.draratro.dtv.sonysystemservice.IIxnoVoHotplugEventListener");
            if (iin == null || !(iin instanceof IIxnoVoHotplugEventListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoHotplugEventListener) iin;
        }

        public static IIxnoVoHotplugEventListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Holds at most one default: null is refused with false, and calling again after one is
         * stored throws.
         */
        public static boolean setDefaultImpl(IIxnoVoHotplugEventListener impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public Stub() {
            attachInterface(this, "com.draratro.dtv.sonysystemservice.IIxnoVoHotplugEventListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1598968902 is answered with the descriptor string alone; any other code besides
            // 1 goes to Binder's default onTransact.
            if (code != 1) {
                if (code == 1598968902) {
                    reply.writeString("com.draratro.dtv.sonysystemservice.IIxnoVoHotplugEventListener");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.draratro.dtv.sonysystemservice.IIxnoVoHotplugEventListener");
            // Java evaluates arguments left to right, so the port is read before the flag,
            // matching Proxy's write order; any nonzero flag, not just 1, reads as true.
            onReceived(data.readInt(), data.readInt() != 0);
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IIxnoVoHotplugEventListener {
            public static IIxnoVoHotplugEventListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.draratro.dtv.sonysystemservice.IIxnoVoHotplugEventListener";
            }

            @Override
            public void onReceived(int portNo, boolean connect) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.draratro.dtv.sonysystemservice.IIxnoVoHotplugEventListener");
                    data.writeInt(portNo);
                    // The boolean is sent as an int, 1 for connect and 0 otherwise, because the
                    // stub decodes it with readInt.
                    int i = 0;
                    if (connect) {
                        i = 1;
                    }
                    data.writeInt(i);
                    // A blocking call, since flags are 0. If the receiver does not handle the code
                    // and a default is set, that default gets the original port and flag;
                    // otherwise readException rethrows a receiver-side exception.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onReceived(portNo, connect);
                } finally {
                    // Both parcels are recycled on every exit, including when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
