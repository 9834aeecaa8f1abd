/*
 * Base of the parameter hierarchy and its polymorphic decoder. Each subclass writes a kind tag,
 * then this class writes the id, then the subclass appends its own fields. CREATOR reads the tag
 * and calls the matching subclass constructor, which continues from the id.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParameterImpl implements Parameter, Parcelable {
    public final static int KIND_BOOLEAN = 0;
    public final static int KIND_INTEGER = 1;
    public final static int KIND_FLOAT = 2;
    public final static int KIND_STRING = 3;
    public final static int KIND_ENUM = 4;
    public final static int KIND_STRING_ARRAY = 5;

    public final String id;

    public ParameterImpl(Parcel in) {
        this.id = in.readString();
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }

    public static final Creator<ParameterImpl> CREATOR = new Creator<>() {

        @Override
        public ParameterImpl createFromParcel(Parcel source) {
            // The tag is consumed here, so the constructors are called directly rather than
            // through the subclass CREATORs, which would read a tag again. An unknown tag returns
            // null.
            return switch (source.readInt()) {
                case KIND_BOOLEAN -> new BooleanParameter(source);
                case KIND_INTEGER -> new IntegerParameter(source);
                case KIND_FLOAT -> new FloatParameter(source);
                case KIND_STRING -> new StringParameter(source);
                case KIND_ENUM -> new EnumParameter(source);
                case KIND_STRING_ARRAY -> new StringArrayParameter(source);
                default -> null;
            };
        }

        @Override
        public ParameterImpl[] newArray(int size) {
            return new ParameterImpl[size];
        }
    };

}
