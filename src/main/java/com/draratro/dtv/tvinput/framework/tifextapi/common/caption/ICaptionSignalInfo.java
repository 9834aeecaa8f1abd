/*
 * Lets a client fetch caption signal information for a string id as a Bundle, and register or
 * unregister listeners that the service calls when that information changes. Stub.asInterface
 * returns either the local service object or a Proxy around a remote binder. Listeners travel as
 * strong binders. On the service side, onTransact turns each one back into a listener with
 * ICaptionSignalInfoListener.Stub.asInterface, so a remote listener arrives as a Proxy that calls
 * back across processes. Every Proxy call is synchronous and falls back to the static default
 * implementation only when the remote side leaves the transaction unhandled.
 */
package com.draratro.dtv.tvinput.framework.tifextapi.common.caption;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICaptionSignalInfo extends IInterface {
   void addCaptionSignalInfoListener(String id, ICaptionSignalInfoListener listener) throws RemoteException;

   Bundle getCaptionSignalInfo(String id) throws RemoteException;

   void removeCaptionSignalInfoListener(ICaptionSignalInfoListener listener) throws RemoteException;

   public abstract static class Stub extends Binder implements ICaptionSignalInfo {
      private static final String DESCRIPTOR = "com.draratro.dtv.tvinput.framework.tifextapi.common.caption.ICaptionSignalInfo";
      /**
       * Proxy below sends the literals 1, 2 and 3 rather than these constants, so the numbers must
       * stay in step by hand.
       */
      static final int TRANSACTION_addCaptionSignalInfoListener = 1;
      static final int TRANSACTION_getCaptionSignalInfo = 3;
      static final int TRANSACTION_removeCaptionSignalInfoListener = 2;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Null gives null, a same-process service is returned directly, and anything else gets a new
       * Proxy on each call.
       */
      public static ICaptionSignalInfo asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (ICaptionSignalInfo)(localInterface != null && localInterface instanceof ICaptionSignalInfo ? (ICaptionSignalInfo)localInterface : new Proxy(binder));
         }
      }

      public static ICaptionSignalInfo getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * Throws on any call after a default is stored, even a null one. A null argument on the
       * first call returns false and stores nothing.
       */
      public static boolean setDefaultImpl(ICaptionSignalInfo impl) {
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

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         String descriptor = DESCRIPTOR;
         if (code != 1) {
            if (code != 2) {
               if (code != 3) {
                  // 1598968902 is IBinder.INTERFACE_TRANSACTION
                  if (code != 1598968902) {
                     return super.onTransact(code, data, reply, flags);
                  } else {
                     reply.writeString(descriptor);
                     return true;
                  }
               } else {
                  data.enforceInterface(descriptor);
                  // The presence flag 1 or 0 before the Bundle lets Proxy return null. The write
                  // flag 1 marks the Bundle as a return value.
                  Bundle captionSignalInfo = this.getCaptionSignalInfo(data.readString());
                  reply.writeNoException();
                  if (captionSignalInfo != null) {
                     reply.writeInt(1);
                     captionSignalInfo.writeToParcel(reply, 1);
                  } else {
                     reply.writeInt(0);
                  }

                  return true;
               }
            } else {
               data.enforceInterface(descriptor);
               // A null binder becomes a null listener. For a remote listener a fresh Proxy is
               // built on every call, so add and remove receive distinct listener objects for the
               // same caller.
               this.removeCaptionSignalInfoListener(ICaptionSignalInfoListener.Stub.asInterface(data.readStrongBinder()));
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface(descriptor);
            // Reads the id and then the binder, in the order Proxy writes them in
            // addCaptionSignalInfoListener.
            this.addCaptionSignalInfoListener(data.readString(), ICaptionSignalInfoListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         }
      }

      public static class Proxy implements ICaptionSignalInfo {
         public static ICaptionSignalInfo sDefaultImpl;
         private IBinder mRemote;

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         @Override
         public void addCaptionSignalInfoListener(String id, ICaptionSignalInfoListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(Stub.DESCRIPTOR);
               data.writeString(id);
               IBinder listenerBinder;
               // A null listener is sent as a null binder rather than skipped, so the service
               // still receives the call.
               if (listener != null) {
                  listenerBinder = listener.asBinder();
               } else {
                  listenerBinder = null;
               }

               data.writeStrongBinder(listenerBinder);
               // This condition is the negation of the fallback test. If the remote side handled
               // the call, or no default exists, readException rethrows any service-side exception
               // and the method returns. Only an unhandled call with a default set reaches the
               // delegation below.
               if (this.mRemote.transact(1, data, reply, 0) || ICaptionSignalInfo.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               ICaptionSignalInfo.Stub.getDefaultImpl().addCaptionSignalInfoListener(id, listener);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         @Override
         public Bundle getCaptionSignalInfo(String id) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            Bundle result;
            try {
               data.writeInterfaceToken(Stub.DESCRIPTOR);
               data.writeString(id);
               if (!this.mRemote.transact(3, data, reply, 0) && ICaptionSignalInfo.Stub.getDefaultImpl() != null) {
                  result = ICaptionSignalInfo.Stub.getDefaultImpl().getCaptionSignalInfo(id);
                  return result;
               }

               reply.readException();
               // Mirrors the flag written in onTransact: 0 means the service returned null, and
               // any other value means a Bundle follows in the reply.
               if (reply.readInt() == 0) {
                  result = null;
                  return result;
               }

               result = (Bundle)Bundle.CREATOR.createFromParcel(reply);
            } finally {
               // Both parcels are recycled on every exit path, including the early returns inside
               // the try.
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public String getInterfaceDescriptor() {
            return Stub.DESCRIPTOR;
         }

         @Override
         public void removeCaptionSignalInfoListener(ICaptionSignalInfoListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(Stub.DESCRIPTOR);
               IBinder listenerBinder;
               if (listener != null) {
                  listenerBinder = listener.asBinder();
               } else {
                  listenerBinder = null;
               }

               data.writeStrongBinder(listenerBinder);
               if (this.mRemote.transact(2, data, reply, 0) || ICaptionSignalInfo.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               ICaptionSignalInfo.Stub.getDefaultImpl().removeCaptionSignalInfoListener(listener);
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }

   /**
    * No-op implementation: it ignores listener calls, returns null for queries and has no binder,
    * so it is usable only locally, for example as the default implementation.
    */
   class Default implements ICaptionSignalInfo {
      @Override
      public void addCaptionSignalInfoListener(String id, ICaptionSignalInfoListener listener) {}

      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public Bundle getCaptionSignalInfo(String id) {
         return null;
      }

      @Override
      public void removeCaptionSignalInfoListener(ICaptionSignalInfoListener listener) {}
   }
}
