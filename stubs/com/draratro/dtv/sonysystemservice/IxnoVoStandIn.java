// Stand-in for the TV's HDMI-CEC system service (IIxnoVo, bound through action
// com.draratro.dtv.sonysystemservice.IIxnoVo at com.draratro.dtv.sonysystemservice/.OwnerService),
// which is part of the TV firmware and not available here. It records the vendor commands sent
// through it and delivers the vendor commands and device events it is given to the registered
// listeners; every other call does nothing and answers with an empty value.
package com.draratro.dtv.sonysystemservice;

import android.os.Parcel;
import android.os.RemoteException;

import com.draratro.dtv.sonysystemservice.ixnovo.IxnoVoAudioDataBlock;
import com.draratro.dtv.sonysystemservice.ixnovo.IxnoVoDeviceInfo;
import com.draratro.dtv.sonysystemservice.ixnovo.IxnoVoPortInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IxnoVoStandIn extends IIxnoVo.Stub {

    /** One sendVendorCommand call, as received. */
    public static final class SentVendorCommand {
        public final int deviceType;
        public final int targetAddress;
        public final byte[] params;
        public final boolean hasVendorId;

        SentVendorCommand(int deviceType, int targetAddress, byte[] params, boolean hasVendorId) {
            this.deviceType = deviceType;
            this.targetAddress = targetAddress;
            this.params = params;
            this.hasVendorId = hasVendorId;
        }
    }

    private static final class VendorCommandRecord {
        final List opcodes;
        final IIxnoVoVendorCommandReceivedListener listener;

        VendorCommandRecord(List opcodes, IIxnoVoVendorCommandReceivedListener listener) {
            this.opcodes = opcodes;
            this.listener = listener;
        }
    }

    public final List<SentVendorCommand> sentVendorCommands = new CopyOnWriteArrayList<>();

    private final List<VendorCommandRecord> vendorCommandListeners = new CopyOnWriteArrayList<>();

    private final List<IIxnoVoDeviceEventListener> deviceEventListeners = new CopyOnWriteArrayList<>();

    /** A device record as the service would report it, built through its Parcel form. */
    public static IxnoVoDeviceInfo deviceInfo(int logicalAddress, int physicalAddress, int portId, int deviceType, int vendorId, String displayName) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInt(logicalAddress);
            parcel.writeInt(physicalAddress);
            parcel.writeInt(portId);
            parcel.writeInt(deviceType);
            parcel.writeInt(vendorId);
            parcel.writeString(displayName);
            parcel.setDataPosition(0);
            return new IxnoVoDeviceInfo(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Delivers a received vendor command to every listener registered for opCode; returns whether
     * any listener got it.
     */
    public boolean deliver(int srcAddress, int dstAddress, int opCode, int cmd, byte[] params) throws RemoteException {
        boolean delivered = false;
        for (VendorCommandRecord record : vendorCommandListeners) {
            if (record.opcodes.contains(opCode)) {
                record.listener.onVendorCommandReceived(srcAddress, dstAddress, opCode, cmd, params);
                delivered = true;
            }
        }
        return delivered;
    }

    /** Delivers a device event (the device and its status) to every device event listener. */
    public void deliverDeviceEvent(IxnoVoDeviceInfo deviceInfo, int status) throws RemoteException {
        for (IIxnoVoDeviceEventListener listener : deviceEventListeners) {
            listener.onStatusChanged(deviceInfo, status);
        }
    }

    @Override
    public void sendVendorCommand(int deviceType, int targetAddress, byte[] params, boolean hasVendorId) {
        sentVendorCommands.add(new SentVendorCommand(deviceType, targetAddress, params, hasVendorId));
    }

    @Override
    public void addVendorCommandListener(List opcodes, IIxnoVoVendorCommandReceivedListener listener) {
        vendorCommandListeners.add(new VendorCommandRecord(opcodes, listener));
    }

    @Override
    public void removeVendorCommandListener(IIxnoVoVendorCommandReceivedListener listener) {
        for (VendorCommandRecord record : vendorCommandListeners) {
            if (record.listener.asBinder() == listener.asBinder()) {
                vendorCommandListeners.remove(record);
            }
        }
    }

    @Override
    public void addDeviceEventListener(IIxnoVoDeviceEventListener listener) {
        deviceEventListeners.add(listener);
    }

    @Override
    public void removeDeviceEventListener(IIxnoVoDeviceEventListener listener) {
        for (IIxnoVoDeviceEventListener registered : deviceEventListeners) {
            if (registered.asBinder() == listener.asBinder()) {
                deviceEventListeners.remove(registered);
            }
        }
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public void addArcCapabilityChangeListener(IIxnoVoArcCapabilityChangeListener listener) {
    }

    @Override
    public void addAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) {
    }

    @Override
    public void addEarcCapabilityChangeListener(IIxnoVoEarcCapabilityChangeListener listener) {
    }

    @Override
    public void addHdmiSettingChangeListener(IIxnoVoSettingChangeListener listener) {
    }

    @Override
    public void addHotplugEventListener(IIxnoVoHotplugEventListener listener) {
    }

    @Override
    public void addRequestCurrentLatencyListener(IIxnoVoRequestCurrentLatencyListener listener) {
    }

    @Override
    public void addSystemAudioModeChangeListener(IIxnoVoSystemAudioModeChangeListener listener) {
    }

    @Override
    public void addVendorCommandWithVendorIdListener(IIxnoVoVendorCommandWithVendorIdReceivedListener listener, int vendorId) {
    }

    @Override
    public void addVendorFeatureAbortReceivedListener(List opcodes, IIxnoVoVendorFeatureAbortReceivedListener listener) {
    }

    @Override
    public void deviceSelect(int deviceId, IIxnoVoSelectCallBack callback) {
    }

    @Override
    public IxnoVoDeviceInfo getActiveSource() {
        return null;
    }

    @Override
    public IxnoVoAudioDataBlock getAudioDataBlock() {
        return null;
    }

    @Override
    public int getConnectionType() {
        return 0;
    }

    @Override
    public int[] getCurrentSadQueryList() {
        return null;
    }

    @Override
    public List<IxnoVoDeviceInfo> getDeviceList() {
        return new ArrayList<>();
    }

    @Override
    public List<IxnoVoPortInfo> getPortInfo() {
        return new ArrayList<>();
    }

    @Override
    public IServiceState getServiceState() {
        return null;
    }

    @Override
    public boolean getSystemAudioMode() {
        return false;
    }

    @Override
    public boolean isConnected(int portId) {
        return false;
    }

    @Override
    public void portSelect(int portId, IIxnoVoSelectCallBack callback) {
    }

    @Override
    public void removeArcCapabilityChangeListener(IIxnoVoArcCapabilityChangeListener listener) {
    }

    @Override
    public void removeAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) {
    }

    @Override
    public void removeEarcCapabilityChangeListener(IIxnoVoEarcCapabilityChangeListener listener) {
    }

    @Override
    public void removeHdmiSettingChangeListener(IIxnoVoSettingChangeListener listener) {
    }

    @Override
    public void removeHotplugEventListener(IIxnoVoHotplugEventListener listener) {
    }

    @Override
    public void removeInputChangeListener(IIxnoVoInputChangeEventListener listener) {
    }

    @Override
    public void removeRequestCurrentLatencyListener(IIxnoVoRequestCurrentLatencyListener listener) {
    }

    @Override
    public void removeSystemAudioModeChangeListener(IIxnoVoSystemAudioModeChangeListener listener) {
    }

    @Override
    public void removeVendorCommandWithVendorIdListener(IIxnoVoVendorCommandWithVendorIdReceivedListener listener, int vendorId) {
    }

    @Override
    public void removeVendorFeatureAbortReceivedListener(IIxnoVoVendorFeatureAbortReceivedListener listener) {
    }

    @Override
    public void sendFeatureAbort(int deviceType, int targetAddress, int reason) {
    }

    @Override
    public void sendKeyEvent(int deviceType, int keyCode, boolean isPressed) {
    }

    @Override
    public void sendKeyEventToTarget(int deviceType, int targetAddress, int keyCode, boolean isPressed) {
    }

    @Override
    public void sendReportCurrentLatency(int i, int i1, int i2, int i3, int i4) {
    }

    @Override
    public void sendSetMenuLanguage(int i) {
    }

    @Override
    public void sendStandby(int deviceType, int deviceId) {
    }

    @Override
    public void sendVendorCommandWithVendorId(int deviceType, int targetAddress, byte[] params, int vendorId) {
    }

    @Override
    public void sendVolumeKeyEvent(int deviceType, int keyCode, boolean isPressed) {
    }

    @Override
    public void setAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) {
    }

    @Override
    public void setInputChangeListener(IIxnoVoInputChangeEventListener listener) {
    }

    @Override
    public void setOneTouchRecordRequestedListener(IIxnoVoOneTouchRecordRequestedListener listener) {
    }

    @Override
    public void setRecordListener(IIxnoVoRecordListener listener) {
    }

    @Override
    public int setSadQueryList(int[] sadList) {
        return 0;
    }

    @Override
    public void setSystemAudioMode(boolean enabled, IIxnoVoSelectCallBack callback) {
    }

    @Override
    public void setSystemAudioMute(boolean mute) {
    }

    @Override
    public void setSystemAudioVolume(int oldIndex, int newIndex, int maxIndex) {
    }

    @Override
    public void startOneTouchRecord(int recorderAddress, byte[] recordSource) {
    }

    @Override
    public void startTimerRecording(int recorderAddress, int sourceType, byte[] recordSource) {
    }

    @Override
    public void stopOneTouchRecord(int recorderAddress) {
    }

    @Override
    public void unsetAvrStatusChangeListener(IIxnoVoAvrStatusChangeListener listener) {
    }

    @Override
    public void unsetOneTouchRecordRequestedListener(IIxnoVoOneTouchRecordRequestedListener listener) {
    }

    @Override
    public void unsetRecordListener(IIxnoVoRecordListener listener) {
    }
}
