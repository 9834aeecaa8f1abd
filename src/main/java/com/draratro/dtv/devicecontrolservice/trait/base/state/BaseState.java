/*
 * Holds a named, mutable state value and carries it across processes as a Parcelable, with
 * BaseState.CREATOR rebuilding the matching subclass. Each subclass writes an int type tag, then
 * calls up here for name and value, then appends its own fields. Reading consumes the tag in
 * getConcreteClass and the rest in the subclass constructor, in the same order.
 */
package com.draratro.dtv.devicecontrolservice.trait.base.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class BaseState<T> implements State<T>, Parcelable  {

    public static final BaseState<Object> NOOP = new BaseState<>("", null);

    /**
     * A Boolean travels as one byte; BooleanState compares it with BOOLEAN_TRUE, so any other byte
     * reads back as false.
     */
    protected static final byte BOOLEAN_FALSE = 0x01;
    protected static final byte BOOLEAN_TRUE = 0x00;

    /**
     * Tags are written first by each subclass and switched on in getConcreteClass; a new subclass
     * needs a tag in both places.
     */
    protected static final int TYPE_BOOLEAN = 0;
    protected static final int TYPE_INTEGER = 1;
    protected static final int TYPE_ENUM = 2;
    protected static final int TYPE_LONG = 3;

    protected final String name;

    protected T value;

    public BaseState(String name, T value) {
        this.name = Objects.requireNonNull(name);
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Booleans bypass writeValue so that BooleanState can read a bare byte.
        if (value instanceof Boolean) {
            dest.writeByte(((Boolean)value) ? BOOLEAN_TRUE : BOOLEAN_FALSE);
        } else {
            dest.writeValue(value);
        }
    }

    public static final Creator<BaseState> CREATOR = new Creator<BaseState>() {
        @Override
        public BaseState createFromParcel(Parcel in) {
            return getConcreteClass(in);
        }

        @Override
        public BaseState[] newArray(int size) {
            return new BaseState[size];
        }
    };

    /**
     * An unrecognised tag yields null and leaves the remaining bytes unread.
     */
    private static BaseState getConcreteClass(Parcel in) {
        switch (in.readInt()) {
            case TYPE_BOOLEAN:
                return new BooleanState(in);
            case TYPE_INTEGER:
                return new IntegerState(in);
            case TYPE_ENUM:
                return new EnumState(in);
            case TYPE_LONG:
                return new LongState(in);
            default:
                return null;
        }
    }
}
