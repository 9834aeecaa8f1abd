/*
 * A Binder IPC contract for a service that reports whether a Wi-Fi settings transfer is available,
 * starts one with a state listener, and stops it. Stub decodes incoming transactions and calls the
 * local implementation; Proxy encodes calls into Parcels and sends them over an IBinder;
 * asInterface returns the local object in the same process and a Proxy otherwise. The start call
 * passes the listener as a binder, so the service can call it back across processes. Proxy calls a
 * process-wide default, which can be set once, when transact reports a code unhandled.
 */
package com.draratro.dtv.connecteddevicesettings;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITransferWifiSettings extends IInterface {
    /**
     * Unlike forceStop, isAvailable and start declare no RemoteException; Proxy rethrows any
     * failure from them undeclared.
     */
    boolean isAvailable();

    boolean start(ITransferStateListener iTransferStateListener);

    void forceStop() throws RemoteException;

    /**
     * An inert implementation: it reports unavailable, refuses to start, ignores forceStop, and
     * has no binder.
     */
    class Default implements ITransferWifiSettings {
        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public boolean start(ITransferStateListener listener) {
            return false;
        }

        @Override
        public void forceStop() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements ITransferWifiSettings {
        private static final String DESCRIPTOR = "com.draratro.dtv.connecteddevicesettings.ITransferWifiSettings";
        /**
         * These codes match the literals in Proxy's transact calls and the onTransact switch;
         * changing one side alone would send calls to the wrong method.
         */
        static final int TRANSACTION_forceStop = 3;
        static final int TRANSACTION_isAvailable = 1;
        static final int TRANSACTION_start = 2;

        public static class Proxy implements ITransferWifiSettings {
            public static ITransferWifiSettings sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public boolean isAvailable() {
                try {
                    boolean _result;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean available = false;
                    try {
                        _data.writeInterfaceToken(Stub.DESCRIPTOR);
                        // transact returns false when the remote side leaves the code unhandled;
                        // only then, and only with a default set, is the default's answer
                        // returned.
                        if (!this.mRemote.transact(1, _data, _reply, 0)) {
                            if (Stub.getDefaultImpl() != null) {
                                boolean isAvailable = Stub.getDefaultImpl().isAvailable();
                                return isAvailable;
                            }
                        }
                        // Rethrows any exception the remote side recorded, then reads the boolean
                        // as an int, where any non-zero value means true.
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            available = true;
                        }
                        _result = available;
                        return _result;
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    // A RemoteException or any other throwable leaves unchanged although the
                    // method declares none; rethrowUnchecked always throws, so this throw only
                    // ends the branch.
                    throw rethrowUnchecked(thrown);
                }
            }

            @Override
            public boolean start(ITransferStateListener listener) {
                try {
                    boolean _result;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean started = false;
                    try {
                        _data.writeInterfaceToken(Stub.DESCRIPTOR);
                        // The listener travels as its binder; null is sent as a null binder, which
                        // asInterface on the receiving side turns back into null.
                        _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        if (!this.mRemote.transact(2, _data, _reply, 0)) {
                            if (Stub.getDefaultImpl() != null) {
                                boolean start = Stub.getDefaultImpl().start(listener);
                                return start;
                            }
                        }
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            started = true;
                        }
                        _result = started;
                        return _result;
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            }

            @Override
            public void forceStop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // For this void call, on success or with no default the reply is checked for a
                    // remote exception; otherwise forceStop is forwarded to the default.
                    if (this.mRemote.transact(3, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().forceStop();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            // Rethrows any throwable, checked ones included, without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // Callers let T be inferred as RuntimeException, so nothing is declared, while the
                // unchecked cast lets the original throwable pass through as is.
                throw (T) thrown;
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITransferWifiSettings asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // An object of another type registered under the same descriptor is also wrapped in a
            // Proxy.
            if (iin == null || !(iin instanceof ITransferWifiSettings)) {
                return new Proxy(obj);
            }
            return (ITransferWifiSettings) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            boolean _result2;
            // This special code is answered with the descriptor, so a caller can learn which
            // interface the binder implements.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        _result = isAvailable();
                        reply.writeNoException();
                        // Booleans go back as 1 or 0 after the no-exception marker, the layout
                        // Proxy reads.
                        reply.writeInt(_result ? 1 : 0);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        // Rebuilds the listener from the received binder: the local object in the
                        // same process, otherwise a Proxy that calls back across processes.
                        _result2 = start(ITransferStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(_result2 ? 1 : 0);
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        forceStop();
                        reply.writeNoException();
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        public static ITransferWifiSettings getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can succeed once: throws IllegalStateException if a default is already set, returns
         * false without change for null, and otherwise stores impl for every Proxy.
         */
        public static boolean setDefaultImpl(ITransferWifiSettings impl) {
            ITransferWifiSettings iTransferWifiSettings = Proxy.sDefaultImpl;
            if (iTransferWifiSettings != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }
    }
}
