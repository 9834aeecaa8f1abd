/*
 * Immutable snapshot of an HdmiPortInfo's id, type and address, plus flags for CEC, ARC and MHL
 * support. It is created from the framework object or from a Parcel so it can cross Binder. The
 * three ints are written first and the three flags after them as single bytes. The reading
 * constructor must follow the same order.
 */
package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.HdmiPortInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class IxnoVoPortInfo implements Parcelable {

    /**
     * Used by the Parcel framework to rebuild instances through the constructor that reads a
     * Parcel.
     */
    public static final Parcelable.Creator<IxnoVoPortInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new IxnoVoPortInfo(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new IxnoVoPortInfo[i];
        }
    };
    public final int address;
    public final boolean arcSupported;
    public final boolean cecSupported;
    public final boolean mhlSupported;
    public final int portId;
    public final int type;

    /**
     * Copies the six values once; the source object is not kept.
     */
    public IxnoVoPortInfo(HdmiPortInfo hdmiPortInfo) {
        this.portId = hdmiPortInfo.getId();
        this.type = hdmiPortInfo.getType();
        this.address = hdmiPortInfo.getAddress();
        this.cecSupported = hdmiPortInfo.isCecSupported();
        this.arcSupported = hdmiPortInfo.isArcSupported();
        this.mhlSupported = hdmiPortInfo.isMhlSupported();
    }

    /**
     * Reads the ints, then the flags, in write order. Any nonzero byte counts as true.
     */
    public IxnoVoPortInfo(Parcel parcel) {
        this.portId = parcel.readInt();
        this.type = parcel.readInt();
        this.address = parcel.readInt();
        this.cecSupported = parcel.readByte() != 0;
        this.arcSupported = parcel.readByte() != 0;
        this.mhlSupported = parcel.readByte() != 0;
    }

    public final void logInfo() {
        // The format lists MHL before ARC, unlike the field order.
        String.format("ID: %d, TYPE: %d, PA: 0x%04X, CEC: %b, MHL: %b, ARC: %b", Integer.valueOf(this.portId), Integer.valueOf(this.type), Integer.valueOf(this.address), Boolean.valueOf(this.cecSupported), Boolean.valueOf(this.mhlSupported), Boolean.valueOf(this.arcSupported));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IxnoVoPortInfo.class != obj.getClass()) {
            return false;
        }
        IxnoVoPortInfo ixnoVoPortInfo = (IxnoVoPortInfo) obj;
        // All six fields must match, and the class must be exactly IxnoVoPortInfo.
        return this.portId == ixnoVoPortInfo.portId && this.type == ixnoVoPortInfo.type && this.address == ixnoVoPortInfo.address && this.cecSupported == ixnoVoPortInfo.cecSupported && this.arcSupported == ixnoVoPortInfo.arcSupported && this.mhlSupported == ixnoVoPortInfo.mhlSupported;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.portId), Integer.valueOf(this.type), Integer.valueOf(this.address), Boolean.valueOf(this.cecSupported), Boolean.valueOf(this.arcSupported), Boolean.valueOf(this.mhlSupported));
    }

    @Override
    public final String toString() {
        // A type of 0 prints HDMI_IN and any other value prints HDMI_OUT. The address becomes four
        // lowercase hex digits, for example 4096 prints as "0x1000".
        return new StringBuffer("port_id: ").append(this.portId).append(", type: ").append(this.type == 0 ? "HDMI_IN" : "HDMI_OUT").append(", address: ").append(String.format("0x%04x", Integer.valueOf(this.address))).append(", cec: ").append(this.cecSupported).append(", arc: ").append(this.arcSupported).append(", mhl: ").append(this.mhlSupported).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int n) {
        parcel.writeInt(this.portId);
        parcel.writeInt(this.type);
        parcel.writeInt(this.address);
        // Each flag is written as byte 1 or 0 to match the reader's test for a nonzero byte.
        parcel.writeByte(this.cecSupported ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.arcSupported ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.mhlSupported ? (byte) 1 : (byte) 0);
    }
}
