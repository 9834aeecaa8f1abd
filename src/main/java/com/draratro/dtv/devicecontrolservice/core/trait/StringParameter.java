/*
 * String parameter limited by a maximum length, serialized as the KIND_STRING tag, the id, then
 * the length as an int.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Parcel;

public final class StringParameter extends ParameterImpl {
    /**
     * Maximum length of the string value.
     */
    public final int maximumLength;

    public StringParameter(Parcel in) {
        super(in);
        // Read after the id because writeToParcel writes it after super.writeToParcel; for
        // example, a limit of 32 follows the id as the int 32.
        this.maximumLength = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "StringParameter{" +
                "maximumLength=" + this.maximumLength +
                '}';
    }

    public static final Creator<StringParameter> CREATOR = new Creator<StringParameter>() {
        @Override
        public StringParameter createFromParcel(Parcel source) {
            source.readInt(); // Skip the kind tag written by `writeToParcel`.
            return new StringParameter(source);
        }

        @Override
        public StringParameter[] newArray(int size) {
            return new StringParameter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag goes first so ParameterImpl.CREATOR can dispatch to this class.
        dest.writeInt(ParameterImpl.KIND_STRING);
        super.writeToParcel(dest, flags);
        dest.writeInt(this.maximumLength);
    }
}
