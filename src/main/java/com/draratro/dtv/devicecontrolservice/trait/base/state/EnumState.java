package com.draratro.dtv.devicecontrolservice.trait.base.state;

import android.os.Parcel;

import java.util.Collections;
import java.util.List;

/**
 * String state limited to a list of allowed values, parcelled as the type tag, name, value, then
 * the list of allowed values.
 */
public class EnumState extends BaseState<String> {

    public final List<String> supportedValues;

    public EnumState(Parcel in) {
        // The value comes through readValue, matching BaseState's writeValue, so a null value
        // written there reads back as null.
        super(in.readString(), (String) in.readValue(String.class.getClassLoader()));
        List<String> list = in.createStringArrayList();
        // A null list from the parcel becomes an empty list, so supportedValues is not null after
        // this constructor.
        supportedValues = list == null ? Collections.emptyList() : list;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TYPE_ENUM);
        super.writeToParcel(dest, flags);
        // Written after the base fields because the constructor reads it last.
        dest.writeStringList(supportedValues);
    }

    @Override
    public String toString() {
        return "EnumState{" +
                "supportedValues=" + supportedValues +
                ", name='" + name + '\'' +
                ", value=" + value +
                '}';
    }

    public static final Creator<EnumState> CREATOR = new Creator<EnumState>() {
        @Override
        public EnumState createFromParcel(Parcel in) {
            return new EnumState(in);
        }

        @Override
        public EnumState[] newArray(int size) {
            return new EnumState[size];
        }
    };
}
