/*
 * Parameter kind carrying no field beyond its id, serialized as the KIND_STRING_ARRAY tag followed
 * by the id.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Parcel;

public final class StringArrayParameter extends ParameterImpl {
    public StringArrayParameter(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "StringArrayParameter{" +
                '}';
    }

    public static final Creator<StringArrayParameter> CREATOR = new Creator<>() {
        @Override
        public StringArrayParameter[] newArray(int size) {
            return new StringArrayParameter[size];
        }

        @Override
        public StringArrayParameter createFromParcel(Parcel source) {
            source.readInt(); // Skip the kind tag written by `writeToParcel`.
            return new StringArrayParameter(source);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first so ParameterImpl.CREATOR dispatches to this class; this class's own
        // CREATOR reads and drops the same int.
        dest.writeInt(KIND_STRING_ARRAY);
        super.writeToParcel(dest, flags);
    }
}
