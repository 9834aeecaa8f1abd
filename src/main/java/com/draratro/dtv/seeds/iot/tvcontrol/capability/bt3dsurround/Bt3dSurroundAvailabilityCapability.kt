/*
 * Exposes the Bluetooth 3D surround "availability" state of the BT_3D_SURROUND trait as a
 * read-only enum capability. isAvailable and fetchState both run on the IO dispatcher and reach
 * the trait through getTrait, which looks it up in the repository and then reuses it. fetchState
 * reads the "availability" string and returns it only if it matches an Availability entry;
 * otherwise it returns an internal-error failure. execute always reports NOT_SUPPORTED, so this
 * class never changes the state.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.bt3dsurround

import app.tvcontrol.result.EnumSuccess
import app.tvcontrol.result.ErrorFailure as ErrorFailureDup
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.capability2.PostCommandCapability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import repository.DeviceControlRepository

class Bt3dSurroundAvailabilityCapability(repository: DeviceControlRepositoryImpl) :
    RemoteCapability.EnumCapability {
    private val repository: DeviceControlRepository = repository

    override val name = CapabilityName.BT_3D_SURROUND_AVAILABILITY

    private val stateProvider = Bt3dSurroundAvailabilityProvider()

    private val commandStore = PostCommandCapability()

    override val request: RemoteSource.ListSource get() {
        return stateProvider
    }

    override val securityState: SecurityState get() {
        return commandStore
    }

    override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
        val trait = getTrait()
        // Available only when the trait is found and the trait itself reports available; a missing
        // trait gives false rather than an error.
        trait != null && trait.isAvailable
    }

    override suspend fun fetchState(): Any = withContext(Dispatchers.IO) {
        // Every failure step below (missing trait, missing state, non-string value, unknown value)
        // returns the same INTERNAL_ERROR failure, so callers cannot tell them apart; only the log
        // line differs.
        val trait = getTrait() ?: return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)

        val stateName = "availability"
        val state = trait.getState(stateName)
        if (state == null) {
            Logger.instance.log("State is not found. stateName=$stateName")
            return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
        }

        val dcsValue = state.stringValue
        if (dcsValue == null) {
            Logger.instance.log("valueAsString is failed.")
            return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
        }

        // Matching is exact and case-sensitive, e.g. "available" maps to AVAILABLE, but
        // "Available" finds nothing and takes the unsupported branch.
        val stateValue = Availability.values().find { it.dcsValue == dcsValue }
        if (stateValue == null) {
            Logger.instance.log("dcsValue is not supported. dcsValue=$dcsValue")
            return@withContext ErrorFailureDup(ErrorType.INTERNAL_ERROR)
        }

        // The matched entry's dcsValue equals the string read from the trait, so the raw trait
        // value is what gets returned.
        EnumSuccess(TypedValue.EnumValue(stateValue.dcsValue))
    }

    /**
     * Pairs the trait name used in getTrait with the "availability" state name read in fetchState.
     */
    override suspend fun sendCommand(): StateKey =
        StateKey("com.draratro.dtv.sonysystemservice.audiocontrol.trait.BT_3D_SURROUND", "availability")

    /**
     * Every payload is rejected without touching the trait.
     */
    override suspend fun execute(command: Payload): Outcome.Report =
        Outcome.Report.ReportFailure(ErrorType.NOT_SUPPORTED)

    override val status: Toggle? get() = null

    private var cachedTrait: Trait? = null
    /**
     * Only a successful lookup is cached; a null result stores nothing, so the next call queries
     * the repository again.
     */
    private suspend fun getTrait(): Trait? {
        cachedTrait?.let { return it }

        val traitName = "com.draratro.dtv.sonysystemservice.audiocontrol.trait.BT_3D_SURROUND"
        cachedTrait = repository.getTrait(traitName)
        return cachedTrait ?: run {
            Logger.instance.log("Trait is not found. traitName=$traitName")
            null
        }
    }

    /**
     * Lists the only dcsValue strings fetchState accepts; a value the trait reports that is not
     * listed here comes back as an internal error.
     */
    enum class Availability(val dcsValue: String) {
        AVAILABLE("available"),
        UNAVAILABLE_UNSUPPORTED_AUDIO_OUTPUT("unavailable_unsupported_audio_output"),
        UNAVAILABLE_UNSUPPORTED_BLUETOOTH_DEVICE("unavailable_unsupported_bluetooth_device"),
        UNAVAILABLE_MULTI_AUDIO_OUTPUT("unavailable_multi_audio_output"),
        ;
    }
}
