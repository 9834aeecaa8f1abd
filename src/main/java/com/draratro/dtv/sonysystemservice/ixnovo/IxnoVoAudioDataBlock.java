package com.draratro.dtv.sonysystemservice.ixnovo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable audio data block of the connected ARC / eARC device, as returned by
 * IIxnoVo.getAudioDataBlock: a key and the raw data. IxnoVoInterface fills both fields after
 * construction.
 */
public final class IxnoVoAudioDataBlock implements Parcelable {

    public static final Creator<IxnoVoAudioDataBlock> CREATOR = new Creator<IxnoVoAudioDataBlock>() {
        public final IxnoVoAudioDataBlock createFromParcel(Parcel parcel) {
            return new IxnoVoAudioDataBlock(parcel);
        }

        public final IxnoVoAudioDataBlock[] newArray(int size) {
            return new IxnoVoAudioDataBlock[size];
        }
    };

    public int key;
    public byte[] data;

    public IxnoVoAudioDataBlock() {
    }

    public IxnoVoAudioDataBlock(Parcel parcel) {
        key = parcel.readInt();
        data = parcel.createByteArray();
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(key);
        parcel.writeByteArray(data);
    }
}
