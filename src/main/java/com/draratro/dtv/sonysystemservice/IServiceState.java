/*
 * Defines a Binder contract through which a client asks a service for its API version and
 * readiness, and registers or removes readiness listeners. Stub receives incoming transactions and
 * hands each transaction code to the matching method of the local implementation. Proxy turns each
 * call into a Parcel and sends it over the remote binder. asInterface decides whether a caller
 * gets the local object or a Proxy. When a transaction is not handled, Proxy redirects the call to
 * a process-wide default implementation if one has been set.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceState extends IInterface {

	/**
	 * Proxy writes this token into every request, and onTransact checks it with enforceInterface,
	 * so both sides must use the same string or the call is rejected.
	 */
	String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IServiceState";

	public static abstract class Stub extends Binder implements IServiceState {

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, for example isReady is
		 * FIRST_CALL_TRANSACTION + 1. Client and service must agree on this numbering, so
		 * reordering these constants breaks calls between builds that differ.
		 */
		static final int TRANSACTION_getApiVersion = (FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_isReady = (FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_registerChangeListener = (FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_unregisterChangeListener = (FIRST_CALL_TRANSACTION + 3);

		/**
		 * A null binder yields null. For a binder in the same process, queryLocalInterface returns
		 * the Stub itself and calls skip parceling; otherwise each call returns a new Proxy.
		 */
		public static IServiceState asInterface(IBinder binder) {
			if (binder == null) return null;
			IInterface iinterface = binder.queryLocalInterface(DESCRIPTOR);
			if (iinterface != null && (iinterface instanceof IServiceState))
				return (IServiceState) iinterface;
			return new IServiceState.Stub.Proxy(binder);
		}

		public static IServiceState getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		/**
		 * The default can be set once. A null argument returns false and stores nothing, and a
		 * second call after a non-null value was stored throws.
		 */
		public static boolean setDefaultImpl(IServiceState defaultImpl) {
			if (Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			} else if (defaultImpl != null) {
				Proxy.sDefaultImpl = defaultImpl;
				return true;
			}
			return false;
		}

		public Stub() {
			// Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find
			// this object in-process.
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// INTERFACE_TRANSACTION is answered with the descriptor, and unknown codes fall
			// through to Binder.onTransact.
			if (code != INTERFACE_TRANSACTION) {
				switch (code) {
				case TRANSACTION_getApiVersion: { // 1
					data.enforceInterface(DESCRIPTOR);
					String version = getApiVersion();
					// The status header must precede the result, because Proxy calls readException
					// before reading the value.
					reply.writeNoException();
					reply.writeString(version);
					return true;
				}
				case TRANSACTION_isReady: { // 2
					data.enforceInterface(DESCRIPTOR);
					boolean result = isReady();
					reply.writeNoException();
					// The boolean travels as an int, and Proxy maps any nonzero value back to
					// true.
					reply.writeInt((result ? 1 : 0));
					return true;
				}
				case TRANSACTION_registerChangeListener: { // 3
					data.enforceInterface(DESCRIPTOR);
					// A null binder gives a null listener. Because asInterface creates a new Proxy
					// per call for a remote listener, the object passed to unregister is not the
					// one passed to register; matching them requires comparing asBinder().
					IServiceStateChangeListener listener = IServiceStateChangeListener.Stub
							.asInterface(data.readStrongBinder());
					registerChangeListener(listener);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterChangeListener: { // 4
					data.enforceInterface(DESCRIPTOR);
					IServiceStateChangeListener listener = IServiceStateChangeListener.Stub
							.asInterface(data.readStrongBinder());
					unregisterChangeListener(listener);
					reply.writeNoException();
					return true;
				}
				}
				return super.onTransact(code, data, reply, flags);
			}
			reply.writeString(DESCRIPTOR);
			return true;
		}

		public static class Proxy implements IServiceState {
			/**
			 * Shared by every Proxy instance and written only through Stub.setDefaultImpl.
			 */
			public static IServiceState sDefaultImpl;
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

			public String getApiVersion() throws RemoteException {
				// Both parcels come from a pool and are recycled in finally, even when transact or
				// readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean res = mRemote.transact(TRANSACTION_getApiVersion,
							data, reply, 0);
					// If transact returns false, the remote did not handle the code, and the call
					// goes to the default implementation when one is set. Otherwise readException
					// rethrows any exception the service wrote.
					if (res || getDefaultImpl() == null) {
						reply.readException();
						return reply.readString();
					}
					return getDefaultImpl().getApiVersion();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public boolean isReady() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					boolean res = mRemote.transact(TRANSACTION_isReady, data,
							reply, 0);
					if (res || getDefaultImpl() == null) {
						reply.readException();
						int result = reply.readInt();
						return result != 0 ? true : false;
					} else {
						return getDefaultImpl().isReady();
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void registerChangeListener(
					IServiceStateChangeListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder.
					data.writeStrongBinder((listener != null) ? listener
							.asBinder() : null);
					boolean res = mRemote.transact(
							TRANSACTION_registerChangeListener, data, reply, 0);
					if (res || getDefaultImpl() == null) {
						reply.readException();
					} else {
						getDefaultImpl().registerChangeListener(listener);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void unregisterChangeListener(
					IServiceStateChangeListener listener)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder((listener != null) ? listener
							.asBinder() : null);
					boolean res = mRemote.transact(
							TRANSACTION_unregisterChangeListener, data, reply,
							0);
					if (res || getDefaultImpl() == null) {
						reply.readException();
					} else {
						getDefaultImpl().unregisterChangeListener(listener);
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	String getApiVersion() throws RemoteException;

	boolean isReady() throws RemoteException;

	void registerChangeListener(IServiceStateChangeListener listener)
			throws RemoteException;

	void unregisterChangeListener(IServiceStateChangeListener listener)
			throws RemoteException;

	/**
	 * Fallback that does nothing, returns null or false, and has no binder. It is suitable for
	 * passing to setDefaultImpl.
	 */
	public static class Default implements IServiceState {
		@Override
		public String getApiVersion() {
			return null;
		}

		@Override
		public boolean isReady() {
			return false;
		}

		@Override
		public void registerChangeListener(IServiceStateChangeListener listener) {
		}

		@Override
		public void unregisterChangeListener(
				IServiceStateChangeListener listener) {
		}

		@Override
		public IBinder asBinder() {
			return null;
		}
	}
}
