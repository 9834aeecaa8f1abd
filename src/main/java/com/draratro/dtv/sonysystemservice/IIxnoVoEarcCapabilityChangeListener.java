/*
 * Binder plumbing for a single callback with no arguments. The receiving side extends Stub, whose
 * onTransact checks the descriptor token on transaction code 1 and calls onCapabilityChanged. The
 * calling side wraps a remote IBinder in a Proxy through asInterface and sends an otherwise empty
 * Parcel holding just the token. A static default implementation, set at most once per process, is
 * used only when the remote binder declines the code.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIxnoVoEarcCapabilityChangeListener extends IInterface {
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoEarcCapabilityChangeListener";

    public abstract void onCapabilityChanged() throws RemoteException;

    /**
     * Empty callback with a null binder, usable as a local placeholder but not transferable
     * through binder.
     */
    public static class Default implements IIxnoVoEarcCapabilityChangeListener {
        public void onCapabilityChanged() {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoEarcCapabilityChangeListener {
        static final int TRANSACTION_onCapabilityChanged = 1;

        /**
         * Prefers the local object attached under this descriptor, so calls inside one process are
         * plain method calls; any other non-null binder, including one from another process, is
         * wrapped in a new Proxy.
         */
        public static IIxnoVoEarcCapabilityChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.draratro.dtv.sonysystemservice.IIxnoVoEarcCapabilityChangeListener");
            if (iin == null || !(iin instanceof IIxnoVoEarcCapabilityChangeListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoEarcCapabilityChangeListener) iin;
        }

        public static IIxnoVoEarcCapabilityChangeListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The stored default is shared by every Proxy of this interface; null returns false, and
         * once one is set any later call throws instead of replacing it.
         */
        public static boolean setDefaultImpl(IIxnoVoEarcCapabilityChangeListener impl) {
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
         * Without this attachment queryLocalInterface would find nothing and even local callers
         * would be routed through Proxy.
         */
        public Stub() {
            attachInterface(this, "com.draratro.dtv.sonysystemservice.IIxnoVoEarcCapabilityChangeListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1598968902 is answered with the descriptor and no token check; any other code
            // besides 1 falls through to Binder's default.
            if (code != 1) {
                if (code == 1598968902) {
                    reply.writeString("com.draratro.dtv.sonysystemservice.IIxnoVoEarcCapabilityChangeListener");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.draratro.dtv.sonysystemservice.IIxnoVoEarcCapabilityChangeListener");
            onCapabilityChanged();
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements IIxnoVoEarcCapabilityChangeListener {
            public static IIxnoVoEarcCapabilityChangeListener sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.draratro.dtv.sonysystemservice.IIxnoVoEarcCapabilityChangeListener";
            }

            @Override
            public void onCapabilityChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.draratro.dtv.sonysystemservice.IIxnoVoEarcCapabilityChangeListener");
                    // transact returning false with a default implementation set means the call
                    // runs locally on that default; in every other case readException rethrows an
                    // exception written by the receiver.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onCapabilityChanged();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
