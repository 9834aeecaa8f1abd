/*
 * Integer parameter bounded by a minimum, maximum and step, serialized after the KIND_INTEGER tag
 * and the id.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Parcel;

public final class IntegerParameter extends ParameterImpl {
    /**
     * Maximum value for the parameter.
     */
    public final int maximumValue;
    /**
     * Minimum value for the parameter.
     */
    public final int minimumValue;
    /**
     * Smallest step value for the parameter.
     */
    public final int stepValue;

    public IntegerParameter(Parcel in) {
        super(in);
        // Reads minimum, maximum, step in that order, matching writeToParcel. For example, a range
        // of 0 to 100 in steps of 5 appears after the id as the ints 0, 100, 5. The values are
        // taken as read, without range checks.
        this.minimumValue = in.readInt();
        this.maximumValue = in.readInt();
        this.stepValue = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "IntegerParameter{" +
                "minimumValue=" + this.minimumValue +
                ", maximumValue=" + this.maximumValue +
                ", stepValue=" + this.stepValue +
                '}';
    }

    public static final Creator<IntegerParameter> CREATOR = new Creator<>() {
        @Override
        public IntegerParameter createFromParcel(Parcel source) {
            source.readInt(); // Skip the kind tag written by `writeToParcel`.
            return new IntegerParameter(source);
        }

        @Override
        public IntegerParameter[] newArray(int size) {
            return new IntegerParameter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag goes first so ParameterImpl.CREATOR can dispatch on it. The base id must come
        // before the three ints the constructor reads after super(in).
        dest.writeInt(ParameterImpl.KIND_INTEGER);
        super.writeToParcel(dest, flags);
        dest.writeInt(this.minimumValue);
        dest.writeInt(this.maximumValue);
        dest.writeInt(this.stepValue);
    }
}
