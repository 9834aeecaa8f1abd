package app.tvcontrol.result

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName

sealed interface RemoteCapability {

    val name: CapabilityName

    val request: RemoteSource

    val securityState: SecurityState?

    suspend fun isAvailable(): Boolean

    /**
     * The notification source of the capability's state: a StateKey (v2), a DcsV1State (v1), a
     * CapabilityAvailable / CapabilityUnavailable marker, or a "no source" marker.
     */
    suspend fun sendCommand(): Any?

    /**
     * The current state: a Result2 success holding the value, or a failure holding the error.
     */
    suspend fun fetchState(): Any?

    suspend fun execute(payload: Payload): Outcome

    val status: Toggle?

    interface SimpleCapability : RemoteCapability

    interface MarkerCapability : RemoteCapability

    interface EnumCapability : RemoteCapability {

        /**
         * Narrows the request type, so callers get the list form without a cast.
         */
        override val request: RemoteSource.ListSource
    }

    interface IntCapability : RemoteCapability {

        /**
         * Narrows the request type, so callers get the count form without a cast.
         */
        override val request: RemoteSource.CountSource
    }
}
