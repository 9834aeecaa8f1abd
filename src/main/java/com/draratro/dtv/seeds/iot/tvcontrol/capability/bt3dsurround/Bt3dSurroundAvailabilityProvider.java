/*
 * Reports the Bt3dSurround availability options as their DCS string values, listed in the
 * Availability enum's declaration order. fetch reports no command names.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.bt3dsurround;

import kotlin.coroutines.Continuation;

import app.tvcontrol.result.RemoteSource;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptySet;

public final class Bt3dSurroundAvailabilityProvider implements RemoteSource.ListSource {
    @Override
    public final java.util.Set<com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName> fetch() {
        // Always an empty set, so no command names are reported for this capability.
        return EmptySet.INSTANCE;
    }

    @Override
    public final Object fetchList(Continuation<? super List<String>> continuation) {
        // fetchList ignores the continuation and returns its result directly, without suspending.
        Bt3dSurroundAvailabilityCapability.Availability[] values = Bt3dSurroundAvailabilityCapability.Availability.values();
        // Presized to the number of constants. Example: three Availability constants yield three
        // strings, in declaration order.
        ArrayList destination = new ArrayList(values.length);
        for (Bt3dSurroundAvailabilityCapability.Availability availability : values) {
            destination.add(availability.getDcsValue());
        }
        return destination;
    }
}
