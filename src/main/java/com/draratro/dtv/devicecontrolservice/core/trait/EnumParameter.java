/*
 * Parameter restricted to a set of raw string values; the wire layout is the KIND_ENUM tag, the
 * id, then the string array.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Parcel;

import java.util.Arrays;

public final class EnumParameter extends ParameterImpl {
    /**
     * Raw values which this parameter can be.
     */
    public final String[] validValues;

    public EnumParameter(Parcel in) {
        super(in);
        // Must follow super(in) because the id comes before the array in the parcel.
        // createStringArray yields null when a null array was written, so validValues may be null.
        this.validValues = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "EnumParameter{" +
                "validValues=" + Arrays.toString(this.validValues) +
                '}';
    }

    public static final Creator<EnumParameter> CREATOR = new Creator<EnumParameter>() {
        @Override
        public EnumParameter createFromParcel(Parcel source) {
            source.readInt(); // Skip the kind tag written by `writeToParcel`.
            return new EnumParameter(source);
        }

        @Override
        public EnumParameter[] newArray(int size) {
            return new EnumParameter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ParameterImpl.KIND_ENUM);
        super.writeToParcel(dest, flags);
        dest.writeStringArray(this.validValues);
    }
}
