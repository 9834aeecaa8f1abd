package com.draratro.dtv.devicecontrolservice.trait.base.state;

import android.os.Parcel;

/**
 * Long state with bounds and a step, parcelled as the type tag, name, boxed value via writeValue,
 * then max, min and step as longs.
 */
public class LongState extends BaseState<Long> {

    /**
     * Boxed, but filled from readLong, so these are not null after construction; writeLong unboxes
     * them on the way out.
     */
    public final Long maxValue;
    public final Long minValue;
    public final Long stepValue;

    public LongState(Parcel in) {
        // Unlike IntegerState, the value stays boxed, so a null written by writeValue reads back
        // as null.
        super(in.readString(), (Long) in.readValue(Long.class.getClassLoader()));
        // The read order max, min, step mirrors writeToParcel.
        maxValue = in.readLong();
        minValue = in.readLong();
        stepValue = in.readLong();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public Long getValue() {
        return super.getValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_LONG);
        super.writeToParcel(dest, flags);
        dest.writeLong(maxValue);
        dest.writeLong(minValue);
        dest.writeLong(stepValue);
    }

    @Override
    public String toString() {
        return "LongState{" +
                "maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", stepValue=" + stepValue +
                ", name='" + name + '\'' +
                ", value=" + value +
                '}';
    }

    public static final Creator<LongState> CREATOR = new Creator<LongState>() {
        @Override
        public LongState createFromParcel(Parcel in) {
            return new LongState(in);
        }

        @Override
        public LongState[] newArray(int size) {
            return new LongState[size];
        }
    };
}
