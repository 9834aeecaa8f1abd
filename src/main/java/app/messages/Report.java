/*
 * Pairs a list of changed capability names with a list of capability states, and gives both
 * value-style equality, hashing and text.
 */
package app.messages;

import app.statereport.CapabilityState;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Report {
    public final List<CapabilityName> changes;
    public final List<CapabilityState> states;

    /**
     * Both lists are kept by reference, so later edits by the caller change this report and its
     * hash. Either list may be null.
     */
    public Report(List changes, ArrayList states) {
        this.changes = changes;
        this.states = states;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Report)) {
            return false;
        }
        Report report = (Report) other;
        if (!Intrinsics.areEqual(this.changes, report.changes) || !Intrinsics.areEqual(this.states, report.states)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        List<CapabilityName> list = this.changes;
        int statesHash = 0;
        // A null list hashes to 0. A report with both lists null hashes to 0, and one with only
        // changes set hashes to changes.hashCode()*31.
        int changesHash = (list == null ? 0 : list.hashCode()) * 31;
        List<CapabilityState> states = this.states;
        if (states != null) {
            statesHash = states.hashCode();
        }
        return changesHash + statesHash;
    }

    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder("Report(changes=");
        b.append(this.changes);
        b.append(", states=");
        b.append(this.states);
        b.append(')');
        return b.toString();
    }
}
