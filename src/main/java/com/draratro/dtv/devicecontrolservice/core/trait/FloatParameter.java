/*
 * Float parameter bounded by a minimum, maximum and step, serialized after the KIND_FLOAT tag and
 * the id.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Parcel;

public final class FloatParameter extends ParameterImpl {
    /**
     * Maximum value for the parameter.
     */
    public final float maximumValue;
    /**
     * Minimum value for the parameter.
     */
    public final float minimumValue;
    /**
     * Smallest step value for the parameter.
     */
    public final float stepValue;

    public FloatParameter(Parcel in) {
        super(in);

        // Wire order is minimum, maximum, step, unlike the field declaration order, and
        // writeToParcel uses the same order. For example, a range of 0.0 to 1.0 in steps of 0.1
        // follows the id as the floats 0.0, 1.0, 0.1.
        this.minimumValue = in.readFloat();
        this.maximumValue = in.readFloat();
        this.stepValue = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "FloatParameter{" +
                "minimumValue=" + this.minimumValue +
                ", maximumValue=" + this.maximumValue +
                ", stepValue=" + this.stepValue +
                '}';
    }

    public static final Creator<FloatParameter> CREATOR = new Creator<>() {
        @Override
        public FloatParameter createFromParcel(Parcel source) {
            source.readInt(); // Skip the kind tag written by `writeToParcel`.
            return new FloatParameter(source);
        }

        @Override
        public FloatParameter[] newArray(int size) {
            return new FloatParameter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag goes first so ParameterImpl.CREATOR can dispatch on it. The base id must be
        // written before the three floats the constructor reads after super(in).
        dest.writeInt(ParameterImpl.KIND_FLOAT);
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.minimumValue);
        dest.writeFloat(this.maximumValue);
        dest.writeFloat(this.stepValue);
    }
}
