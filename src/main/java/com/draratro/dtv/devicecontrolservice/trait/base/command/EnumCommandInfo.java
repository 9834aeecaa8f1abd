/*
 * Describes a command whose parameter is one of a list of allowed strings, and parcels it as the
 * TYPE_ENUM tag, then the name, then the string list.
 */
package com.draratro.dtv.devicecontrolservice.trait.base.command;

import android.os.Parcel;

import java.util.Collections;
import java.util.List;

public class EnumCommandInfo extends CommandInfo {

    public static final Creator<EnumCommandInfo> CREATOR
            = new Creator<EnumCommandInfo>() {
        public EnumCommandInfo createFromParcel(Parcel in) {
            return new EnumCommandInfo(in);
        }

        public EnumCommandInfo[] newArray(int size) {
            return new EnumCommandInfo[size];
        }
    };

    public final List<String> supportedValues;

    /**
     * Expects the type tag to be consumed already, as CommandInfo.CREATOR does before it
     * dispatches here; a null list from the parcel becomes an empty immutable list.
     */
    public EnumCommandInfo(Parcel in) {
        super(in);
        final List<String> supportedValues = in.createStringArrayList();
        this.supportedValues = (supportedValues == null) ? Collections.emptyList() : supportedValues;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The tag goes first so the base creator can pick this subclass when reading it back.
        out.writeInt(TYPE_ENUM);
        super.writeToParcel(out, flags);
        out.writeStringList(supportedValues);
    }

    @Override
    public final String toString() {
        return "EnumCommandInfo{"
                + "supportedValues="
                + supportedValues
                +
                '}';
    }
}
