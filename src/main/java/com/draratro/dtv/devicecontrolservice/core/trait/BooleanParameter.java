/*
 * Parameter kind with no fields beyond its id; on the wire it is the KIND_BOOLEAN tag followed by
 * the id.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Parcel;

public final class BooleanParameter extends ParameterImpl {
    public BooleanParameter(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "BooleanParameter{" +
                '}';
    }

    public static final Creator<BooleanParameter> CREATOR = new Creator<>() {
        @Override
        public BooleanParameter createFromParcel(Parcel source) {
            source.readInt(); // Skip the kind tag written by `writeToParcel`.
            return new BooleanParameter(source);
        }

        @Override
        public BooleanParameter[] newArray(int size) {
            return new BooleanParameter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag goes first so ParameterImpl.CREATOR can pick this class; this class's own
        // CREATOR discards it instead.
        dest.writeInt(ParameterImpl.KIND_BOOLEAN);
        super.writeToParcel(dest, flags);
    }
}
