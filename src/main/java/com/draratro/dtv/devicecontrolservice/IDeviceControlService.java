/*
 * Binder contract with its service-side Stub and client-side Proxy. A caller gets an
 * IDeviceControlService from asInterface, which returns the local Stub when the binder lives in
 * this process and a Proxy otherwise. Each Proxy method writes the interface token and its
 * arguments into a request parcel through call, transacts with a code from the shared constants
 * and reads the typed reply. On the service side, onTransact checks the token, reads the arguments
 * in the same order, runs the implementation, then writes a no-exception header and the result.
 * Both sides must keep the same codes and the same argument order.
 */
package com.draratro.dtv.devicecontrolservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.draratro.dtv.devicecontrolservice.base.Result;
import com.draratro.dtv.devicecontrolservice.core.trait.TraitImpl;
import com.draratro.dtv.devicecontrolservice.trait.base.command.CommandInfo;
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState;

import java.util.List;

/**
 * Binder contract of the Device Control Service: v1 traits (names, commands, states, execute) and
 * v2 traits (trait descriptions, queries, executeCommand).
 */
public interface IDeviceControlService extends IInterface {
    /**
     * The service side subclasses this and supplies the interface methods; asBinder returns the
     * Stub itself.
     */
    abstract class Stub extends Binder implements IDeviceControlService {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * each case of onTransact, so both ends must use the identical string.
         */
        private static final String DESCRIPTOR = "com.draratro.dtv.devicecontrolservice.IDeviceControlService";
        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION. Proxy and onTransact both
         * use these constants, so each code's value and the method it selects must stay paired.
         */
        static final int TRANSACTION_getTraitNames = 1;
        static final int TRANSACTION_getCommandNames = 2;
        static final int TRANSACTION_getState = 3;
        static final int TRANSACTION_getCommandInfo = 4;
        static final int TRANSACTION_execute = 5;
        static final int TRANSACTION_getTrait = 6;
        static final int TRANSACTION_isTraitAvailable = 7;
        static final int TRANSACTION_queryState = 8;
        static final int TRANSACTION_queryAttribute = 9;
        static final int TRANSACTION_executeCommand = 10;

