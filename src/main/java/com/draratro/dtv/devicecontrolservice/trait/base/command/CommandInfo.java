package com.draratro.dtv.devicecontrolservice.trait.base.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Basic class of Command information, another kind of CommandInfo class which has specific parameter,
 * e.g. NoParamCommandInfo For Command without parameter
 *      IntegerCommandInfo For Command with integer as parameter
 *      EnumCommandInfo For Command with enumerates as parameter
 * extends this CommandInfo class
 */
public class CommandInfo implements Parcelable {
    
    /**
     * These tags are part of the parcel format. Each subclass writes its own tag before the name.
     */
    protected static final int TYPE_NO_PARAM = 0;
    protected static final int TYPE_INTEGER = 1;
    protected static final int TYPE_ENUM = 2;

    /**
     * Expects a leading int type tag and dispatches to the matching subclass, which then reads the
     * name and its own fields.
     */
    public static final Creator<CommandInfo> CREATOR
            = new Creator<CommandInfo>() {
        public CommandInfo createFromParcel(Parcel in) {
            return getConcreteClass(in);
        }

        public CommandInfo[] newArray(int size) {
            return new CommandInfo[size];
        }
    };

    private final String name;

    public CommandInfo(String name) {
        this.name = name;
    }

    public CommandInfo(Parcel in) {
        // A null name in the parcel throws NullPointerException here.
        name = Objects.requireNonNull(in.readString());
    }

    // The leading type tag selects the concrete subclass to read.
    private static CommandInfo getConcreteClass(Parcel in) {
        int type = in.readInt();

        switch (type) {
            case TYPE_NO_PARAM: {
                return new NoParamCommandInfo(in);
            }

            case TYPE_INTEGER: {
                return new IntegerCommandInfo(in);
            }

            case TYPE_ENUM: {
                return new EnumCommandInfo(in);
            }
        }

        // An unknown tag yields null rather than an exception.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
    }
}
