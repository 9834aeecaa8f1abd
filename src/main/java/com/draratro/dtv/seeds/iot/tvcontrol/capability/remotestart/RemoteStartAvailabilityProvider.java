/*
 * Reports the remote-start options as the state values of the RemoteStart enum constants, in
 * declaration order. fetch reports exactly one command name, SET.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.remotestart;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;

import kotlin.coroutines.Continuation;

import app.tvcontrol.result.RemoteSource;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.SetsKt;

public final class RemoteStartAvailabilityProvider implements RemoteSource.ListSource {
    @Override
    public final java.util.Set<com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName> fetch() {
        // A one-element set holding SET, the only command name this provider reports.
        return SetsKt.setOf(CommandName.SET);
    }

    @Override
    public final Object fetchList(Continuation<? super List<String>> continuation) {
        // The continuation is unused, and the list is built and returned without suspending.
        RemoteStartCapability.RemoteStart[] values = RemoteStartCapability.RemoteStart.values();
        // One entry per constant. Example: two RemoteStart constants give a two-element list of
        // their state values, in declaration order.
        ArrayList destination = new ArrayList(values.length);
        for (RemoteStartCapability.RemoteStart remoteStart : values) {
            destination.add(remoteStart.getStateValue());
        }
        return destination;
    }
}