        /**
         * Registering this object under the descriptor is what lets queryLocalInterface in
         * asInterface find it when the caller is in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceControlService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A binder from another process has no local interface here, so it is wrapped in a
            // Proxy that parcels each call. A same-process Stub is returned as is, and its methods
            // run directly without parceling.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof IDeviceControlService)) {
                return new Proxy(iBinder);
            }
            return (IDeviceControlService) iInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * n is the transaction code, parcel the request, parcel2 the reply and n2 the flags. Each
         * handled code returns true, and each case reads its arguments in the order Proxy.call
         * writes them: strings, then the string array, then the bundle.
         */
        public boolean onTransact(int n, Parcel parcel, Parcel parcel2, int n2) throws RemoteException {
            // Answers the descriptor query that IBinder.getInterfaceDescriptor sends. That request
            // carries no token, so none is checked.
            if (n == IBinder.INTERFACE_TRANSACTION) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
            switch (n) {
                case TRANSACTION_getTraitNames: {
                    // enforceInterface throws a SecurityException when the request's token is not
                    // DESCRIPTOR, so a parcel meant for another interface is rejected before any
                    // argument is read.
                    parcel.enforceInterface(DESCRIPTOR);
                    List<String> result = this.getTraitNames();
                    // The header is written only after the implementation has returned.
                    // Proxy.call's readException consumes it before the caller reads the list.
                    parcel2.writeNoException();
                    parcel2.writeStringList(result);
                    return true;
                }
                case TRANSACTION_getCommandNames: {
                    parcel.enforceInterface(DESCRIPTOR);
                    List<String> result = this.getCommandNames(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeStringList(result);
                    return true;
                }
                case TRANSACTION_getState: {
                    parcel.enforceInterface(DESCRIPTOR);
                    BaseState result = this.getState(parcel.readString(), parcel.readString());
                    parcel2.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value. A null
                    // result is written as a null marker, which the Proxy's readTypedObject turns
                    // back into null.
                    parcel2.writeTypedObject(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getCommandInfo: {
                    parcel.enforceInterface(DESCRIPTOR);
                    CommandInfo result = this.getCommandInfo(parcel.readString(), parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeTypedObject(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_execute: {
                    parcel.enforceInterface(DESCRIPTOR);
                    String traitName = parcel.readString();
                    String commandName = parcel.readString();
                    // The bundle follows the two strings, matching Proxy.call, which writes it
                    // after all string arguments.
                    Bundle params = parcel.readTypedObject(Bundle.CREATOR);
                    // This is the trait.base Result type, spelled out in full because base.Result,
                    // which executeCommand returns, is imported under the same simple name.
                    com.draratro.dtv.devicecontrolservice.trait.base.Result result = this.execute(traitName, commandName, params);
                    parcel2.writeNoException();
                    parcel2.writeTypedObject(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getTrait: {
                    parcel.enforceInterface(DESCRIPTOR);
                    TraitImpl result = this.getTrait(parcel.readString());
                    parcel2.writeNoException();
                    parcel2.writeTypedObject(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_isTraitAvailable: {
                    parcel.enforceInterface(DESCRIPTOR);
                    boolean result = this.isTraitAvailable(parcel.readString());
                    parcel2.writeNoException();
                    // A boolean crosses as an int, 1 or 0; the Proxy reads any non-zero value as
                    // true.
                    parcel2.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_queryState: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The trait id comes first and the id array second, the order in which
                    // Proxy.call writes them.
                    Bundle result = this.queryState(parcel.readString(), parcel.createStringArray());
                    parcel2.writeNoException();
                    parcel2.writeTypedObject(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_queryAttribute: {
                    parcel.enforceInterface(DESCRIPTOR);
                    Bundle result = this.queryAttribute(parcel.readString(), parcel.createStringArray());
                    parcel2.writeNoException();
                    parcel2.writeTypedObject(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_executeCommand: {
                    parcel.enforceInterface(DESCRIPTOR);
                    String traitId = parcel.readString();
                    String commandId = parcel.readString();
                    Bundle params = parcel.readTypedObject(Bundle.CREATOR);
                    Result result = this.executeCommand(traitId, commandId, params);
                    parcel2.writeNoException();
                    parcel2.writeTypedObject(result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Codes not in this switch go to Binder's own handling, which returns false for a
                // code it does not know.
                default:
                    return super.onTransact(n, parcel, parcel2, n2);
            }
        }

        /**
         * Client side: each method obtains a reply parcel, lets call fill and check it, reads the
         * typed result and recycles the reply in finally, so the reply is released even when the
         * call throws.
         */
        public static class Proxy implements IDeviceControlService {
            private final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /** Writes the token and the string arguments, runs the call and checks the reply header. */
            private Parcel call(int code, Parcel reply, Bundle bundle, String[] ids, String... args) throws RemoteException {
                // The request parcel is recycled here in finally. The reply belongs to the caller,
                // which reads from it after this returns and then recycles it.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    for (String arg : args) {
                        parcel.writeString(arg);
                    }
                    // Only queryState and queryAttribute pass an array, and it follows the trait
                    // id.
                    if (ids != null) {
                        parcel.writeStringArray(ids);
                    }
                    // Only the two execute codes carry a bundle, and it is written last.
                    // writeTypedObject writes a null marker for a null bundle, and the Stub's
                    // readTypedObject turns it back into null.
                    if (code == TRANSACTION_execute || code == TRANSACTION_executeCommand) {
                        parcel.writeTypedObject(bundle, 0);
                    }
                    // Flags 0 make this a blocking call that waits until the service has filled
                    // the reply.
                    mRemote.transact(code, parcel, reply, 0);
                    // Rethrows an exception that the service side wrote into the reply. On success
                    // it consumes the no-exception header, leaving the reply positioned at the
                    // result.
                    reply.readException();
                    return reply;
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public List<String> getTraitNames() throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_getTraitNames, reply, null, null).createStringArrayList();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public List<String> getCommandNames(String traitName) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_getCommandNames, reply, null, null, traitName).createStringArrayList();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public BaseState getState(String traitName, String stateName) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_getState, reply, null, null, traitName, stateName).readTypedObject(BaseState.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public CommandInfo getCommandInfo(String traitName, String commandName) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_getCommandInfo, reply, null, null, traitName, commandName).readTypedObject(CommandInfo.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public com.draratro.dtv.devicecontrolservice.trait.base.Result execute(String traitName, String commandName, Bundle params) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_execute, reply, params, null, traitName, commandName)
                            .readTypedObject(com.draratro.dtv.devicecontrolservice.trait.base.Result.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public TraitImpl getTrait(String traitId) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_getTrait, reply, null, null, traitId).readTypedObject(TraitImpl.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isTraitAvailable(String traitId) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_isTraitAvailable, reply, null, null, traitId).readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public Bundle queryState(String traitId, String[] stateIds) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_queryState, reply, null, stateIds, traitId).readTypedObject(Bundle.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public Bundle queryAttribute(String traitId, String[] attributeIds) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_queryAttribute, reply, null, attributeIds, traitId).readTypedObject(Bundle.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public Result executeCommand(String traitId, String commandId, Bundle params) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    return call(TRANSACTION_executeCommand, reply, params, null, traitId, commandId).readTypedObject(Result.CREATOR);
                } finally {
                    reply.recycle();
                }
            }
        }
    }

    /**
     * Through a Proxy, a null list returned by the service arrives as null, since writeStringList
     * writes a null marker that createStringArrayList reads back as null.
     */
    List<String> getTraitNames() throws RemoteException;

    List<String> getCommandNames(String traitName) throws RemoteException;

    BaseState getState(String traitName, String stateName) throws RemoteException;

    CommandInfo getCommandInfo(String traitName, String commandName) throws RemoteException;

    com.draratro.dtv.devicecontrolservice.trait.base.Result execute(String traitName, String commandName, Bundle params) throws RemoteException;

    TraitImpl getTrait(String traitId) throws RemoteException;

    boolean isTraitAvailable(String traitId) throws RemoteException;

    Bundle queryState(String traitId, String[] stateIds) throws RemoteException;

    Bundle queryAttribute(String traitId, String[] attributeIds) throws RemoteException;

    Result executeCommand(String traitId, String commandId, Bundle params) throws RemoteException;
}
