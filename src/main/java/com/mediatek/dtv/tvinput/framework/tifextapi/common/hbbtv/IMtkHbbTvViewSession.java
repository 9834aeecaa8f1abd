/*
 * Defines a Binder interface with one call, setSurfaceInfo, which carries two strings, a binder
 * token, a width and a height as doubles, and a listener across processes. Stub is the receiving
 * side: onTransact unpacks the parcel in the same order Proxy packed it and calls the subclass's
 * setSurfaceInfo. Proxy is the sending side, and asInterface returns it whenever the binder is not
 * local. A process-wide fallback held in Proxy.sDefaultImpl, settable once, takes the call when
 * the remote reports the transaction unhandled. Default does nothing and has no binder.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.common.hbbtv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMtkHbbTvViewSession extends IInterface {
    void setSurfaceInfo(String path, String id, IBinder token, double  dWidth, double dHeight, IMtkHbbTvViewSessionListener listener) throws RemoteException ;

    public abstract static class Stub extends Binder implements IMtkHbbTvViewSession {
        private static final String DESCRIPTOR = "com.mediatek.dtv.tvinput.framework.tifextapi.common.hbbtv.IMtkHbbTvViewSession";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the Stub itself when the binder lives in this process, so calls skip parceling;
         * any other binder is wrapped in a new Proxy, and null stays null.
         */
        public static IMtkHbbTvViewSession asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface ii = binder.queryLocalInterface(DESCRIPTOR);
            if (ii != null && ii instanceof IMtkHbbTvViewSession) {
                return (IMtkHbbTvViewSession) ii;
            } else {
                return new Proxy(binder);
            }
        }

        /**
         * A null argument leaves the fallback unset and returns false; once a fallback is stored,
         * every later call throws IllegalStateException instead of replacing it.
         */
        public static boolean setDefaultImpl(IMtkHbbTvViewSession sDefaultImpl) {
            if (IMtkHbbTvViewSession.Stub.Proxy.sDefaultImpl == null) {
                if (sDefaultImpl != null) {
                    IMtkHbbTvViewSession.Stub.Proxy.sDefaultImpl = sDefaultImpl;
                    return true;
                }
            } else {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            return false;
        }

        public static IMtkHbbTvViewSession getDefaultImpl() {
            return IMtkHbbTvViewSession.Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query by writing DESCRIPTOR to the reply, without checking
                // an interface token first.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Rejects the parcel unless it starts with the token Proxy writes; the reads
                    // below must keep the exact order and types of Proxy.setSurfaceInfo's writes,
                    // or every later field is misread.
                    data.enforceInterface(IMtkHbbTvViewSession.Stub.DESCRIPTOR);
                        String path = data.readString();
                        String id = data.readString();
                        android.os.IBinder token = data.readStrongBinder();
                        double width = data.readDouble();
                        double height = data.readDouble();
                        // A null binder becomes a null listener; a binder from another process
                        // becomes a listener Proxy.
                        IMtkHbbTvViewSessionListener callback = IMtkHbbTvViewSessionListener.Stub.asInterface(data.readStrongBinder());
                        this.setSurfaceInfo(path, id, token, width, height, callback);
                        reply.writeNoException();
                        return true;
                    }
                    default:
                    // Unknown codes go to Binder's own handling, which returns false for codes it
                    // does not know; that false result is what lets a Proxy fall back to its
                    // default.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IMtkHbbTvViewSession {
            /**
             * Every call is sent through this binder, and asBinder returns it so the proxy can be
             * passed on to another process.
             */
            private IBinder mRemote;
            /**
             * Static, so one fallback is shared by every Proxy of this interface; it is written
             * only through Stub.setDefaultImpl.
             */
            public static IMtkHbbTvViewSession sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IMtkHbbTvViewSession.Stub.DESCRIPTOR;
            }

            public void setSurfaceInfo(String path, String id, IBinder token, double  dWidth, double dHeight, IMtkHbbTvViewSessionListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _status = false;
                try {
                    data.writeInterfaceToken(IMtkHbbTvViewSession.Stub.DESCRIPTOR);
                    data.writeString(path);
                    data.writeString(id);
                    data.writeStrongBinder(token);
                    data.writeDouble(dWidth);
                    data.writeDouble(dHeight);
                    // A null listener is sent as a null binder, which the Stub turns back into a
                    // null listener.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes the call two-way, so this blocks until the remote
                    // setSurfaceInfo returns and reply is filled.
                    _status = this.mRemote.transact(IMtkHbbTvViewSession.Stub.TRANSACTION_setSurfaceInfo, data, reply, 0);
                    // transact returns false when the remote did not handle the code; only then,
                    // and only if a fallback was set, the call runs locally and reply is never
                    // read.
                    if (!_status && null != Stub.getDefaultImpl()) {
                        Stub.getDefaultImpl().setSurfaceInfo(path, id, token, dWidth, dHeight, listener);
                        return;
                    }
                    // Rethrows an exception the remote recorded in the reply; on success it only
                    // consumes the no-exception marker.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including the early return
                    // and thrown exceptions, so neither may be touched afterwards.
                    reply.recycle();
                    data.recycle();
                }

            }
        }

        /**
         * Must equal the case label 1 in onTransact, which tests the literal rather than this
         * constant.
         */
        static final int TRANSACTION_setSurfaceInfo = 1;
    }

    public static class Default implements IMtkHbbTvViewSession {
        public Default() {
        }

        public void setSurfaceInfo(String path, String id, IBinder token, double  dWidth, double dHeight, IMtkHbbTvViewSessionListener listener) {

        }

        public IBinder asBinder() {
            return null;
        }
    }
}
