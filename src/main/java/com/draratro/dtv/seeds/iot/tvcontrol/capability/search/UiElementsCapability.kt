/*
 * Exposes the uiElements state of the voice-search UI trait as a string and accepts no commands.
 * fetchState goes from the trait to the state to its string value. A gap at any of these steps is
 * logged and returned as an INTERNAL_ERROR failure, and success wraps the string in a StringValue.
 * sendCommand returns the key made of the same trait and state names. isAvailable and fetchState
 * share the trait cached by getTrait.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.search

import app.tvcontrol.result.RemoteCapability as Capability
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.Toggle as RemoteRequest
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.RemoteSource as Support
import app.tvcontrol.result.TypedValue
import app.tvcontrol.result.ErrorFailure as ValueFailure
import app.tvcontrol.result.StructuredSuccess as ValueSuccess
import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import repository.DeviceControlRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger as Logger2
import app.capability2.DPadSetCapability
import app.capability2.NoneSecurityDisabledCapability

class UiElementsCapability(
    repository: DeviceControlRepositoryImpl
) : Capability.MarkerCapability {

    private val repository: DeviceControlRepository = repository

    /**
     * Null until a lookup finds the trait, and then kept for the life of the object.
     */
    private var cachedTrait: Trait? = null

    override val name: CapabilityName = CapabilityName.UI_ELEMENTS

    override val request: Support = NoneSecurityDisabledCapability()

    override val securityState: SecurityState = DPadSetCapability()

    override suspend fun isAvailable(): Boolean {

        return withContext(Dispatchers.IO) {
            getTrait()?.isAvailable ?: false
        }
    }

    /**
     * Every payload is refused with NOT_SUPPORTED, so this capability is read-only.
     */
    override suspend fun execute(payload: Payload): Outcome.Command2.CommandFailure {

        return Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)
    }

    override val status: RemoteRequest? get() = null

    /**
     * These trait and state names match the ones that getTrait and fetchState read.
     */
    override suspend fun sendCommand(): Any = StateKey("com.draratro.dtv.voicesearch.UI", "uiElements")

    override suspend fun fetchState(): Any {

        return withContext(Dispatchers.IO) {

            // return@withContext leaves only the IO block, which makes the failure the value that
            // fetchState returns.
            val trait = getTrait() ?: return@withContext ValueFailure(ErrorType.INTERNAL_ERROR)

            val state = trait.getState("uiElements")

            if (state == null) {
                Logger2.e("State is not found. stateName=%s" , "uiElements")
                return@withContext ValueFailure(ErrorType.INTERNAL_ERROR)
            }

            // stringValue is null when the state holds something other than a string, and that
            // case is reported as an error below.
            val stateValue = state.stringValue

            if (stateValue == null) {
                Logger2.e("State is not String. state: %s" , state)
                return@withContext ValueFailure(ErrorType.INTERNAL_ERROR)
            }

            ValueSuccess(
                TypedValue.ObjectValue.StringValue(
                    stateValue
                )
            )
        }
    }

    // The trait is looked up again on each call until it has been found once.
    private suspend fun getTrait(): Trait? {

        return withContext(Dispatchers.IO) {

            // let runs on this only to give the elvis a block that loads, logs and stores the
            // trait.
            val trait = cachedTrait ?: let {

                val loadedTrait =
                    repository.getTrait("com.draratro.dtv.voicesearch.UI")

                if (loadedTrait == null) {
                    Logger2.e("Trait is not found. trait=%s", "com.draratro.dtv.voicesearch.UI")
                }

                cachedTrait = loadedTrait
                loadedTrait
            }

            trait
        }
    }
}
