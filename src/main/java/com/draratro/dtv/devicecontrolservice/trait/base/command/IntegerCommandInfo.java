/*
 * Describes a command with an integer parameter bounded by maximum, minimum and step values,
 * parcelled after the TYPE_INTEGER tag and the name.
 */
package com.draratro.dtv.devicecontrolservice.trait.base.command;

import android.os.Parcel;

public class IntegerCommandInfo extends CommandInfo {

    public static final Creator<IntegerCommandInfo> CREATOR
            = new Creator<IntegerCommandInfo>() {
        public IntegerCommandInfo createFromParcel(Parcel in) {
            return new IntegerCommandInfo(in);
        }

        public IntegerCommandInfo[] newArray(int size) {
            return new IntegerCommandInfo[size];
        }
    };

    public final int maxValue;
    public final int minValue;
    public final int stepValue;

    /**
     * Reads max, min and step in that order, matching writeToParcel; the type tag must already be
     * consumed.
     */
    public IntegerCommandInfo(Parcel in) {
        super(in);
        maxValue = in.readInt();
        minValue = in.readInt();
        stepValue = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // For example, a command with max 100, min 0 and step 5 is written as 1, the name, 100, 0,
        // 5.
        out.writeInt(TYPE_INTEGER);
        super.writeToParcel(out, flags);
        out.writeInt(maxValue);
        out.writeInt(minValue);
        out.writeInt(stepValue);
    }

    @Override
    public final String toString() {
        return "IntegerCommandInfo{"
                + "maxValue="
                + maxValue
                + ", minValue="
                + minValue
                + ", stepValue="
                + stepValue
                +
                '}';
    }
}
