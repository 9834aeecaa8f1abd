/*
 * Defines both sides of a Binder interface for HDMI-CEC control: a no-op Default, a Stub that the
 * service subclasses, and a Proxy that clients get from Stub.asInterface. A Proxy call writes the
 * interface token and its arguments into a pooled Parcel, sends it under the method's transaction
 * code, then reads an exception header and any result. Stub.onTransact reads the same fields in
 * the same order and calls the subclass's method. If the receiving side reports a code as
 * unhandled, the Proxy passes the call to a process-wide default implementation, when one has been
 * registered.
 */
package com.draratro.dtv.sonysystemservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.draratro.dtv.sonysystemservice.ixnovo.IxnoVoAudioDataBlock;
import com.draratro.dtv.sonysystemservice.ixnovo.IxnoVoDeviceInfo;
import com.draratro.dtv.sonysystemservice.ixnovo.IxnoVoPortInfo;

import java.util.List;

/**
 * Binder contract of the TV's HDMI-CEC system service (action
 * com.draratro.dtv.sonysystemservice.IIxnoVo): device and port queries, selection, key and
 * vendor commands, recording, system audio, and listener registration. Transaction codes follow
 * the declaration order.
 */
public interface IIxnoVo extends IInterface {
    /**
     * Each Proxy call writes this as its interface token, each Stub case checks it with
     * enforceInterface, and it is the reply to INTERFACE_TRANSACTION. Both ends must hold the same
     * string, or every call fails the check.
     */
    public static final String DESCRIPTOR = "com.draratro.dtv.sonysystemservice.IIxnoVo";

    /**
     * Listener arguments cross as Binder objects. The service therefore gets a handle it can call
     * back into the client's process with, not a copy of the listener.
     */
    public abstract void addArcCapabilityChangeListener(IIxnoVoArcCapabilityChangeListener listener) throws RemoteException;

