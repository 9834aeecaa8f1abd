/*
 * Carries change notifications from the caption service back to a listener, which may be in
 * another process. The sender's Proxy writes the string id, a presence flag and, when present, the
 * Bundle. It then sends the call synchronously with flags 0, so the sender waits until the
 * listener returns. On the listener side, Stub.onTransact reads the same fields in the same order,
 * rebuilds the Bundle or null, and calls onCaptionSignalInfoChanged. A static default
 * implementation is used only when the remote side leaves the transaction unhandled.
 */
package com.draratro.dtv.tvinput.framework.tifextapi.common.caption;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICaptionSignalInfoListener extends IInterface {
   void onCaptionSignalInfoChanged(String id, Bundle info) throws RemoteException;

   public abstract static class Stub extends Binder implements ICaptionSignalInfoListener {
      private static final String DESCRIPTOR = "com.draratro.dtv.tvinput.framework.tifextapi.common.caption.ICaptionSignalInfoListener";
      static final int TRANSACTION_onCaptionSignalInfoChanged = 1;

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      /**
       * Returns null for a null binder, the local listener for a same-process binder, and
       * otherwise a new Proxy on each call.
       */
      public static ICaptionSignalInfoListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (ICaptionSignalInfoListener)(localInterface != null && localInterface instanceof ICaptionSignalInfoListener ? (ICaptionSignalInfoListener)localInterface : new Proxy(binder));
         }
      }

      public static ICaptionSignalInfoListener getDefaultImpl() {
         return Proxy.sDefaultImpl;
      }

      /**
       * Any call made after a default is stored throws. A null first argument returns false
       * without storing anything.
       */
      public static boolean setDefaultImpl(ICaptionSignalInfoListener impl) {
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
            // 1598968902 is IBinder.INTERFACE_TRANSACTION
            if (code != 1598968902) {
               return super.onTransact(code, data, reply, flags);
            } else {
               reply.writeString(descriptor);
               return true;
            }
         } else {
            // Checks the token, then reads the id, the flag and the optional Bundle in exactly the
            // order Proxy wrote them. Reading them out of order would misread the parcel.
            data.enforceInterface(descriptor);
            String id = data.readString();
            Bundle info;
            // For example, a flag of 0 means the sender passed a null Bundle, so the listener
            // receives null rather than an empty Bundle.
            if (data.readInt() != 0) {
               info = (Bundle)Bundle.CREATOR.createFromParcel(data);
            } else {
               info = null;
            }

            this.onCaptionSignalInfoChanged(id, info);
            reply.writeNoException();
            return true;
         }
      }

      public static class Proxy implements ICaptionSignalInfoListener {
         public static ICaptionSignalInfoListener sDefaultImpl;
         private IBinder mRemote;

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return Stub.DESCRIPTOR;
         }

         @Override
         public void onCaptionSignalInfoChanged(String id, Bundle info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken(Stub.DESCRIPTOR);
               data.writeString(id);
               if (info != null) {
                  data.writeInt(1);
                  // Write flag 0 is used here because the Bundle is an argument, not a return
                  // value.
                  info.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }

               // If the remote side handled the call, or no default exists, readException rethrows
               // any exception thrown by the listener. Otherwise the notification is delivered to
               // the default implementation instead.
               if (this.mRemote.transact(1, data, reply, 0) || ICaptionSignalInfoListener.Stub.getDefaultImpl() == null) {
                  reply.readException();
                  return;
               }

               ICaptionSignalInfoListener.Stub.getDefaultImpl().onCaptionSignalInfoChanged(id, info);
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }

   class Default implements ICaptionSignalInfoListener {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public void onCaptionSignalInfoChanged(String id, Bundle info) {}
   }
}
