/*
 * Exposes the TV's mute control as a remote capability by forwarding each call to one of two
 * strategies that use the device control repository. When the object is built, a shared flow
 * starts at once and picks DcsV2Strategy if its availability check passes, or DcsV1Strategy
 * otherwise. It replays that one pick to every later caller, so all calls reach the same strategy
 * instance. execute accepts only boolean payloads and routes them to setMute. Each strategy looks
 * up its speaker trait or command list on first use, on the IO dispatcher, and keeps it in a
 * mutable field.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.mute

import androidx.core.os.bundleOf
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome.Response
import app.tvcontrol.result.Payload
import app.tvcontrol.result.ErrorTypeMappings.RESULT_ERROR_MAP
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.ErrorFailure as StateFailure
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.BoolSuccess as StateSuccess
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import app.commands.SetCommandSupplier as RemoteSourceImpl
import app.commands.TrueFlagSupplier as ToggleImpl
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.lanvevik.LanveVikCapabilityHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import logging.Logger
import repository.DeviceControlRepository

class MuteCapability(private val deviceControlRepository: DeviceControlRepositoryImpl) :
    RemoteCapability.SimpleCapability {
    override val name: CapabilityName = CapabilityName.MUTE
    override val request: RemoteSource = RemoteSourceImpl()
    override val status: Toggle = ToggleImpl()
    override val securityState: SecurityState = LanveVikCapabilityHandler()
    // DCSの分岐をキャッシュする
    private val strategy = flow {
        val v2 = DcsV2Strategy(deviceControlRepository)
        // The DcsV2Strategy instance that is kept already has its trait cached from this check. A
        // DcsV1Strategy is created fresh with nothing cached, so its first isAvailable call does
        // the lookup.
        val selected = if (v2.isAvailable()) v2 else DcsV1Strategy(deviceControlRepository)
        emit(selected)
    }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Eagerly, replay = 1)

    override suspend fun isAvailable(): Boolean {
        // This repeats the chosen strategy's check on every call. For DcsV2Strategy only the
        // command list and the trait's isAvailable flag are read again, because the trait is
        // already cached.
        return strategy.first().isAvailable()
    }

    override suspend fun fetchState(): Any = strategy.first().getState()

    /**
     * Returns the strategy's state key (DcsV1State or StateKey), not the result of a command.
     */
    override suspend fun sendCommand(): Any = strategy.first().stateKey()

    /**
     * Only a BoolPayload is handled, and its value is the requested mute flag. Any other payload
     * is logged and answered with NOT_SUPPORTED without reaching the strategy.
     */
    override suspend fun execute(request: Payload): Response {
        return when (request) {
            is Payload.TypedPayload.BoolPayload -> setMute(request.valueHolder.value)
            else -> {
                Logger.e("request is not supported. command=$request")
                return Response.ResponseFailure(ErrorType.NOT_SUPPORTED)
            }
        }
    }

    /**
     * ミュート切替コマンドを実行します。
     *
     * @param mute 消音する場合は true
     * @return コマンドの実行結果
     */
    suspend fun setMute(mute: Boolean): Response = strategy.first().setMute(mute)

    /**
     * getState returns either StateFailure or StateSuccess, typed as Any. setMute returns a
     * Response that echoes the requested value when it succeeds.
     */
    interface Strategy {
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Any
        fun stateKey(): Any
        suspend fun setMute(mute: Boolean): Response
    }

    class DcsV1Strategy(val deviceControlRepository: DeviceControlRepository) : Strategy {
        /**
         * A null value in these fields means the lookup has not succeeded yet, so the next call
         * queries the repository again.
         */
        var trait: Trait? = null
        var commandNames: List<String>? = null

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            val commandNames = commandNames
                ?: run {
                    val traitName = "com.draratro.dtv.iot.trait.SPEAKER"
                    // If getCommands returns null, the error is logged and the field is set back
                    // to its current null. The method then returns false, and a later call tries
                    // again.
                    this@DcsV1Strategy.commandNames =
                        deviceControlRepository.getCommands(traitName)
                            ?: run {
                                Logger.e("Commands is not found. trait=$traitName")
                                commandNames
                            }
                    this@DcsV1Strategy.commandNames
                } ?: return@withContext false

            val commandName = "com.draratro.dtv.iot.command.SET_MUTE"
            // The command must match the SET_MUTE name exactly. If the trait lists only other
            // commands, the result is false.
            commandNames.any { it == commandName }.also {
                if (!it) {
                    Logger.e("Command is not found. commandName=$commandName")
                }
            }
        }

        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val v1State = deviceControlRepository.getState(
                "com.draratro.dtv.iot.trait.SPEAKER",
                "mute"
            )
            // If the stored value is null or not a Boolean, the result is INTERNAL_ERROR. For
            // example, a value of 1 fails the check here.
            val mute = v1State.value as? Boolean
            if (mute == null) {
                Logger.e("v1State.value is not Boolean. v1State.value=${v1State.value}")
                return@withContext StateFailure(ErrorType.INTERNAL_ERROR)
            }
            StateSuccess(TypedValue.BoolValue(mute))
        }

        override fun stateKey(): Any = DcsV1State("mute")

        override suspend fun setMute(mute: Boolean): Response = withContext(Dispatchers.IO) {
            val trait = trait
                ?: run {
                    val traitName = "com.draratro.dtv.iot.trait.SPEAKER"
                    // The speaker trait is found by name in the full trait list. If it is missing,
                    // the method returns from withContext at once and the field stays null, so the
                    // next call searches again.
                    this@DcsV1Strategy.trait = deviceControlRepository.getTraits().firstOrNull {
                        it.name == traitName
                    } ?: run {
                        Logger.e("Trait is not found. trait=$traitName")
                        return@withContext Response.ResponseFailure(ErrorType.INTERNAL_ERROR)
                    }

                    return@run this@DcsV1Strategy.trait
                }

            val commandName = "com.draratro.dtv.iot.command.SET_MUTE"
            // DcsV1Strategy passes the flag under the key "on", while DcsV2Strategy passes it
            // under "mute".
            val command = Command(trait, commandName, bundleOf("on" to mute))
            val result = deviceControlRepository.execute(command = command)
            if (result.isSuccess) {
                Response.ResponseSuccess(TypedValue.BoolValue(mute))
            } else {
                // An error type that is not in RESULT_ERROR_MAP falls back to INTERNAL_ERROR.
                Response.ResponseFailure(RESULT_ERROR_MAP[result.errorType]?: ErrorType.INTERNAL_ERROR)
            }
        }
    }

    class DcsV2Strategy(val deviceControlRepository: DeviceControlRepository) : Strategy {
        /**
         * This is the core trait type, separate from the wrapper Trait used by DcsV1Strategy.
         */
        var trait: com.draratro.dtv.devicecontrolservice.core.trait.Trait? = null

        /**
         * The result is true only if three things hold: the trait is found, it has a command with
         * id "setMute", and its own isAvailable is true. A missing command returns false without
         * reading that flag.
         */
        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            val trait = trait
                ?: run {
                    val traitName = "com.draratro.dtv.devicecontrolservice.trait.SPEAKER"
                    this@DcsV2Strategy.trait = deviceControlRepository.getTrait(traitName)
                    // A failed lookup leaves the field null, so the next call that needs the trait
                    // tries again.
                    if (this@DcsV2Strategy.trait == null) {
                        Logger.e("Trait is not found. trait=$traitName")
                    }

                    return@run this@DcsV2Strategy.trait
                } ?: return@withContext false

            val commandNames = trait.getCommands().map { it.id }
            val commandName = "setMute"
            val isCommandAvairable = commandNames.any { it == commandName }.also {
                if (!it) {
                    Logger.e("Command is not found. commandName=${commandName}")
                }
            }
            if (!isCommandAvairable) {
                return@withContext false
            }

            return@withContext trait.isAvailable
        }

        /**
         * It resolves the trait the same way as isAvailable. A missing trait, a missing "mute"
         * state and a non-boolean value each lead to a separate log line, but all three return
         * INTERNAL_ERROR.
         */
        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val trait = trait
                ?: run {
                    val traitName = "com.draratro.dtv.devicecontrolservice.trait.SPEAKER"
                    this@DcsV2Strategy.trait = deviceControlRepository.getTrait(traitName)
                    if (this@DcsV2Strategy.trait == null) {
                        Logger.e("Trait is not found. trait=$traitName")
                    }

                    return@run this@DcsV2Strategy.trait
                }
                ?: return@withContext StateFailure(ErrorType.INTERNAL_ERROR)

            val stateName = "mute"
            val state = trait.getState(stateName)
            if (state == null) {
                Logger.e("State is not found. stateName=${stateName}")
                return@withContext StateFailure(ErrorType.INTERNAL_ERROR)
            }
            val mute = state.booleanValue
            if (mute == null) {
                Logger.e("state is not Boolean. state=${state}")
                return@withContext StateFailure(ErrorType.INTERNAL_ERROR)
            }

            StateSuccess(TypedValue.BoolValue(mute))
        }

        /**
         * This key pairs the core speaker trait name with the "mute" state, while the
         * DcsV1Strategy key names only the state.
         */
        override fun stateKey(): Any =
            StateKey("com.draratro.dtv.devicecontrolservice.trait.SPEAKER", "mute")

        override suspend fun setMute(mute: Boolean): Response = withContext(Dispatchers.IO) {
            val trait = trait
                ?: run {
                    val traitName = "com.draratro.dtv.devicecontrolservice.trait.SPEAKER"
                    this@DcsV2Strategy.trait = deviceControlRepository.getTrait(traitName)
                    if (this@DcsV2Strategy.trait == null) {
                        Logger.e("Trait is not found. trait=$traitName")
                    }

                    return@run this@DcsV2Strategy.trait
                }
                ?: return@withContext Response.ResponseFailure(ErrorType.INTERNAL_ERROR)

            val commandName = "setMute"
            // The command is fetched by its id from the cached trait. If it is absent, the result
            // is a failure even when the trait was found.
            val command = trait.getCommand(commandName)
            if (command == null) {
                Logger.e("Command is not found. commandName=${commandName}")
                return@withContext Response.ResponseFailure(ErrorType.INTERNAL_ERROR)
            }

            val result = command.execute(bundleOf("mute" to mute))
            if (result.isSuccess) {
                // On success the requested value is returned as is; the device state is not read
                // again.
                Response.ResponseSuccess(TypedValue.BoolValue(mute))
            } else {
                // This uses BASE_RESULT_ERROR_MAP, not the RESULT_ERROR_MAP used by DcsV1Strategy.
                // Error types that are not in the map become INTERNAL_ERROR.
                Response.ResponseFailure(ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR)
            }
        }
    }
}
