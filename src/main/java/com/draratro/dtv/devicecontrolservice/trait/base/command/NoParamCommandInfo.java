/*
 * Describes a command that takes no parameter; it parcels as the TYPE_NO_PARAM tag followed by the
 * name alone and reads back through the base constructor.
 */
package com.draratro.dtv.devicecontrolservice.trait.base.command;

import android.os.Parcel;

public class NoParamCommandInfo extends CommandInfo {

    public static final Creator<NoParamCommandInfo> CREATOR
            = new Creator<NoParamCommandInfo>() {
        public NoParamCommandInfo createFromParcel(Parcel in) {
            return new NoParamCommandInfo(in);
        }

        public NoParamCommandInfo[] newArray(int size) {
            return new NoParamCommandInfo[size];
        }
    };

    public NoParamCommandInfo(Parcel in) {
        super(in);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Without this tag the base creator could not tell this subclass from the other two.
        out.writeInt(TYPE_NO_PARAM);
        super.writeToParcel(out, flags);
    }

    @Override
    public final String toString() {
        return "NoParamCommandInfo{" + '}';
    }
}
