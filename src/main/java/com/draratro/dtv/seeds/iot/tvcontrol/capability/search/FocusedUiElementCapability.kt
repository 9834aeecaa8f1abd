/*
 * Exposes the focused UI element of the voice search UI as a read-only capability: state is read
 * from a device-control trait, and commands are always refused. getTrait finds the trait through
 * the repository and keeps a found trait in the trait field, and both isAvailable and fetchState
 * go through it. fetchState turns a missing trait, a missing state or a non-string state into an
 * INTERNAL_ERROR failure, and otherwise wraps the string in a StructuredSuccess. sendCommand
 * returns a key made of the same trait and state names that fetchState reads.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.search

import app.tvcontrol.result.RemoteSource as CommandSupplier
import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.SecurityState as StateObserver
import app.tvcontrol.result.StructuredSuccess
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.capability2.NoneSecurityDisabledCapability as DefaultCommandSupplier
import repository.DeviceControlRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.commands.TrueFlagSupplier as DefaultToggle
import timber.log.Timber

class FocusedUiElementCapability(
    deviceControlRepositoryImpl: DeviceControlRepositoryImpl,
) : RemoteCapability.MarkerCapability {

    /**
     * Only getTrait calls the repository, and it uses it through the interface type.
     */
    private val deviceControlRepository: DeviceControlRepository = deviceControlRepositoryImpl

    override val name: CapabilityName = CapabilityName.FOCUSED_UI_ELEMENT

    override val request: CommandSupplier = DefaultCommandSupplier()

    override val status: Toggle = DefaultToggle()

    override val securityState: StateObserver?
        get() = null

    /**
     * Stays null until a lookup succeeds. A null result is not cached, so every call after a
     * failed lookup asks the repository again.
     */
    private var trait: Trait? = null

    // Looks up the voice search UI trait once and keeps it for later calls.
    private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
        trait?.let { return@withContext it }
        val traitName = "com.draratro.dtv.voicesearch.UI"
        val result = deviceControlRepository.getTrait(traitName)
        trait = result
        // The lookup failure is only logged here; callers still get the null and treat it as
        // unavailable or as an internal error.
        if (result == null) {
            Timber.d("Trait is not found. trait=$traitName")
        }
        return@withContext result
    }

    override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
        // A missing trait counts as unavailable, not as an error.
        getTrait()?.isAvailable ?: false
    }

    override suspend fun fetchState(): Any = withContext(Dispatchers.IO) {
        val trait = getTrait()
        if (trait == null) {
            return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
        }
        val stateName = "focusedUIElement"
        val state = trait.getState(stateName)
        if (state == null) {
            Timber.d("State is not found. stateName=$stateName")
            return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
        }

        // A null stringValue is logged as a non-string state and gives INTERNAL_ERROR, the same
        // failure as a missing trait or state.
        val stateValue = state.stringValue
        if (stateValue == null) {
            Timber.d("State is not String. state: $state")
            return@withContext ErrorFailure(ErrorType.INTERNAL_ERROR)
        }

        return@withContext StructuredSuccess(TypedValue.ObjectValue.StringValue(stateValue))
    }

    /**
     * These strings must stay in step with the trait name in getTrait and the state name in
     * fetchState.
     */
    override suspend fun sendCommand(): Any = StateKey("com.draratro.dtv.voicesearch.UI", "focusedUIElement")

    /**
     * Every payload is refused with NOT_SUPPORTED, so the element can only be read.
     */
    override suspend fun execute(payload: Payload): Outcome.Command2.CommandFailure =
        Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)
}
