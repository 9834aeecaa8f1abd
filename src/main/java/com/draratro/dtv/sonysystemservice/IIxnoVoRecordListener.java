/*
 * Delivers the outcome of three recording operations (one-touch record, timer recording and
 * clearing a timer) to a listener in another process, each as a pair of ints. All three methods
 * share one wire shape: the interface token, then result, then reason, under codes
 * FIRST_CALL_TRANSACTION plus 0, 1 and 2. Stub.asInterface returns the local Stub or a Proxy. Each
 * Proxy method sends a blocking transaction, and Stub.onTransact switches on the code to reach the
 * matching receiver method. Results and reasons pass through unchanged, and one Proxy.sDefaultImpl
 * serves all three methods when the remote leaves a code unhandled.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder callback receiving one-touch record, timer recording and clear-timer results, each
 * as a result and a reason code.
 */
public interface IIxnoVoRecordListener extends IInterface {
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVoRecordListener";

    public abstract void onOneTouchRecordResult(int result, int reason) throws RemoteException;

    public abstract void onTimerRecordingResult(int result, int reason) throws RemoteException;

    public abstract void onClearTimerRecordingResult(int result, int reason) throws RemoteException;

    /**
     * Ignores all three results, so it can serve as a base class or as the fallback default.
     */
    public static class Default implements IIxnoVoRecordListener {
        public void onOneTouchRecordResult(int result, int reason) {
        }

        public void onTimerRecordingResult(int result, int reason) {
        }

        public void onClearTimerRecordingResult(int result, int reason) {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIxnoVoRecordListener {
        /**
         * Each code must match on both sides. Inserting a method before these would renumber the
         * later ones, and a peer still using the old numbers would reach the wrong method.
         */
        static final int TRANSACTION_onOneTouchRecordResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onTimerRecordingResult = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onClearTimerRecordingResult = IBinder.FIRST_CALL_TRANSACTION + 2;

        public static IIxnoVoRecordListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A remote binder, or a local one of another type, is wrapped in a Proxy so that every
            // call is parcelled.
            if (iin == null || !(iin instanceof IIxnoVoRecordListener)) {
                return new Proxy(obj);
            }
            return (IIxnoVoRecordListener) iin;
        }

        public static IIxnoVoRecordListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(IIxnoVoRecordListener impl) {
            // Throws on any second call, so the fallback is fixed for the life of the process once
            // set.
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
            // Handled before the switch, so descriptor queries skip the token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onOneTouchRecordResult: {
                    // Throws SecurityException unless the parcel starts with this interface's
                    // token, which the Proxy writes with writeInterfaceToken.
                    data.enforceInterface(DESCRIPTOR);
                    // Result is read before reason, mirroring the write order in the Proxy. The
                    // ints carry no tag, so reversing either side would silently swap them.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    onOneTouchRecordResult(_arg0, _arg1);
                    // Even for void methods the reply carries a no-exception marker, which the
                    // Proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTimerRecordingResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    onTimerRecordingResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onClearTimerRecordingResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    onClearTimerRecordingResult(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder's own handling returns false for codes it does not know, and the
                    // Proxy treats that as an unhandled call.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIxnoVoRecordListener {
            /**
             * One fallback per process, shared by every Proxy of this interface and by all three
             * methods.
             */
            public static IIxnoVoRecordListener sDefaultImpl;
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
            public void onOneTouchRecordResult(int result, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    data.writeInt(reason);
                    // Blocks until the listener returns. A false return with a default set reruns
                    // the call on that default in this process. With no default, execution falls
                    // through to readException.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onOneTouchRecordResult, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onOneTouchRecordResult(result, reason);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Recycled on every path, including the early return to the default.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTimerRecordingResult(int result, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    data.writeInt(reason);
                    // Same fallback rule as onOneTouchRecordResult, under the second code.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onTimerRecordingResult, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onTimerRecordingResult(result, reason);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onClearTimerRecordingResult(int result, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(result);
                    data.writeInt(reason);
                    // Same fallback rule again, under the third code.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onClearTimerRecordingResult, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onClearTimerRecordingResult(result, reason);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
