/*
 * Models a trait as an id, a ServiceInfo and three lists of attributes, commands and states, and
 * carries it between processes as a Parcelable. The Parcel constructor and writeToParcel use the
 * same field order, so a change to one must be made in the other. Lookups scan one list while
 * holding that list's monitor and return the first element whose id matches, or null.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.content.pm.ServiceInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TraitImpl implements Trait, Parcelable {
    public static final Parcelable.Creator<TraitImpl> CREATOR = new Parcelable.Creator<TraitImpl>() {
        @Override
        public final TraitImpl createFromParcel(Parcel in) {
            return new TraitImpl(in);
        }
        @Override
        public final TraitImpl[] newArray(int size) {
            return new TraitImpl[size];
        }
    };

    public final String id;
    public final ServiceInfo serviceInfo;
    public final ArrayList<Attribute> attributes = new ArrayList<>();
    public final ArrayList<Command> commands = new ArrayList<>();
    public final ArrayList<State> states = new ArrayList<>();

    /**
     * Reads the fields in exactly the order writeToParcel writes them; list items come back as
     * AttributeImpl, CommandImpl and StateImpl objects through those creators.
     */
    public TraitImpl(Parcel in) {
        id = in.readString();
        serviceInfo = in.readParcelable(ServiceInfo.class.getClassLoader());
        attributes.addAll(in.createTypedArrayList(AttributeImpl.CREATOR));
        commands.addAll(in.createTypedArrayList(CommandImpl.CREATOR));
        states.addAll(in.createTypedArrayList(StateImpl.CREATOR));
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final boolean isAvailable() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final State getState(String id) {
        // Linear search under the list lock; with duplicate ids the first one wins, and an unknown
        // or null id falls through to null.
        synchronized (states) {
            if (!states.isEmpty()) {
                for (State state : states) {
                    if (state.getId().equals(id)) {
                        return state;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public final Attribute getAttribute(String id) {
        synchronized (attributes) {
            if (!attributes.isEmpty()) {
                for (Attribute attr : attributes) {
                    if (attr.getId().equals(id)) {
                        return attr;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public final Command[] getCommands() {
        synchronized (commands) {
            // Returns a snapshot array, so callers can iterate it without holding the lock; the
            // zero-length argument lets toArray size the result, e.g. three commands give a
            // length-3 array.
            return commands.toArray(new Command[0]);
        }
    }

    @Override
    public final Command getCommand(String id) {
        synchronized (commands) {
            if (!commands.isEmpty()) {
                for (Command command : commands) {
                    if (command.getId().equals(id)) {
                        return command;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: id, service info, then attributes, commands and
        // states, each list written while holding the same monitor the lookups use.
        dest.writeString(id);
        dest.writeParcelable(serviceInfo, flags);
        synchronized (attributes) {
            dest.writeTypedList((java.util.List) attributes);
        }
        synchronized (commands) {
            dest.writeTypedList((java.util.List) commands);
        }
        synchronized (states) {
            dest.writeTypedList((java.util.List) states);
        }
    }

    @Override
    public final String toString() {
        return "TraitImpl{" +
                "id='" + id + '\'' +
                ", serviceInfo=" + serviceInfo +
                ", attributes=" + attributes +
                ", commands=" + commands +
                ", states=" + states +
                '}';
    }
}
