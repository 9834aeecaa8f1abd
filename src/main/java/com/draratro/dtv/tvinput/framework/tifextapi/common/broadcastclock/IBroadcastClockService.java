/*
 * Defines five clock queries that cross process boundaries over Android Binder. Client code gets
 * an instance from Stub.asInterface, which returns the service object directly when it lives in
 * the same process and otherwise wraps the binder in a Proxy. Each Proxy method writes the
 * interface token and any stream id into a Parcel and sends it with a numeric transaction code. On
 * the service side, Stub.onTransact decodes that code, calls the matching abstract method and
 * writes a no-exception header followed by the result. A static default implementation, stored in
 * Proxy.sDefaultImpl, is used only when the remote side reports a transaction as unhandled.
 */
package com.draratro.dtv.tvinput.framework.tifextapi.common.broadcastclock;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBroadcastClockService extends IInterface {
   long getLocalTime() throws RemoteException;

   long getLocalTimePerStream(String streamId) throws RemoteException;

   Bundle getTimeZoneInfo() throws RemoteException;

   long getUtcTime() throws RemoteException;

   long getUtcTimePerStream(String streamId) throws RemoteException;

   public abstract static class Stub extends Binder implements IBroadcastClockService {
      /**
       * Token written first by every Proxy call and checked by enforceInterface in onTransact; if
       * the two sides disagree, enforceInterface throws and the call fails.
       */
      private static final String DESCRIPTOR = "com.draratro.dtv.tvinput.framework.tifextapi.common.broadcastclock.IBroadcastClockService";

      /**
       * Codes shared by Proxy and onTransact. onTransact compares against literal numbers rather
       * than these constants, so renumbering one means editing both places.
       */
      static final int TRANSACTION_getLocalTime = 2;
      static final int TRANSACTION_getLocalTimePerStream = 4;
      static final int TRANSACTION_getTimeZoneInfo = 5;
      static final int TRANSACTION_getUtcTime = 1;
      static final int TRANSACTION_getUtcTimePerStream = 3;

      public Stub() {
         // Registering this object lets queryLocalInterface find it, so asInterface can skip
         // marshalling for callers in the same process.
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * A null binder gives null. A local match is returned as is. Anything else is wrapped in a
       * new Proxy on every call, so two calls with the same binder give distinct Proxy objects.
       */
      public static IBroadcastClockService asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (IBroadcastClockService)(localInterface != null && localInterface instanceof IBroadcastClockService ? (IBroadcastClockService)localInterface : new Proxy(binder));
         }
      }

      public static IBroadcastClockService getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * One-shot setter: any second call throws, even one that passes null. A null argument on the
       * first call leaves the fallback unset and returns false.
       */
      public static boolean setDefaultImpl(IBroadcastClockService impl) {
         if (Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if (impl != null) {
            Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Nested checks map code 1 to getUtcTime, 2 to getLocalTime, 3 to getUtcTimePerStream, 4 to
       * getLocalTimePerStream and 5 to getTimeZoneInfo. The interface-descriptor query is answered
       * with the token, and any other code goes to Binder. Each branch reads its arguments in the
       * order Proxy wrote them.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         String descriptor = DESCRIPTOR;
         long result;
         if (code != 1) {
            if (code != 2) {
               if (code != 3) {
                  if (code != 4) {
                     if (code != 5) {
                        // 1598968902 is IBinder.INTERFACE_TRANSACTION
                        if (code != 1598968902) {
                           return super.onTransact(code, data, reply, flags);
                        } else {
                           reply.writeString(descriptor);
                           return true;
                        }
                     } else {
                        data.enforceInterface(descriptor);
                        Bundle timeZoneInfo = this.getTimeZoneInfo();
                        reply.writeNoException();
                        // An int flag precedes the Bundle so Proxy can tell a null result from an
                        // empty one. For example, a null Bundle is sent as the single int 0, and
                        // Proxy then returns null. The write flag 1 marks the Bundle as a return
                        // value.
                        if (timeZoneInfo != null) {
                           reply.writeInt(1);
                           timeZoneInfo.writeToParcel(reply, 1);
                        } else {
                           reply.writeInt(0);
                        }

                        return true;
                     }
                  } else {
                     data.enforceInterface(descriptor);
                     result = this.getLocalTimePerStream(data.readString());
                     reply.writeNoException();
                     reply.writeLong(result);
                     return true;
                  }
               } else {
                  data.enforceInterface(descriptor);
                  result = this.getUtcTimePerStream(data.readString());
                  reply.writeNoException();
                  reply.writeLong(result);
                  return true;
               }
            } else {
               data.enforceInterface(descriptor);
               result = this.getLocalTime();
               reply.writeNoException();
               reply.writeLong(result);
               return true;
            }
         } else {
            data.enforceInterface(descriptor);
            result = this.getUtcTime();
            reply.writeNoException();
            reply.writeLong(result);
            return true;
         }
      }

      public static class Proxy implements IBroadcastClockService {
         /**
          * Process-wide fallback shared by every Proxy of this interface, filled in only through
          * Stub.setDefaultImpl.
          */
         public static IBroadcastClockService sDefaultImpl;
         private IBinder mRemote;

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         @Override
         public long getLocalTime() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(Stub.DESCRIPTOR);
               // The fallback is used only when transact returns false, meaning the remote
               // onTransact did not handle the code, and a default is set. Otherwise readException
               // rethrows any exception raised by the service before the long is read.
               if (!this.mRemote.transact(Stub.TRANSACTION_getLocalTime, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getLocalTime() ;
               } else {
                  reply.readException();
                  return reply.readLong();
               }
            } finally {
               // Both parcels are recycled on every path, including thrown exceptions and the
               // fallback return.
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public long getLocalTimePerStream(String streamId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(Stub.DESCRIPTOR);
               data.writeString(streamId);
               if (!this.mRemote.transact(Stub.TRANSACTION_getLocalTimePerStream, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getLocalTimePerStream(streamId) ;
               } else {
                  reply.readException();
                  return reply.readLong();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public Bundle getTimeZoneInfo() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(Stub.DESCRIPTOR);
               if (!this.mRemote.transact(Stub.TRANSACTION_getTimeZoneInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getTimeZoneInfo();
               } else {
                  reply.readException();
                  // Reads the presence flag written by onTransact. 0 yields null, and any other
                  // value means a Bundle follows.
                  return reply.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(reply) : null;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public String getInterfaceDescriptor() {
            return Stub.DESCRIPTOR;
         }

         @Override
         public long getUtcTime() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(Stub.DESCRIPTOR);
               if (!this.mRemote.transact(Stub.TRANSACTION_getUtcTime, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getUtcTime() ;
               } else {
                  reply.readException();
                  return reply.readLong();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public long getUtcTimePerStream(String streamId) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(Stub.DESCRIPTOR);
               data.writeString(streamId);
               if (!this.mRemote.transact(Stub.TRANSACTION_getUtcTimePerStream, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getUtcTimePerStream(streamId) ;
               } else {
                  reply.readException();
                  return reply.readLong();
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }

   /**
    * Do-nothing implementation returning 0 or null. Its asBinder is null, so it cannot be sent
    * over Binder, but it can serve as the argument to setDefaultImpl.
    */
   class Default implements IBroadcastClockService {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public long getLocalTime() {
         return 0L;
      }

      @Override
      public long getLocalTimePerStream(String streamId) {
         return 0L;
      }

      @Override
      public Bundle getTimeZoneInfo() {
         return null;
      }

      @Override
      public long getUtcTime() {
         return 0L;
      }

      @Override
      public long getUtcTimePerStream(String streamId) {
         return 0L;
      }
   }
}
