package app.tvcontrol.result;

import kotlin.coroutines.Continuation;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName;

public interface RemoteCapability {

    CapabilityName getName();

    RemoteSource getRequest();

    SecurityState getSecurityState();

    /**
     * These suspend-style methods return either their result or the coroutine suspension marker,
     * and resume through the continuation.
     */
    Object isAvailable(Continuation<? super Boolean> continuation);

    Object sendCommand(Continuation<Object> continuation);

    Object fetchState(Continuation<? super Result2> continuation);

    Object execute(Payload payload, Continuation<? super Outcome> continuation);

    Toggle getStatus();

    interface SimpleCapability extends RemoteCapability {
    }

    interface MarkerCapability extends RemoteCapability {
    }

    interface EnumCapability extends RemoteCapability {

        /**
         * Narrows the request type, so callers get the list form without a cast.
         */
        RemoteSource.ListSource getRequest();
    }

    interface IntCapability extends RemoteCapability {

        /**
         * Narrows the request type, so callers get the count form without a cast.
         */
        RemoteSource.CountSource getRequest();
    }
}
