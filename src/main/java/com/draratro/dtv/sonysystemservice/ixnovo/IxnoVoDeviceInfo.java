/*
 * Immutable snapshot of the six values read from an HdmiDeviceInfo: logical and physical address,
 * port, device type, vendor id and display name. It is built either from the framework object or
 * from a Parcel, so it can be passed across Binder. The constructor that reads a Parcel and
 * writeToParcel must handle the fields in the same order.
 */
package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.HdmiDeviceInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class IxnoVoDeviceInfo implements Parcelable {

	/**
	 * Assigned in the static block; the Parcel framework uses it to rebuild instances.
	 */
	public static final Creator<IxnoVoDeviceInfo> CREATOR;
    public final int deviceType;
    public final String displayName;
    public final int logicalAddress;
    public final int physicalAddress;
    public final int portId;
    public final int vendorId;

    /**
     * Values are copied at construction, so later changes to the source object are not seen.
     */
    public IxnoVoDeviceInfo(HdmiDeviceInfo deviceInfo) {
    	logicalAddress = deviceInfo.getLogicalAddress();
        physicalAddress = deviceInfo.getPhysicalAddress();
        portId = deviceInfo.getPortId();
        deviceType = deviceInfo.getDeviceType();
        vendorId = deviceInfo.getVendorId();
        displayName = deviceInfo.getDisplayName();
    }

    /**
     * Field order must match writeToParcel: logicalAddress, physicalAddress, portId, deviceType,
     * vendorId, then displayName. Swapping any two silently misassigns values.
     */
    public IxnoVoDeviceInfo(Parcel parcel) {
    	logicalAddress = parcel.readInt();
        physicalAddress = parcel.readInt();
        portId = parcel.readInt();
        deviceType = parcel.readInt();
        vendorId = parcel.readInt();
        displayName = parcel.readString();
    }
    
    public final void logInfo() {
    	// For example, logicalAddress 4 and physicalAddress 0x1000 format as "LA: 0x4, PA:
    	// 0x1000", and vendorId is padded to six hex digits.
    	String ret = String.format("LA: 0x%X, PA: 0x%04X, TYPE: %d, VID: 0x%06X, PORT: %d, OSD: \"%s\"", new Object[]{Integer.valueOf(logicalAddress), Integer.valueOf(physicalAddress), Integer.valueOf(deviceType), Integer.valueOf(vendorId), Integer.valueOf(portId), displayName});
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Equality requires the exact class and all six fields, with displayName compared by this
     * object's name's equals.
     */
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || IxnoVoDeviceInfo.class != o.getClass()) {
        	return false;
        } else{
        	IxnoVoDeviceInfo ixnoVoDeviceInfo = (IxnoVoDeviceInfo) o;
        	if (logicalAddress == ixnoVoDeviceInfo.logicalAddress && physicalAddress == ixnoVoDeviceInfo.physicalAddress && portId == ixnoVoDeviceInfo.portId && deviceType == ixnoVoDeviceInfo.deviceType && vendorId == ixnoVoDeviceInfo.vendorId && displayName.equals(ixnoVoDeviceInfo.displayName)) {
        		return true;
        	} else {
        		return false;
        	}
        }
    }

    /**
     * Hashes the same six fields that equals compares, so equal objects get equal hashes.
     */
    public final int hashCode() {
        return Objects.hash(new Object[]{Integer.valueOf(logicalAddress), Integer.valueOf(physicalAddress), Integer.valueOf(portId), Integer.valueOf(deviceType), Integer.valueOf(vendorId), displayName});
    }

    /**
     * Writes in the order the constructor that reads a Parcel expects.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
    	parcel.writeInt(logicalAddress);
        parcel.writeInt(physicalAddress);
        parcel.writeInt(portId);
        parcel.writeInt(deviceType);
        parcel.writeInt(vendorId);
        parcel.writeString(displayName);
    }

    static {
        CREATOR = new Creator() {
            public final Object createFromParcel(Parcel parcel) {
                return new IxnoVoDeviceInfo(parcel);
            }

            public final Object[] newArray(int size) {
                return new IxnoVoDeviceInfo[size];
            }
        };
    }
}
