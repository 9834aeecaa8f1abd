/*
 * Callback contract the service uses to tell a client that it became ready or not ready, built on
 * the same Stub and Proxy pattern as the service interface. The client's Stub subclass receives
 * the two argument-free notifications, and Proxy sends them from the service side. The calls use
 * flags 0, so they are synchronous: the notifying thread waits until the client's method returns.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceStateChangeListener extends IInterface {

	String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IServiceStateChangeListener";

	public static abstract class Stub extends Binder implements
			IServiceStateChangeListener {

		/**
		 * Wire numbering follows these constants, with onChangeToReady at offset 0 and
		 * onChangeToNotReady at offset 1, not the order in which the interface declares the
		 * methods.
		 */
		static final int TRANSACTION_onChangeToReady = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onChangeToNotReady = (FIRST_CALL_TRANSACTION + 1);

		/**
		 * Returns the local Stub when the listener lives in this process, a fresh Proxy otherwise,
		 * and null for a null binder.
		 */
		public static IServiceStateChangeListener asInterface(IBinder binder) {
			if (binder == null) return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null && (iinterface instanceof IServiceStateChangeListener))
				return (IServiceStateChangeListener) iinterface;
			return new IServiceStateChangeListener.Stub.Proxy(binder);
		}

		public static IServiceStateChangeListener getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		/**
		 * One-shot setter. A null argument returns false, and a second call after a non-null value
		 * was stored throws.
		 */
		public static boolean setDefaultImpl(IServiceStateChangeListener defaultImpl) {
			if (Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			} else if (defaultImpl != null) {
				Proxy.sDefaultImpl = defaultImpl;
				return true;
			}
			return false;
		}

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// The reply carries only the no-exception status, since neither callback returns a
			// value.
			if (code != INTERFACE_TRANSACTION) {
				switch (code) {
				case TRANSACTION_onChangeToReady: {
					data.enforceInterface(DESCRIPTOR);
					onChangeToReady();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onChangeToNotReady: {
					data.enforceInterface(DESCRIPTOR);
					onChangeToNotReady();
					reply.writeNoException();
					return true;
				}
				}
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeString(DESCRIPTOR);
			return true;
		}

		public static class Proxy implements IServiceStateChangeListener {
			/**
			 * This default is separate from the one kept for IServiceState.
			 */
			public static IServiceStateChangeListener sDefaultImpl;
			private IBinder mRemote;

			public Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void onChangeToReady() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// With flags 0 the caller blocks until the listener's method completes in the
					// client's process, so a slow listener delays the code that notifies it.
					boolean res = mRemote.transact(TRANSACTION_onChangeToReady,
							data, reply, 0);
					// An unhandled code is redirected to the default implementation if one is set;
					// otherwise any exception the client wrote is rethrown here.
					if (res || getDefaultImpl() == null) {
						reply.readException();
					} else {
						getDefaultImpl().onChangeToReady();
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void onChangeToNotReady() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean res = mRemote.transact(
							TRANSACTION_onChangeToNotReady, data, reply, 0);
					if (res || getDefaultImpl() == null) {
						reply.readException();
					} else {
						getDefaultImpl().onChangeToNotReady();
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	void onChangeToNotReady() throws RemoteException;

	void onChangeToReady() throws RemoteException;

	/**
	 * No-op listener whose asBinder returns null, usable as a default implementation.
	 */
	public static class Default implements IServiceStateChangeListener {
		@Override
		public void onChangeToNotReady() {
		}

		@Override
		public void onChangeToReady() {
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
