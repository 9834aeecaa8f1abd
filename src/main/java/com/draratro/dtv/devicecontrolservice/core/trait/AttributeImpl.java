/*
 * Moves an attribute across a Parcel as its id alone: writeToParcel writes one string, and CREATOR
 * rebuilds the object through the Parcel constructor. Both sides must change together if fields
 * are added. The value accessors throw because no value travels with this object.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class AttributeImpl implements Attribute, Parcelable {
    public final String id;

    public AttributeImpl(Parcel in) {
        // A null id in the parcel fails here with NullPointerException, so every instance has a
        // non-null id.
        this.id = Objects.requireNonNull(in.readString());
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final Boolean getBooleanValue() {
        throw new RuntimeException("Not supported in server side");
    }

    @Override
    public final Parcelable[] getValues() {
        throw new RuntimeException("Not supported in server side");
    }

    @Override
    public final int describeContents() {
        throw new RuntimeException("Not supported in server side");
    }

    @Override
    public final String toString() {
        return "AttributeImpl{" +
                "id='" + id + '\'' +
                '}';
    }

    public static final Creator<AttributeImpl> CREATOR = new Creator<AttributeImpl>() {
        @Override
        public AttributeImpl createFromParcel(Parcel in) {
            return new AttributeImpl(in);
        }

        @Override
        public AttributeImpl[] newArray(int size) {
            return new AttributeImpl[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }
}
