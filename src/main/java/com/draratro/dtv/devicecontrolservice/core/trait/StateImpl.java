/*
 * Moves a trait state across a Parcel as its id string only: writeToParcel writes it, and CREATOR
 * rebuilds the object through the Parcel constructor. Every value getter throws, since no value
 * travels with the state.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class StateImpl implements State, Parcelable {
    public final String id;

    public StateImpl(Parcel in) {
        // requireNonNull makes unparceling fail with NullPointerException on a null id, so getId
        // never returns null.
        this.id = Objects.requireNonNull(in.readString());
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final Boolean getBooleanValue() {
        // Throws for every caller; only getId, toString and the Parcelable methods work on this
        // class.
        throw new RuntimeException("Not supported in server side");
    }

    @Override
    public final String getStringValue() {
        throw new RuntimeException("Not supported in server side");
    }

    @Override
    public final Integer getIntegerValue() {
        throw new RuntimeException("Not supported in server side");
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "StateImpl{" +
                "id='" + id + '\'' +
                '}';
    }

    public static final Creator<StateImpl> CREATOR = new Creator<StateImpl>() {
        @Override
        public StateImpl createFromParcel(Parcel in) {
            return new StateImpl(in);
        }

        @Override
        public StateImpl[] newArray(int size) {
            return new StateImpl[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }
}