    public abstract void addAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) throws RemoteException;

    public abstract void addDeviceEventListener(IIxnoVoDeviceEventListener listener) throws RemoteException;

    public abstract void addEarcCapabilityChangeListener(IIxnoVoEarcCapabilityChangeListener listener) throws RemoteException;

    public abstract void addHdmiSettingChangeListener(IIxnoVoSettingChangeListener listener) throws RemoteException;

    public abstract void addHotplugEventListener(IIxnoVoHotplugEventListener listener) throws RemoteException;

    public abstract void addRequestCurrentLatencyListener(IIxnoVoRequestCurrentLatencyListener listener) throws RemoteException;

    public abstract void addSystemAudioModeChangeListener(IIxnoVoSystemAudioModeChangeListener listener) throws RemoteException;

    /**
     * opcodes is an untyped List written with Parcel.writeList, so each element must be a type
     * Parcel can write. The Stub reads it back as a new ArrayList.
     */
    public abstract void addVendorCommandListener(List opcodes, IIxnoVoVendorCommandReceivedListener listener) throws RemoteException;

    /**
     * The listener comes before the vendor id here, and both sides of the call keep that order.
     */
    public abstract void addVendorCommandWithVendorIdListener(IIxnoVoVendorCommandWithVendorIdReceivedListener listener, int vendorId) throws RemoteException;

    public abstract void addVendorFeatureAbortReceivedListener(List opcodes, IIxnoVoVendorFeatureAbortReceivedListener listener) throws RemoteException;

    /**
     * The method returns void, so apart from a thrown exception the callback binder is the only
     * way back to the caller.
     */
    public abstract void deviceSelect(int deviceId, IIxnoVoSelectCallBack callback) throws RemoteException;

    /**
     * A null result is carried as a 0 marker in the reply and comes back to the client as null.
     */
    public abstract IxnoVoDeviceInfo getActiveSource() throws RemoteException;

    public abstract String getApiVersion() throws RemoteException;

    public abstract IxnoVoAudioDataBlock getAudioDataBlock() throws RemoteException;

    public abstract int getConnectionType() throws RemoteException;

    /**
     * int arrays cross with a length prefix. setSadQueryList sends one this way and gets a single
     * int back from the service.
     */
    public abstract int[] getCurrentSadQueryList() throws RemoteException;

    public abstract List<IxnoVoDeviceInfo> getDeviceList() throws RemoteException;

    public abstract List<IxnoVoPortInfo> getPortInfo() throws RemoteException;

    /**
     * Returns a Binder interface rather than data, so the client receives a handle to an object
     * that lives in the service.
     */
    public abstract IServiceState getServiceState() throws RemoteException;

    public abstract boolean getSystemAudioMode() throws RemoteException;

    public abstract boolean isConnected(int portId) throws RemoteException;

    public abstract void portSelect(int portId, IIxnoVoSelectCallBack callback) throws RemoteException;

    public abstract void removeArcCapabilityChangeListener(IIxnoVoArcCapabilityChangeListener listener) throws RemoteException;

    public abstract void removeAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) throws RemoteException;

    public abstract void removeDeviceEventListener(IIxnoVoDeviceEventListener listener) throws RemoteException;

    public abstract void removeEarcCapabilityChangeListener(IIxnoVoEarcCapabilityChangeListener listener) throws RemoteException;

    public abstract void removeHdmiSettingChangeListener(IIxnoVoSettingChangeListener listener) throws RemoteException;

    public abstract void removeHotplugEventListener(IIxnoVoHotplugEventListener listener) throws RemoteException;

    /**
     * This removal has no add counterpart in the interface; input change listeners are installed
     * through setInputChangeListener.
     */
    public abstract void removeInputChangeListener(IIxnoVoInputChangeEventListener listener) throws RemoteException;

    public abstract void removeRequestCurrentLatencyListener(IIxnoVoRequestCurrentLatencyListener listener) throws RemoteException;

    public abstract void removeSystemAudioModeChangeListener(IIxnoVoSystemAudioModeChangeListener listener) throws RemoteException;

    public abstract void removeVendorCommandListener(IIxnoVoVendorCommandReceivedListener listener) throws RemoteException;

    public abstract void removeVendorCommandWithVendorIdListener(IIxnoVoVendorCommandWithVendorIdReceivedListener listener, int vendorId) throws RemoteException;

    public abstract void removeVendorFeatureAbortReceivedListener(IIxnoVoVendorFeatureAbortReceivedListener listener) throws RemoteException;

    public abstract void sendFeatureAbort(int deviceType, int targetAddress, int reason) throws RemoteException;

    public abstract void sendKeyEvent(int deviceType, int keyCode, boolean isPressed) throws RemoteException;

    public abstract void sendKeyEventToTarget(int deviceType, int targetAddress, int keyCode, boolean isPressed) throws RemoteException;

    /**
     * The parameters are only positional: they are written and read as five ints in exactly this
     * order.
     */
    public abstract void sendReportCurrentLatency(int i, int i1, int i2, int i3, int i4) throws RemoteException;

    public abstract void sendSetMenuLanguage(int i) throws RemoteException;

    public abstract void sendStandby(int deviceType, int deviceId) throws RemoteException;

    /**
     * params crosses as a length-prefixed byte array, and hasVendorId follows it as an int 1 or 0.
     */
    public abstract void sendVendorCommand(int deviceType, int targetAddress, byte[] params, boolean hasVendorId) throws RemoteException;

    /**
     * The vendor id travels as the fourth field, after the byte array, where sendVendorCommand
     * puts its boolean.
     */
    public abstract void sendVendorCommandWithVendorId(int deviceType, int targetAddress, byte[] params, int vendorId) throws RemoteException;

    public abstract void sendVolumeKeyEvent(int deviceType, int keyCode, boolean isPressed) throws RemoteException;

    /**
     * Listeners of this kind have both an add/remove pair and a set/unset pair; each of the four
     * calls has its own transaction code.
     */
    public abstract void setAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) throws RemoteException;

    public abstract void setInputChangeListener(IIxnoVoInputChangeEventListener listener) throws RemoteException;

    public abstract void setOneTouchRecordRequestedListener(IIxnoVoOneTouchRecordRequestedListener listener) throws RemoteException;

    public abstract void setRecordListener(IIxnoVoRecordListener listener) throws RemoteException;

    public abstract int setSadQueryList(int[] sadList) throws RemoteException;

    public abstract void setSystemAudioMode(boolean enabled, IIxnoVoSelectCallBack callback) throws RemoteException;

    public abstract void setSystemAudioMute(boolean mute) throws RemoteException;

    /**
     * The three indices are sent as plain ints in the order old, new, max, and nothing on this
     * side checks their range.
     */
    public abstract void setSystemAudioVolume(int oldIndex, int newIndex, int maxIndex) throws RemoteException;

    public abstract void startOneTouchRecord(int recorderAddress, byte[] recordSource) throws RemoteException;

    /**
     * sourceType is written before the byte array, and the Stub reads it in the same position.
     */
    public abstract void startTimerRecording(int recorderAddress, int sourceType, byte[] recordSource) throws RemoteException;

    public abstract void stopOneTouchRecord(int recorderAddress) throws RemoteException;

    public abstract void unsetAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) throws RemoteException;

    public abstract void unsetOneTouchRecordRequestedListener(IIxnoVoOneTouchRecordRequestedListener listener) throws RemoteException;

    public abstract void unsetRecordListener(IIxnoVoRecordListener listener) throws RemoteException;

    /**
     * Implements every method as a no-op that returns null, 0 or false, and asBinder returns null.
     * An instance can be registered with Stub.setDefaultImpl, so that Proxy calls the receiving
     * side does not handle get these values.
     */
    public static class Default implements IIxnoVo {
        public void addArcCapabilityChangeListener(IIxnoVoArcCapabilityChangeListener listener) {
        }

        public void addAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) {
        }

        public void addDeviceEventListener(IIxnoVoDeviceEventListener listener) {
        }

        public void addEarcCapabilityChangeListener(IIxnoVoEarcCapabilityChangeListener listener) {
        }

        public void addHdmiSettingChangeListener(IIxnoVoSettingChangeListener listener) {
        }

        public void addHotplugEventListener(IIxnoVoHotplugEventListener listener) {
        }

        public void addRequestCurrentLatencyListener(IIxnoVoRequestCurrentLatencyListener listener) {
        }

        public void addSystemAudioModeChangeListener(IIxnoVoSystemAudioModeChangeListener listener) {
        }

        /**
         * The opcode list is ignored, just like every other argument of this class.
         */
        public void addVendorCommandListener(List opcodes, IIxnoVoVendorCommandReceivedListener listener) {
        }

        public void addVendorCommandWithVendorIdListener(IIxnoVoVendorCommandWithVendorIdReceivedListener listener, int vendorId) {
        }

        public void addVendorFeatureAbortReceivedListener(List opcodes, IIxnoVoVendorFeatureAbortReceivedListener listener) {
        }

        public void deviceSelect(int deviceId, IIxnoVoSelectCallBack callback) {
        }

        /**
         * The getters that return objects give null here, so a caller that can reach this fallback
         * must handle null infos, lists and arrays.
         */
        public IxnoVoDeviceInfo getActiveSource() {
            return null;
        }

        public String getApiVersion() {
            return null;
        }

        public IxnoVoAudioDataBlock getAudioDataBlock() {
            return null;
        }

        /**
         * The int getters here give 0 and the boolean getters give false.
         */
        public int getConnectionType() {
            return 0;
        }

        public int[] getCurrentSadQueryList() {
            return null;
        }

        public List<IxnoVoDeviceInfo> getDeviceList() {
            return null;
        }

        public List<IxnoVoPortInfo> getPortInfo() {
            return null;
        }

        public IServiceState getServiceState() {
            return null;
        }

        public boolean getSystemAudioMode() {
            return false;
        }

        public boolean isConnected(int portId) {
            return false;
        }

        public void portSelect(int portId, IIxnoVoSelectCallBack callback) {
        }

        public void removeArcCapabilityChangeListener(IIxnoVoArcCapabilityChangeListener listener) {
        }

        public void removeAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) {
        }

        public void removeDeviceEventListener(IIxnoVoDeviceEventListener listener) {
        }

        public void removeEarcCapabilityChangeListener(IIxnoVoEarcCapabilityChangeListener listener) {
        }

        public void removeHdmiSettingChangeListener(IIxnoVoSettingChangeListener listener) {
        }

        public void removeHotplugEventListener(IIxnoVoHotplugEventListener listener) {
        }

        public void removeInputChangeListener(IIxnoVoInputChangeEventListener listener) {
        }

        public void removeRequestCurrentLatencyListener(IIxnoVoRequestCurrentLatencyListener listener) {
        }

        public void removeSystemAudioModeChangeListener(IIxnoVoSystemAudioModeChangeListener listener) {
        }

        public void removeVendorCommandListener(IIxnoVoVendorCommandReceivedListener listener) {
        }

        public void removeVendorCommandWithVendorIdListener(IIxnoVoVendorCommandWithVendorIdReceivedListener listener, int vendorId) {
        }

        public void removeVendorFeatureAbortReceivedListener(IIxnoVoVendorFeatureAbortReceivedListener listener) {
        }

        public void sendFeatureAbort(int deviceType, int targetAddress, int reason) {
        }

        public void sendKeyEvent(int deviceType, int keyCode, boolean isPressed) {
        }

        public void sendKeyEventToTarget(int deviceType, int targetAddress, int keyCode, boolean isPressed) {
        }

        public void sendReportCurrentLatency(int i, int i1, int i2, int i3, int i4) {
        }

        public void sendSetMenuLanguage(int i) {
        }

        public void sendStandby(int deviceType, int deviceId) {
        }

        public void sendVendorCommand(int deviceType, int targetAddress, byte[] params, boolean hasVendorId) {
        }

        public void sendVendorCommandWithVendorId(int deviceType, int targetAddress, byte[] params, int vendorId) {
        }

        public void sendVolumeKeyEvent(int deviceType, int keyCode, boolean isPressed) {
        }

        public void setAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) {
        }

        public void setInputChangeListener(IIxnoVoInputChangeEventListener listener) {
        }

        public void setOneTouchRecordRequestedListener(IIxnoVoOneTouchRecordRequestedListener listener) {
        }

        public void setRecordListener(IIxnoVoRecordListener listener) {
        }

        /**
         * Gives 0 without looking at sadList.
         */
        public int setSadQueryList(int[] sadList) {
            return 0;
        }

        public void setSystemAudioMode(boolean enabled, IIxnoVoSelectCallBack callback) {
        }

        public void setSystemAudioMute(boolean mute) {
        }

        public void setSystemAudioVolume(int oldIndex, int newIndex, int maxIndex) {
        }

        public void startOneTouchRecord(int recorderAddress, byte[] recordSource) {
        }

        public void startTimerRecording(int recorderAddress, int sourceType, byte[] recordSource) {
        }

        public void stopOneTouchRecord(int recorderAddress) {
        }

        public void unsetAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) {
        }

        public void unsetOneTouchRecordRequestedListener(IIxnoVoOneTouchRecordRequestedListener listener) {
        }

        public void unsetRecordListener(IIxnoVoRecordListener listener) {
        }

        /**
         * There is no Binder behind a Default. Passing its asBinder result to writeStrongBinder
         * would send a null Binder.
         */
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Base class for the service side. A subclass implements the interface methods, and the Binder
     * framework hands each incoming parcel to onTransact, which unpacks it and dispatches it.
     */
    public static abstract class Stub extends Binder implements IIxnoVo {
        /**
         * Codes start at FIRST_CALL_TRANSACTION, which is 1, so this code is 1 and
         * unsetRecordListener is 58. Client and service must agree on every number, and inserting
         * a method shifts each later code by one.
         */
        static final int TRANSACTION_addArcCapabilityChangeListener = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_addAvrStatusChangeListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_addDeviceEventListener = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_addEarcCapabilityChangeListener = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_addHdmiSettingChangeListener = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_addHotplugEventListener = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_addRequestCurrentLatencyListener = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_addSystemAudioModeChangeListener = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_addVendorCommandListener = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_addVendorCommandWithVendorIdListener = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_addVendorFeatureAbortReceivedListener = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_deviceSelect = IBinder.FIRST_CALL_TRANSACTION + 11;
        /**
         * For example, getActiveSource is 1 + 12 = 13, because it is the thirteenth declared
         * method.
         */
        static final int TRANSACTION_getActiveSource = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getApiVersion = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getAudioDataBlock = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getConnectionType = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getCurrentSadQueryList = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getDeviceList = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getPortInfo = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getServiceState = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getSystemAudioMode = IBinder.FIRST_CALL_TRANSACTION + 20;
        /**
         * isConnected is the only query among codes 13 to 22 that takes an argument.
         */
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_portSelect = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_removeArcCapabilityChangeListener = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_removeAvrStatusChangeListener = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_removeDeviceEventListener = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_removeEarcCapabilityChangeListener = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_removeHdmiSettingChangeListener = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_removeHotplugEventListener = IBinder.FIRST_CALL_TRANSACTION + 28;
        /**
         * The list follows declaration order rather than add/remove pairs, so this removal sits
         * between hotplug and latency.
         */
        static final int TRANSACTION_removeInputChangeListener = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_removeRequestCurrentLatencyListener = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_removeSystemAudioModeChangeListener = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_removeVendorCommandListener = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_removeVendorCommandWithVendorIdListener = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_removeVendorFeatureAbortReceivedListener = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_sendFeatureAbort = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_sendKeyEvent = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_sendKeyEventToTarget = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_sendReportCurrentLatency = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_sendSetMenuLanguage = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_sendStandby = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_sendVendorCommand = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_sendVendorCommandWithVendorId = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_sendVolumeKeyEvent = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_setAvrStatusChangeListener = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_setInputChangeListener = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_setOneTouchRecordRequestedListener = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_setRecordListener = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_setSadQueryList = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_setSystemAudioMode = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_setSystemAudioMute = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_setSystemAudioVolume = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_startOneTouchRecord = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_startTimerRecording = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_stopOneTouchRecord = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_unsetAvrStatusChangeListener = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_unsetOneTouchRecordRequestedListener = IBinder.FIRST_CALL_TRANSACTION + 56;
        /**
         * There are 58 codes in all. Any other code falls to the default branch of onTransact.
         */
        static final int TRANSACTION_unsetRecordListener = IBinder.FIRST_CALL_TRANSACTION + 57;

        /**
         * Turns a Binder from a service connection into an IIxnoVo. A null Binder gives null. A
         * Binder created by a Stub in this process is returned as itself, so calls run directly.
         * Any other Binder is wrapped in a new Proxy that marshals each call.
         */
        public static IIxnoVo asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds the object attached in the Stub constructor only when the
            // Binder lives in this process. For a remote Binder it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also sends a local interface registered under this descriptor to
            // a Proxy when that interface is not an IIxnoVo.
            if (iin == null || !(iin instanceof IIxnoVo)) {
                return new Proxy(obj);
            }
            return (IIxnoVo) iin;
        }

        /**
         * Reads the static field shared by all Proxy instances; it stays null until setDefaultImpl
         * succeeds.
         */
        public static IIxnoVo getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A second call throws once a default is set, even when the new impl is null. A null impl
         * while none is set returns false and leaves the field unset.
         */
        public static boolean setDefaultImpl(IIxnoVo impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        /**
         * attachInterface records this object under DESCRIPTOR. That is what lets asInterface, in
         * the same process, return it without a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns this object, so passing a Stub to writeStrongBinder sends the service object
         * itself.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread of the service process for each incoming call. Each case checks
         * the token, reads the arguments in the order the matching Proxy wrote them, calls the
         * method, writes a no-exception header and then writes any result. Returning true tells
         * the framework the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query. It is answered before the
            // switch and without a token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_addArcCapabilityChangeListener: {
                    // enforceInterface throws a SecurityException when the caller's token is not
                    // DESCRIPTOR, so a parcel meant for another interface is rejected before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a raw Binder. asInterface of the listener type wraps
                    // it so the service can call it through the listener interface.
                    IIxnoVoArcCapabilityChangeListener _arg0 = IIxnoVoArcCapabilityChangeListener.Stub.asInterface(data.readStrongBinder());
                    addArcCapabilityChangeListener(_arg0);
                    // This header is written only after the method returns, so a method that
                    // throws skips it. The Proxy's readException consumes the header, so it has to
                    // come before any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addAvrStatusChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoAvrStatusChangeListener _arg0 = IIxnoVoAvrStatusChangeListener.Stub.asInterface(data.readStrongBinder());
                    addAvrStatusChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addDeviceEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoDeviceEventListener _arg0 = IIxnoVoDeviceEventListener.Stub.asInterface(data.readStrongBinder());
                    addDeviceEventListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addEarcCapabilityChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoEarcCapabilityChangeListener _arg0 = IIxnoVoEarcCapabilityChangeListener.Stub.asInterface(data.readStrongBinder());
                    addEarcCapabilityChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addHdmiSettingChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoSettingChangeListener _arg0 = IIxnoVoSettingChangeListener.Stub.asInterface(data.readStrongBinder());
                    addHdmiSettingChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addHotplugEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoHotplugEventListener _arg0 = IIxnoVoHotplugEventListener.Stub.asInterface(data.readStrongBinder());
                    addHotplugEventListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addRequestCurrentLatencyListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoRequestCurrentLatencyListener _arg0 = IIxnoVoRequestCurrentLatencyListener.Stub.asInterface(data.readStrongBinder());
                    addRequestCurrentLatencyListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addSystemAudioModeChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoSystemAudioModeChangeListener _arg0 = IIxnoVoSystemAudioModeChangeListener.Stub.asInterface(data.readStrongBinder());
                    addSystemAudioModeChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addVendorCommandListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // getClass().getClassLoader() is the loader of the concrete Stub subclass, and
                    // readArrayList uses it to rebuild the elements that writeList stored. The
                    // list is read before the listener because the Proxy wrote it first.
                    List _arg0 = data.readArrayList(getClass().getClassLoader());
                    IIxnoVoVendorCommandReceivedListener _arg1 = IIxnoVoVendorCommandReceivedListener.Stub.asInterface(data.readStrongBinder());
                    addVendorCommandListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addVendorCommandWithVendorIdListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoVendorCommandWithVendorIdReceivedListener _arg0 = IIxnoVoVendorCommandWithVendorIdReceivedListener.Stub.asInterface(data.readStrongBinder());
                    // The vendor id follows the listener binder, which matches the Proxy's write
                    // order; swapping these reads would misread both values.
                    int _arg1 = data.readInt();
                    addVendorCommandWithVendorIdListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addVendorFeatureAbortReceivedListener: {
                    data.enforceInterface(DESCRIPTOR);
                    List _arg0 = data.readArrayList(getClass().getClassLoader());
                    IIxnoVoVendorFeatureAbortReceivedListener _arg1 = IIxnoVoVendorFeatureAbortReceivedListener.Stub.asInterface(data.readStrongBinder());
                    addVendorFeatureAbortReceivedListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deviceSelect: {
                    data.enforceInterface(DESCRIPTOR);
                    // The device id is read first and the callback binder second, the same layout
                    // portSelect uses for its port id.
                    int _arg0 = data.readInt();
                    IIxnoVoSelectCallBack _arg1 = IIxnoVoSelectCallBack.Stub.asInterface(data.readStrongBinder());
                    deviceSelect(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getActiveSource: {
                    data.enforceInterface(DESCRIPTOR);
                    // A non-null result is sent as a 1 followed by its own fields. A null result
                    // is sent as a lone 0, which the Proxy turns back into null.
                    IxnoVoDeviceInfo _result = getActiveSource();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // Flags 0 passes no write flags to the parcelable's writeToParcel.
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getApiVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getApiVersion();
                    reply.writeNoException();
                    // writeString accepts null, so a null version reaches the client as null.
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getAudioDataBlock: {
                    data.enforceInterface(DESCRIPTOR);
                    IxnoVoAudioDataBlock _result = getAudioDataBlock();
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getConnectionType: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int is written after the header, which is where the Proxy reads it.
                    int _result = getConnectionType();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCurrentSadQueryList: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _result = getCurrentSadQueryList();
                    reply.writeNoException();
                    // writeIntArray writes the length and then the elements. A null array is
                    // written as length -1 and read back as null by createIntArray.
                    reply.writeIntArray(_result);
                    return true;
                }
                case TRANSACTION_getDeviceList: {
                    data.enforceInterface(DESCRIPTOR);
                    List<IxnoVoDeviceInfo> _result = getDeviceList();
                    reply.writeNoException();
                    // writeTypedList writes the count and then each element with a presence
                    // marker. A null list is written as -1 and comes back as null from
                    // createTypedArrayList.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getPortInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    List<IxnoVoPortInfo> _result = getPortInfo();
                    reply.writeNoException();
                    // The port list uses the same typed-list encoding as the device list above.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_getServiceState: {
                    data.enforceInterface(DESCRIPTOR);
                    IServiceState _result = getServiceState();
                    reply.writeNoException();
                    // The state object is sent as a Binder, or as null when absent, so the client
                    // gets a live interface rather than a copy.
                    reply.writeStrongBinder(_result != null ? _result.asBinder() : null);
                    return true;
                }
                case TRANSACTION_getSystemAudioMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = getSystemAudioMode();
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true and 0 for false.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // For isConnected(3), the port id 3 is read from the parcel before the call,
                    // and the answer goes back as 1 or 0.
                    boolean _result = isConnected(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_portSelect: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    IIxnoVoSelectCallBack _arg1 = IIxnoVoSelectCallBack.Stub.asInterface(data.readStrongBinder());
                    // Returns right after the call; any outcome is delivered later through the
                    // callback binder, not through this reply.
                    portSelect(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeArcCapabilityChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoArcCapabilityChangeListener _arg0 = IIxnoVoArcCapabilityChangeListener.Stub.asInterface(data.readStrongBinder());
                    removeArcCapabilityChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeAvrStatusChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoAvrStatusChangeListener _arg0 = IIxnoVoAvrStatusChangeListener.Stub.asInterface(data.readStrongBinder());
                    removeAvrStatusChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeDeviceEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoDeviceEventListener _arg0 = IIxnoVoDeviceEventListener.Stub.asInterface(data.readStrongBinder());
                    removeDeviceEventListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeEarcCapabilityChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoEarcCapabilityChangeListener _arg0 = IIxnoVoEarcCapabilityChangeListener.Stub.asInterface(data.readStrongBinder());
                    removeEarcCapabilityChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeHdmiSettingChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoSettingChangeListener _arg0 = IIxnoVoSettingChangeListener.Stub.asInterface(data.readStrongBinder());
                    removeHdmiSettingChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeHotplugEventListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoHotplugEventListener _arg0 = IIxnoVoHotplugEventListener.Stub.asInterface(data.readStrongBinder());
                    removeHotplugEventListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeInputChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads an input change listener, the same type setInputChangeListener
                    // receives.
                    IIxnoVoInputChangeEventListener _arg0 = IIxnoVoInputChangeEventListener.Stub.asInterface(data.readStrongBinder());
                    removeInputChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeRequestCurrentLatencyListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoRequestCurrentLatencyListener _arg0 = IIxnoVoRequestCurrentLatencyListener.Stub.asInterface(data.readStrongBinder());
                    removeRequestCurrentLatencyListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeSystemAudioModeChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoSystemAudioModeChangeListener _arg0 = IIxnoVoSystemAudioModeChangeListener.Stub.asInterface(data.readStrongBinder());
                    removeSystemAudioModeChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeVendorCommandListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoVendorCommandReceivedListener _arg0 = IIxnoVoVendorCommandReceivedListener.Stub.asInterface(data.readStrongBinder());
                    removeVendorCommandListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeVendorCommandWithVendorIdListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoVendorCommandWithVendorIdReceivedListener _arg0 = IIxnoVoVendorCommandWithVendorIdReceivedListener.Stub.asInterface(data.readStrongBinder());
                    // The vendor id is read after the listener, matching
                    // addVendorCommandWithVendorIdListener's layout.
                    int _arg1 = data.readInt();
                    removeVendorCommandWithVendorIdListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeVendorFeatureAbortReceivedListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoVendorFeatureAbortReceivedListener _arg0 = IIxnoVoVendorFeatureAbortReceivedListener.Stub.asInterface(data.readStrongBinder());
                    removeVendorFeatureAbortReceivedListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendFeatureAbort: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    // The three ints are passed on in the order read: device type, target address,
                    // reason.
                    sendFeatureAbort(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendKeyEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // Any nonzero int is read as true, which matches the Proxy's 1/0 encoding of
                    // isPressed.
                    boolean _arg2 = data.readInt() != 0;
                    sendKeyEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendKeyEventToTarget: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    // The target address sits between the device type and the key code, a layout
                    // that differs from sendKeyEvent's.
                    boolean _arg3 = data.readInt() != 0;
                    sendKeyEventToTarget(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendReportCurrentLatency: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    // The five ints are passed on in the order they were read; nothing on this
                    // side gives them roles.
                    sendReportCurrentLatency(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendSetMenuLanguage: {
                    data.enforceInterface(DESCRIPTOR);
                    // A single int is the whole payload of this call.
                    int _arg0 = data.readInt();
                    sendSetMenuLanguage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendStandby: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The device id is read second, after the device type.
                    int _arg1 = data.readInt();
                    sendStandby(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendVendorCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // createByteArray returns null for a -1 length, so a null params from the
                    // client arrives here as null.
                    byte[] _arg2 = data.createByteArray();
                    // Where sendVendorCommandWithVendorId reads a vendor id, this case reads a
                    // boolean flag.
                    boolean _arg3 = data.readInt() != 0;
                    sendVendorCommand(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendVendorCommandWithVendorId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    // The vendor id is the fourth field, after the byte array.
                    int _arg3 = data.readInt();
                    sendVendorCommandWithVendorId(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendVolumeKeyEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // This uses the same three-field layout as sendKeyEvent but dispatches to the
                    // volume method.
                    boolean _arg2 = data.readInt() != 0;
                    sendVolumeKeyEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAvrStatusChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The set and unset variants for AVR status have codes of their own, separate
                    // from the add and remove pair.
                    IIxnoVoAvrStatusChangeListener _arg0 = IIxnoVoAvrStatusChangeListener.Stub.asInterface(data.readStrongBinder());
                    setAvrStatusChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setInputChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoInputChangeEventListener _arg0 = IIxnoVoInputChangeEventListener.Stub.asInterface(data.readStrongBinder());
                    setInputChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOneTouchRecordRequestedListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoOneTouchRecordRequestedListener _arg0 = IIxnoVoOneTouchRecordRequestedListener.Stub.asInterface(data.readStrongBinder());
                    setOneTouchRecordRequestedListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setRecordListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoRecordListener _arg0 = IIxnoVoRecordListener.Stub.asInterface(data.readStrongBinder());
                    setRecordListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSadQueryList: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null sadList from the client arrives as null. The service's int result is
                    // written after the header.
                    int[] _arg0 = data.createIntArray();
                    int _result = setSadQueryList(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setSystemAudioMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // enabled is decoded from an int before the callback binder is read, which is
                    // the order the Proxy wrote them in.
                    boolean _arg0 = data.readInt() != 0;
                    IIxnoVoSelectCallBack _arg1 = IIxnoVoSelectCallBack.Stub.asInterface(data.readStrongBinder());
                    setSystemAudioMode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSystemAudioMute: {
                    data.enforceInterface(DESCRIPTOR);
                    // The mute flag is the only payload of this call.
                    boolean _arg0 = data.readInt() != 0;
                    setSystemAudioMute(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSystemAudioVolume: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    // The three volume indices are passed on unchanged, in the order old, new,
                    // max.
                    setSystemAudioVolume(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startOneTouchRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The record source arrives as a byte array after the recorder address, and
                    // may be null.
                    byte[] _arg1 = data.createByteArray();
                    startOneTouchRecord(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startTimerRecording: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    // The source type is read between the recorder address and the byte array.
                    byte[] _arg2 = data.createByteArray();
                    startTimerRecording(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopOneTouchRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // Only the recorder address is needed to stop a one-touch recording.
                    stopOneTouchRecord(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsetAvrStatusChangeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoAvrStatusChangeListener _arg0 = IIxnoVoAvrStatusChangeListener.Stub.asInterface(data.readStrongBinder());
                    unsetAvrStatusChangeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsetOneTouchRecordRequestedListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IIxnoVoOneTouchRecordRequestedListener _arg0 = IIxnoVoOneTouchRecordRequestedListener.Stub.asInterface(data.readStrongBinder());
                    unsetOneTouchRecordRequestedListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unsetRecordListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The record listener is read the same way as in setRecordListener, so the
                    // service can match it.
                    IIxnoVoRecordListener _arg0 = IIxnoVoRecordListener.Stub.asInterface(data.readStrongBinder());
                    unsetRecordListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Any other code goes to Binder.onTransact, which handles framework codes and
                // returns false for the rest. A false return is what sends the client Proxy to its
                // default implementation.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IIxnoVo {
            /**
             * Shared by all Proxy instances and set through Stub.setDefaultImpl. It is consulted
             * only when transact reports the code as unhandled.
             */
            public static IIxnoVo sDefaultImpl;
            /**
             * The remote Binder passed to the constructor. It is never replaced, and it is the
             * target of every transact.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not part of IIxnoVo; it reports the descriptor this proxy writes as its token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void addArcCapabilityChangeListener(IIxnoVoArcCapabilityChangeListener listener) throws RemoteException {
                // Parcels come from a pool and are returned to it in the finally block on every
                // path: normal return, default-impl return and thrown exception.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first, because the service's enforceInterface
                    // reads it before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null Binder rather than failing on this side.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // transact returns false when the receiving side did not handle this code.
                    // Only then, and only if a default impl is registered, is the call redirected
                    // to it with the original arguments, and the reply is left unread. With no
                    // default impl, a false return falls through to readException.
                    if (!this.mRemote.transact(Stub.TRANSACTION_addArcCapabilityChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addArcCapabilityChangeListener(listener);
                        return;
                    }
                    // Rethrows an exception the service wrote into the reply. Otherwise it
                    // consumes the no-exception header.
                    reply.readException();
                } finally {
                    // reply is recycled before data. The order does not matter, since neither
                    // parcel is read after this point.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The same listener object goes to remove or unset later, and its Binder is
                    // what the service sees each time.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_addAvrStatusChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addAvrStatusChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addDeviceEventListener(IIxnoVoDeviceEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Device event listeners use the same single-binder payload as every other add
                    // call.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_addDeviceEventListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addDeviceEventListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addEarcCapabilityChangeListener(IIxnoVoEarcCapabilityChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The eARC listener has its own transaction code, separate from the ARC one
                    // above, even though the payload layout is the same.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_addEarcCapabilityChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addEarcCapabilityChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addHdmiSettingChangeListener(IIxnoVoSettingChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_addHdmiSettingChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addHdmiSettingChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addHotplugEventListener(IIxnoVoHotplugEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // The hotplug listener crosses as a Binder, like the other listener types.
                    if (!this.mRemote.transact(Stub.TRANSACTION_addHotplugEventListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addHotplugEventListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addRequestCurrentLatencyListener(IIxnoVoRequestCurrentLatencyListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // A failed transact with a default impl set returns here without checking the
                    // reply for an exception.
                    if (!this.mRemote.transact(Stub.TRANSACTION_addRequestCurrentLatencyListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addRequestCurrentLatencyListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addSystemAudioModeChangeListener(IIxnoVoSystemAudioModeChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_addSystemAudioModeChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addSystemAudioModeChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addVendorCommandListener(List opcodes, IIxnoVoVendorCommandReceivedListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The list is written before the listener, which is the order the Stub case
                    // reads them in.
                    data.writeList(opcodes);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_addVendorCommandListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback receives the caller's original List object, not the copy
                        // written into the parcel.
                        Stub.getDefaultImpl().addVendorCommandListener(opcodes, listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addVendorCommandWithVendorIdListener(IIxnoVoVendorCommandWithVendorIdReceivedListener listener, int vendorId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // The vendor id is written after the listener binder, the same layout
                    // removeVendorCommandWithVendorIdListener uses.
                    data.writeInt(vendorId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_addVendorCommandWithVendorIdListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addVendorCommandWithVendorIdListener(listener, vendorId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addVendorFeatureAbortReceivedListener(List opcodes, IIxnoVoVendorFeatureAbortReceivedListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The opcodes for feature abort listening use the same writeList encoding as
                    // vendor command listening.
                    data.writeList(opcodes);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_addVendorFeatureAbortReceivedListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().addVendorFeatureAbortReceivedListener(opcodes, listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void deviceSelect(int deviceId, IIxnoVoSelectCallBack callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The device id is written before the callback, matching the Stub's reads.
                    data.writeInt(deviceId);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_deviceSelect, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().deviceSelect(deviceId, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IxnoVoDeviceInfo getActiveSource() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // On fallback a getter returns the default impl's value directly, so a
                    // Default-based impl yields null here.
                    if (!this.mRemote.transact(Stub.TRANSACTION_getActiveSource, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getActiveSource();
                    }
                    // The exception header comes before the 1/0 presence marker that the Stub
                    // wrote.
                    reply.readException();
                    // A 0 marker returns null without touching CREATOR. A 1 marker rebuilds the
                    // object from the fields that follow.
                    return reply.readInt() != 0 ? IxnoVoDeviceInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getApiVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getApiVersion, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getApiVersion();
                    }
                    reply.readException();
                    // A null string written by the Stub comes back as null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IxnoVoAudioDataBlock getAudioDataBlock() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getAudioDataBlock, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getAudioDataBlock();
                    }
                    reply.readException();
                    // This uses the same presence marker as getActiveSource, and
                    // IxnoVoAudioDataBlock.CREATOR rebuilds the block.
                    return reply.readInt() != 0 ? IxnoVoAudioDataBlock.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getConnectionType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getConnectionType, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getConnectionType();
                    }
                    reply.readException();
                    // Reads the int the Stub wrote right after the header.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] getCurrentSadQueryList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getCurrentSadQueryList, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getCurrentSadQueryList();
                    }
                    reply.readException();
                    // createIntArray allocates a new array from the length prefix; a -1 length
                    // gives null.
                    return reply.createIntArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<IxnoVoDeviceInfo> getDeviceList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getDeviceList, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDeviceList();
                    }
                    reply.readException();
                    // Builds a new ArrayList of device infos with IxnoVoDeviceInfo.CREATOR, or
                    // returns null when the Stub wrote a null list.
                    return reply.createTypedArrayList(IxnoVoDeviceInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<IxnoVoPortInfo> getPortInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getPortInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPortInfo();
                    }
                    reply.readException();
                    // The port list is rebuilt the same way, with the port info CREATOR.
                    return reply.createTypedArrayList(IxnoVoPortInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IServiceState getServiceState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getServiceState, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getServiceState();
                    }
                    reply.readException();
                    // The Binder the Stub wrote is wrapped as an IServiceState by that interface's
                    // own asInterface.
                    return IServiceState.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getSystemAudioMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getSystemAudioMode, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSystemAudioMode();
                    }
                    reply.readException();
                    // Any nonzero int counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isConnected(int portId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The port id is the only argument and follows the token.
                    data.writeInt(portId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_isConnected, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isConnected(portId);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void portSelect(int portId, IIxnoVoSelectCallBack callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(portId);
                    // The callback Binder is written after the port id; a null callback crosses as
                    // null.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_portSelect, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().portSelect(portId, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeArcCapabilityChangeListener(IIxnoVoArcCapabilityChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeArcCapabilityChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeArcCapabilityChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Removal passes the same listener Binder that was added, so the service can
                    // match it.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeAvrStatusChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeAvrStatusChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeDeviceEventListener(IIxnoVoDeviceEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeDeviceEventListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeDeviceEventListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeEarcCapabilityChangeListener(IIxnoVoEarcCapabilityChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeEarcCapabilityChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeEarcCapabilityChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeHdmiSettingChangeListener(IIxnoVoSettingChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeHdmiSettingChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeHdmiSettingChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeHotplugEventListener(IIxnoVoHotplugEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeHotplugEventListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeHotplugEventListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeInputChangeListener(IIxnoVoInputChangeEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Writes an input change listener, the type that setInputChangeListener
                    // installs.
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeInputChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeInputChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeRequestCurrentLatencyListener(IIxnoVoRequestCurrentLatencyListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeRequestCurrentLatencyListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeRequestCurrentLatencyListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeSystemAudioModeChangeListener(IIxnoVoSystemAudioModeChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeSystemAudioModeChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeSystemAudioModeChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeVendorCommandListener(IIxnoVoVendorCommandReceivedListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeVendorCommandListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeVendorCommandListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeVendorCommandWithVendorIdListener(IIxnoVoVendorCommandWithVendorIdReceivedListener listener, int vendorId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // The vendor id follows the listener Binder, as it does in the add call.
                    data.writeInt(vendorId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeVendorCommandWithVendorIdListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeVendorCommandWithVendorIdListener(listener, vendorId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeVendorFeatureAbortReceivedListener(IIxnoVoVendorFeatureAbortReceivedListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_removeVendorFeatureAbortReceivedListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeVendorFeatureAbortReceivedListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendFeatureAbort(int deviceType, int targetAddress, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(deviceType);
                    data.writeInt(targetAddress);
                    // The three ints are written in order: device type, target address, reason.
                    data.writeInt(reason);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendFeatureAbort, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendFeatureAbort(deviceType, targetAddress, reason);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendKeyEvent(int deviceType, int keyCode, boolean isPressed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(deviceType);
                    data.writeInt(keyCode);
                    // isPressed is encoded as 1 or 0, and the Stub treats any nonzero value as
                    // true.
                    data.writeInt(isPressed ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendKeyEvent, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendKeyEvent(deviceType, keyCode, isPressed);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendKeyEventToTarget(int deviceType, int targetAddress, int keyCode, boolean isPressed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(deviceType);
                    data.writeInt(targetAddress);
                    // The key code comes after the target address here, one position later than in
                    // sendKeyEvent.
                    data.writeInt(keyCode);
                    data.writeInt(isPressed ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendKeyEventToTarget, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendKeyEventToTarget(deviceType, targetAddress, keyCode, isPressed);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendReportCurrentLatency(int i, int i1, int i2, int i3, int i4) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The five ints are written in parameter order; the Stub reads them back
                    // positionally.
                    data.writeInt(i);
                    data.writeInt(i1);
                    data.writeInt(i2);
                    data.writeInt(i3);
                    data.writeInt(i4);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendReportCurrentLatency, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendReportCurrentLatency(i, i1, i2, i3, i4);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendSetMenuLanguage(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The single int is the entire payload.
                    data.writeInt(i);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendSetMenuLanguage, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendSetMenuLanguage(i);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendStandby(int deviceType, int deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(deviceType);
                    // The device id is written after the device type.
                    data.writeInt(deviceId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendStandby, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendStandby(deviceType, deviceId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendVendorCommand(int deviceType, int targetAddress, byte[] params, boolean hasVendorId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(deviceType);
                    data.writeInt(targetAddress);
                    // writeByteArray accepts null and writes it as a -1 length, which the Stub
                    // reads back as null.
                    data.writeByteArray(params);
                    // The boolean follows the byte array, so the Stub must read the array first.
                    data.writeInt(hasVendorId ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendVendorCommand, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendVendorCommand(deviceType, targetAddress, params, hasVendorId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendVendorCommandWithVendorId(int deviceType, int targetAddress, byte[] params, int vendorId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(deviceType);
                    data.writeInt(targetAddress);
                    data.writeByteArray(params);
                    // The vendor id is written as an int in the position where sendVendorCommand
                    // writes its flag.
                    data.writeInt(vendorId);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendVendorCommandWithVendorId, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendVendorCommandWithVendorId(deviceType, targetAddress, params, vendorId);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendVolumeKeyEvent(int deviceType, int keyCode, boolean isPressed) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(deviceType);
                    data.writeInt(keyCode);
                    // The layout matches sendKeyEvent; only the transaction code differs.
                    data.writeInt(isPressed ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_sendVolumeKeyEvent, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendVolumeKeyEvent(deviceType, keyCode, isPressed);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The AVR listener uses the set code here, not the add code, so the service
                    // handles the two calls in separate methods.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setAvrStatusChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setAvrStatusChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setInputChangeListener(IIxnoVoInputChangeEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The single listener Binder makes up the payload, like the remove call for
                    // the same type.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setInputChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setInputChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setOneTouchRecordRequestedListener(IIxnoVoOneTouchRecordRequestedListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener crosses as a null Binder.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setOneTouchRecordRequestedListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setOneTouchRecordRequestedListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRecordListener(IIxnoVoRecordListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The record listener is the only argument.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setRecordListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setRecordListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setSadQueryList(int[] sadList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeIntArray writes the length before the elements; a null array becomes
                    // -1.
                    data.writeIntArray(sadList);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setSadQueryList, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setSadQueryList(sadList);
                    }
                    reply.readException();
                    // The service's int result follows the no-exception header.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSystemAudioMode(boolean enabled, IIxnoVoSelectCallBack callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // enabled is written as 1 or 0 before the callback Binder.
                    data.writeInt(enabled ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setSystemAudioMode, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSystemAudioMode(enabled, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSystemAudioMute(boolean mute) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The mute flag is written as 1 or 0.
                    data.writeInt(mute ? 1 : 0);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setSystemAudioMute, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSystemAudioMute(mute);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSystemAudioVolume(int oldIndex, int newIndex, int maxIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The indices are written in the order old, new, max, and the Stub passes them
                    // on in that order.
                    data.writeInt(oldIndex);
                    data.writeInt(newIndex);
                    data.writeInt(maxIndex);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setSystemAudioVolume, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSystemAudioVolume(oldIndex, newIndex, maxIndex);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startOneTouchRecord(int recorderAddress, byte[] recordSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The recorder address comes first, then the source bytes.
                    data.writeInt(recorderAddress);
                    data.writeByteArray(recordSource);
                    if (!this.mRemote.transact(Stub.TRANSACTION_startOneTouchRecord, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startOneTouchRecord(recorderAddress, recordSource);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startTimerRecording(int recorderAddress, int sourceType, byte[] recordSource) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(recorderAddress);
                    // The source type sits between the address and the byte array, which matches
                    // the Stub's reads.
                    data.writeInt(sourceType);
                    data.writeByteArray(recordSource);
                    if (!this.mRemote.transact(Stub.TRANSACTION_startTimerRecording, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startTimerRecording(recorderAddress, sourceType, recordSource);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopOneTouchRecord(int recorderAddress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the recorder address is sent.
                    data.writeInt(recorderAddress);
                    if (!this.mRemote.transact(Stub.TRANSACTION_stopOneTouchRecord, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopOneTouchRecord(recorderAddress);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unsetAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The AVR listener passed here matches the one given to
                    // setAvrStatusChangeListener.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_unsetAvrStatusChangeListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unsetAvrStatusChangeListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unsetOneTouchRecordRequestedListener(IIxnoVoOneTouchRecordRequestedListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Unsetting sends the listener Binder the same way as setting it does.
                    if (!this.mRemote.transact(Stub.TRANSACTION_unsetOneTouchRecordRequestedListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unsetOneTouchRecordRequestedListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unsetRecordListener(IIxnoVoRecordListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // This is the last code, 58; a receiving side that does not know it reports it
                    // as unhandled, and the default impl is used when one is set.
                    if (!this.mRemote.transact(Stub.TRANSACTION_unsetRecordListener, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().unsetRecordListener(listener);
                        return;
                    }
                    // Rethrows a service exception, if one was written, before the parcels are
                    // recycled.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path out of this method.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
