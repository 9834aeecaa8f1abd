/*
 * Exposes the Bluetooth 3D surround on/off "setting" of the BT_3D_SURROUND trait as a boolean
 * capability that can be read and written. All trait access runs on the IO dispatcher and goes
 * through getTrait, which caches the trait after the first successful repository lookup.
 * fetchState reads the "setting" state as a boolean and wraps it in a success. execute accepts
 * only a boolean payload, passes its value to the trait's "setSetting" command and echoes the
 * payload back on success. Lookup failures become INTERNAL_ERROR, while the command's own errors
 * are translated through ErrorTypeMappings.ErrorTypeResolver.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.bt3dsurround

import androidx.core.os.bundleOf
import app.tvcontrol.result.BoolSuccess
import app.tvcontrol.result.ErrorFailure as ErrorFailureCopy
import app.tvcontrol.result.ErrorTypeMappings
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
import app.capability2.DPadSetCapability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import app.commands.SetCommandSupplier as Bt3dSurroundSettingProvider
import repository.DeviceControlRepository

class Bt3dSurroundSettingCapability(repository: DeviceControlRepositoryImpl) :
    RemoteCapability.SimpleCapability {
    private val repository: DeviceControlRepository = repository

    override val name = CapabilityName.BT_3D_SURROUND_SETTING

    private val stateProvider = Bt3dSurroundSettingProvider()

    private val commandStore = DPadSetCapability()

    override val request: RemoteSource get() {
        return stateProvider
    }

    override val securityState: SecurityState get() {
        return commandStore
    }

    override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
        val trait = getTrait()
        // A trait that cannot be found counts as unavailable rather than raising an error.
        trait != null && trait.isAvailable
    }

    override suspend fun fetchState(): Any = withContext(Dispatchers.IO) {
        val trait = getTrait() ?: return@withContext ErrorFailureCopy(ErrorType.INTERNAL_ERROR)

        val stateName = "setting"
        val state = trait.getState(stateName)
        // The run block returns from withContext, so execution continues past here only with a
        // non-null state; the same pattern guards stateData below.
        state ?: run {
            Logger.instance.log("State is not found. stateName=$stateName")
            return@withContext ErrorFailureCopy(ErrorType.INTERNAL_ERROR)
        }

        // A state that exists but does not yield a boolean gives null here and is reported as an
        // internal error rather than coerced.
        val stateData = state.booleanValue
        stateData ?: run {
            Logger.instance.log("valueAsBoolean is failed.")
            return@withContext ErrorFailureCopy(ErrorType.INTERNAL_ERROR)
        }

        BoolSuccess(TypedValue.BoolValue(stateData))
    }

    override suspend fun sendCommand(): StateKey =
        StateKey("com.draratro.dtv.sonysystemservice.audiocontrol.trait.BT_3D_SURROUND", "setting")

    override suspend fun execute(command: Payload): Outcome.Response {
        return withContext(Dispatchers.IO) {
            // Any payload type other than BoolPayload is rejected with NOT_SUPPORTED before the
            // trait is looked up, so such requests never reach the repository.
            val state = (command as? Payload.TypedPayload.BoolPayload) ?: run {
                Logger.instance.log("request is not supported. command=$command")
                return@withContext Outcome.Response.ResponseFailure(
                    ErrorType.NOT_SUPPORTED
                )
            }

            val trait = getTrait() ?: return@withContext Outcome.Response.ResponseFailure(
                ErrorType.INTERNAL_ERROR
            )

            val commandName = "setSetting"
            val traitCommand = trait.getCommand(commandName) ?: run {
                Logger.instance.log("Command is not found. commandName=$commandName")
                return@withContext Outcome.Response.ResponseFailure(
                    ErrorType.INTERNAL_ERROR
                )
            }
            // The command receives a bundle with a single "enabled" entry holding the requested
            // boolean, e.g. a payload of true sends enabled=true.
            val result = traitCommand.execute(bundleOf(
                "enabled" to state.valueHolder.value
            ))

            // On success the requested value holder is echoed back rather than re-read from the
            // trait, so the response shows what was asked for, not a fresh state read.
            return@withContext if (result.isSuccess) {
                Outcome.Response.ResponseSuccess(
                    state.valueHolder
                )
            } else {
                // The command's own error type is mapped to this module's ErrorType, so command
                // failures can surface as codes other than INTERNAL_ERROR.
                Outcome.Response.ResponseFailure(
                    ErrorTypeMappings.ErrorTypeResolver.resolve(result.errorType)
                )
            }
        }
    }

    override val status: Toggle? get() = null

    private var cachedTrait: Trait? = null
    /**
     * Only a non-null lookup is kept in cachedTrait; a missing trait is looked up again on every
     * call.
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
}
