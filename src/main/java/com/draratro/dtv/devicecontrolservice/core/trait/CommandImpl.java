/*
 * Holds a command id and its parameter list and moves them through a Parcel. The id string goes
 * first, then the list, written with writeTypedList and rebuilt with ParameterImpl.CREATOR, which
 * restores each element's concrete subclass from its kind tag. Lookup and serialization lock the
 * list, and execute throws on this side.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.draratro.dtv.devicecontrolservice.base.Result;

import java.util.ArrayList;
import java.util.Objects;

public class CommandImpl implements Command, Parcelable {
    public final String id;
    /**
     * This list is also the lock for getParameter and writeToParcel; code changing this public
     * list should hold the same lock.
     */
    public final ArrayList<ParameterImpl> parameters = new ArrayList<>();

    public CommandImpl(Parcel in) {
        this.id = Objects.requireNonNull(in.readString());

        final var parameters = in.createTypedArrayList(ParameterImpl.CREATOR);
        this.parameters.addAll(parameters);
    }

    @Override
    public final Parameter getParameter(String parameterId) {
        synchronized (this.parameters) {
            if (!this.parameters.isEmpty()) {
                for (final var parameter : this.parameters) {
                    final var id = parameter.getId();

                    if (id.equals(parameterId)) {
                        return parameter;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public final Result execute(Bundle arg) {
        throw new RuntimeException("Not supported in server side");
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    public final String toString() {
        return "CommandImpl{" +
                "id='" + this.id + '\'' +
                ", " + "parameters=" + this.parameters +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        synchronized (this.parameters) {
            dest.writeTypedList(this.parameters);
        }
    }

    public static final Creator<CommandImpl> CREATOR = new Creator<>() {
        @Override
        public CommandImpl createFromParcel(Parcel source) {
            return new CommandImpl(source);
        }

        @Override
        public CommandImpl[] newArray(int size) {
            return new CommandImpl[size];
        }
    };
}
