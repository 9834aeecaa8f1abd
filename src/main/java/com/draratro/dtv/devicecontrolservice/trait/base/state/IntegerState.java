package com.draratro.dtv.devicecontrolservice.trait.base.state;

import android.os.Parcel;

/**
 * Integer state with bounds and a step, parcelled as the type tag, name, boxed value via
 * writeValue, then max, min and step as plain ints.
 */
public class IntegerState extends BaseState<Integer> {

    public final int maxValue;
    public final int minValue;
    public final int stepValue;

    public IntegerState(Parcel in) {
        // readValue returns an Object that is cast to Integer and unboxed, so the parcel must hold
        // a non-null Integer at this point.
        super(in.readString(), ((Integer) in.readValue(Integer.class.getClassLoader())).intValue());
        // Extras are read as max, min, step; writeToParcel must keep exactly this order, or the
        // three fields swap values.
        this.maxValue = in.readInt();
        this.minValue = in.readInt();
        this.stepValue = in.readInt();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public Integer getValue() {
        return super.getValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_INTEGER);
        // Base fields sit between the tag and the bounds, matching the constructor's read order.
        super.writeToParcel(dest, flags);
        dest.writeInt(maxValue);
        dest.writeInt(minValue);
        dest.writeInt(stepValue);
    }

    @Override
    public String toString() {
        return "IntegerState{" +
                "maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", stepValue=" + stepValue +
                ", name='" + name + '\'' +
                ", value=" + value +
                '}';
    }

    public static final Creator<IntegerState> CREATOR = new Creator<IntegerState>() {
        @Override
        public IntegerState createFromParcel(Parcel in) {
            return new IntegerState(in);
        }

        @Override
        public IntegerState[] newArray(int size) {
            return new IntegerState[size];
        }
    };
}
