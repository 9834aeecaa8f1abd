/*
 * Boolean state that prefixes its parcel with TYPE_BOOLEAN and decodes the value from the single
 * byte written by BaseState.
 */
package com.draratro.dtv.devicecontrolservice.trait.base.state;

import android.os.Parcel;

public class BooleanState extends BaseState<Boolean> {

    public BooleanState(Parcel in) {
        // Reads the name, then the value byte, in the order BaseState.writeToParcel wrote them;
        // only a byte equal to BOOLEAN_TRUE gives true.
        super(in.readString(), in.readByte() == BOOLEAN_TRUE);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public Boolean getValue() {
        return super.getValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag goes first so BaseState.CREATOR can choose this class before the name is read.
        dest.writeInt(TYPE_BOOLEAN);
        super.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        return "BooleanState{" +
                "name='" + name + '\'' +
                ", value=" + value +
                '}';
    }

    public static final Creator<BooleanState> CREATOR = new Creator<BooleanState>() {
        @Override
        public BooleanState createFromParcel(Parcel in) {
            return new BooleanState(in);
        }

        @Override
        public BooleanState[] newArray(int size) {
            return new BooleanState[size];
        }
    };
}
