/*
 * Passes a latency value reported for a physical address back to a listener through a binder call.
 * Proxy.onReceived writes the token, then the address, then the latency. Stub.onTransact reads
 * them back in the same order and calls the receiver's onReceived. Stub.asInterface chooses
 * between the local Stub and a Proxy, and a Proxy.sDefaultImpl that can be set only once absorbs
 * calls the remote does not handle. Both values are plain ints, with no range check on either
 * side.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder callback carrying a latency value reported for a physical address.
 */
public interface IIxnoVoRequestCurrentLatencyListener extends IInterface {
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoRequestCurrentLatencyListener";

    public abstract void onReceived(int physicalAddress, int latency) throws RemoteException;

    /**
     * Discards every report, and asBinder returns null because no binder backs it.
     */
    public static class Default implements IIxnoVoRequestCurrentLatencyListener {
        public void onReceived(int physicalAddress, int latency) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoRequestCurrentLatencyListener {
        static final int TRANSACTION_onReceived = IBinder.FIRST_CALL_TRANSACTION + 0;

        public static IIxnoVoRequestCurrentLatencyListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Falls back to a Proxy when no local Stub with this descriptor lives in the process.
            if (iin == null || !(iin instanceof IIxnoVoRequestCurrentLatencyListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoRequestCurrentLatencyListener) iin;
        }

        public static IIxnoVoRequestCurrentLatencyListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IIxnoVoRequestCurrentLatencyListener impl) {
            // Null is rejected with false only while no default is set. After that, every call
            // throws.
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
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onReceived: {
                    // Throws SecurityException unless the parcel starts with the token the Proxy
                    // wrote.
                    data.enforceInterface(DESCRIPTOR);
                    // Two untagged ints, the address first and the latency second. For example, a
                    // Proxy call onReceived(0x1000, 40) arrives here as _arg0 = 0x1000 and _arg1 =
                    // 40.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    onReceived(_arg0, _arg1);
                    // Writes the marker that the Proxy's readException consumes, even though
                    // nothing else is returned.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIxnoVoRequestCurrentLatencyListener {
            /**
             * Process-wide fallback shared by every Proxy of this interface.
             */
            public static IIxnoVoRequestCurrentLatencyListener sDefaultImpl;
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
            public void onReceived(int physicalAddress, int latency) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(physicalAddress);
                    data.writeInt(latency);
                    // A blocking call. Only when the remote reports the code unhandled and a
                    // default exists is the default called here instead, and the reply is then
                    // skipped.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onReceived, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReceived(physicalAddress, latency);
                        return;
                    }
                    // Surfaces on the caller's side any exception the receiver wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
