/*
 * Lets a remote client turn the TV picture on or off and read that state through a device control
 * repository, using one of two backend strategies. A lazily shared flow builds a DcsV2Strategy and
 * checks whether its trait is available. If not, it falls back to DcsV1Strategy. That choice is
 * made once and replayed to every later caller, and each public capability method awaits it and
 * delegates to it. Both strategies store a picture-off flag, so values are inverted on the way in
 * and out: a caller's true means the picture is shown.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.picture

import androidx.core.os.bundleOf
import app.tvcontrol.result.BoolSuccess
import app.tvcontrol.result.DcsV1State
import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import command.SetCommandInfo
import repository.DeviceControlRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger
import app.commands.TrueFlagSupplier as PictureToggle

class PictureCapability(
    deviceControlRepository: DeviceControlRepositoryImpl,
) : RemoteCapability.SimpleCapability {

    /**
     * Held as the DeviceControlRepository interface, so both strategies only use the repository
     * through that type.
     */
    private val deviceControlRepository: DeviceControlRepository = deviceControlRepository

    /**
     * Contract shared by both backends; getState yields BoolSuccess or ErrorFailure, and
     * getNotificationSource gives the key a listener subscribes to for picture-off changes.
     */
    interface Strategy {
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Any
        fun getNotificationSource(): Any
        suspend fun setPictureOff(command: Boolean): Outcome.Response
    }

    /**
     * Finds the trait by scanning the full trait list and builds generic Command objects. The
     * trait and the command-name list are cached after the first successful lookup.
     */
    class DcsV1Strategy(
        private val deviceControlRepository: DeviceControlRepository,
    ) : Strategy {
        /**
         * Stays null until a lookup succeeds, so a failed lookup is retried on the next call.
         */
        private var trait: Trait? = null
        private var commandNames: List<String>? = null

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.Default) {
            // Yields false when the command list could not be loaded, and also when the list lacks
            // the set command; only the second case logs here.
            getCommandNames()?.let { commandNames ->
                ("com.draratro.dtv.iot.command.SET_PICTURE_OFF" in commandNames)
                    .run {
                        if (!this) {
                            Logger.e("Command is not found. commandName=com.draratro.dtv.iot.command.SET_PICTURE_OFF")
                        }
                        this
                    }
            } ?: false
        }

        override suspend fun getState(): Any = withContext(Dispatchers.Default) {
            val state = deviceControlRepository.getState("com.draratro.dtv.iot.trait.PICTURE_OFF", "pictureOff")
            // Example: a stored pictureOff of true becomes BoolValue(false), meaning the picture
            // is not shown. A null or non-Boolean value becomes INTERNAL_ERROR.
            val isOff = state.value as? Boolean
            if (isOff != null) {
                BoolSuccess(TypedValue.BoolValue(!isOff))
            } else {
                Logger.e("v1State.value is not Boolean. v1State.value=${state.value}")
                ErrorFailure(ErrorType.INTERNAL_ERROR)
            }
        }

        override fun getNotificationSource(): Any = DcsV1State("pictureOff")

        override suspend fun setPictureOff(command: Boolean): Outcome.Response =
            withContext(Dispatchers.Default) {
                val trait = getTrait() ?: return@withContext Outcome.Response.ResponseFailure(
                    ErrorType.INTERNAL_ERROR
                )
                // The trait holds the picture-off flag, so the requested value is sent inverted.
                val dcsCommand = Command(
                    trait,
                    "com.draratro.dtv.iot.command.SET_PICTURE_OFF",
                    bundleOf("pictureOff" to !command)
                )
                // On success the requested value is echoed back rather than re-read from the
                // device. Error types missing from RESULT_ERROR_MAP become INTERNAL_ERROR.
                val result = deviceControlRepository.execute(dcsCommand)
                if (result.isSuccess) {
                    Outcome.Response.ResponseSuccess(TypedValue.BoolValue(command))
                } else {
                    Outcome.Response.ResponseFailure(
                        ErrorTypeMappings.RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                    )
                }
            }

        private suspend fun getCommandNames(): List<String>? = withContext(Dispatchers.Default) {
            // A non-null list, even an empty one, is kept for later calls; a null result is not
            // cached, so the repository is queried again next time.
            commandNames?.let { return@withContext it }
            commandNames = deviceControlRepository.getCommands("com.draratro.dtv.iot.trait.PICTURE_OFF")
            commandNames ?: run {
                Logger.e("Commands is not found. trait=com.draratro.dtv.iot.trait.PICTURE_OFF")
                null
            }
        }

        private suspend fun getTrait(): Trait? = withContext(Dispatchers.Default) {
            trait?.let { return@withContext it }
            // Uses the first trait whose name matches exactly.
            trait = deviceControlRepository.getTraits()
                .find { it.name == "com.draratro.dtv.iot.trait.PICTURE_OFF" }
            trait ?: run {
                Logger.e("Trait is not found. trait=com.draratro.dtv.iot.trait.PICTURE_OFF")
                null
            }
        }
    }

    /**
     * Fetches the trait directly by its identifier and runs commands obtained from the trait
     * itself.
     */
    class DcsV2Strategy(
        private val deviceControlRepository: DeviceControlRepository,
    ) : Strategy {
        private var trait: com.draratro.dtv.devicecontrolservice.core.trait.Trait? = null

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.Default) {
            // True only when the trait is found and it reports itself available.
            getTrait()?.isAvailable() == true
        }

        override suspend fun getState(): Any = withContext(Dispatchers.Default) {
            val trait: com.draratro.dtv.devicecontrolservice.core.trait.Trait = getTrait() ?: return@withContext ErrorFailure(
                ErrorType.INTERNAL_ERROR
            )
            val state = trait.getState("pictureOff")
            // Two separate failure paths both map to INTERNAL_ERROR: the state is missing, or it
            // has no boolean value.
            if (state == null) {
                Logger.e("State is not found. stateName=pictureOff")
                ErrorFailure(ErrorType.INTERNAL_ERROR)
            } else {
                val isOff = state.booleanValue
                if (isOff == null) {
                    Logger.e("state is not Boolean . state=$state")
                    ErrorFailure(ErrorType.INTERNAL_ERROR)
                } else {
                    BoolSuccess(TypedValue.BoolValue(!isOff))
                }
            }
        }

        /**
         * The trait name here differs from the one DcsV1Strategy reads and writes, so listeners
         * subscribe to whichever backend was chosen.
         */
        override fun getNotificationSource(): Any = StateKey(
            "com.draratro.dtv.devicecontrolservice.trait.PICTURE_OFF",
            "pictureOff"
        )

        override suspend fun setPictureOff(command: Boolean): Outcome.Response =
            withContext(Dispatchers.Default) {
                val trait = getTrait() ?: return@withContext Outcome.Response.ResponseFailure(
                    ErrorType.INTERNAL_ERROR
                )
                // The command is looked up on every call; only the trait is cached.
                val dcsCommand = trait.getCommand("setPictureOff")
                if (dcsCommand == null) {
                    Logger.e(
                        "Command is not found. commandName=%s",
                        "setPictureOff"
                    )
                    Outcome.Response.ResponseFailure(ErrorType.INTERNAL_ERROR)
                } else {
                    // Sends the inverted value, so a request of true sends false under the "on"
                    // key.
                    val result = dcsCommand.execute(bundleOf("on" to !command))
                    if (result.isSuccess) {
                        Outcome.Response.ResponseSuccess(TypedValue.BoolValue(command))
                    } else {
                        // Errors are mapped through BASE_RESULT_ERROR_MAP here, unlike the v1
                        // path, and unmapped types become INTERNAL_ERROR.
                        Outcome.Response.ResponseFailure(
                            ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                        )
                    }
                }
            }

        private suspend fun getTrait(): com.draratro.dtv.devicecontrolservice.core.trait.Trait? =
            withContext(Dispatchers.Default) {
                // Same caching rule as the v1 lookup: only a found trait is kept, and a miss is
                // retried.
                trait?.let { return@withContext it }
                trait = deviceControlRepository.getTrait("com.draratro.dtv.devicecontrolservice.trait.PICTURE_OFF")
                trait ?: run {
                    Logger.e("Trait is not found. trait=com.draratro.dtv.devicecontrolservice.trait.PICTURE_OFF")
                    null
                }
            }
    }

    // Uses the DCS v2 trait when it is available, otherwise falls back to DCS v1.
    private val strategy = flow<Strategy> {
        // With SharingStarted.Lazily and a replay of 1, this block runs only once, at the first
        // collection. If the v2 trait is unavailable at that moment, v1 is used for the lifetime
        // of this capability.
        val dcsV2Strategy = DcsV2Strategy(deviceControlRepository)
        emit(
            if (dcsV2Strategy.isAvailable()) {
                dcsV2Strategy
            } else {
                DcsV1Strategy(deviceControlRepository)
            }
        )
    }.shareIn(CoroutineScope(Dispatchers.Default), SharingStarted.Lazily, 1)

    override val name: CapabilityName = CapabilityName.PICTURE
    override val request: RemoteSource = SetCommandInfo()
    override val securityState: SecurityState?
        get() = null

    /**
     * Returns the chosen strategy's notification key instead of issuing a device command.
     */
    override suspend fun sendCommand(): Any {
        return strategy.first().getNotificationSource()
    }

    override suspend fun isAvailable(): Boolean {
        // Each call awaits the shared strategy choice, which suspends until the first selection
        // has finished.
        return strategy.first().isAvailable()
    }

    override suspend fun fetchState(): Any {
        return strategy.first().getState()
    }

    /**
     * Only a boolean payload is accepted, and its value means picture shown. Any other payload
     * type is answered with NOT_SUPPORTED without touching the device.
     */
    override suspend fun execute(request: Payload): Outcome.Response {
        if (request is Payload.TypedPayload.BoolPayload) {
            return setPictureOff(request.valueHolder.value)
        } else {
            Logger.e("request is not supported. command=$request")
            return Outcome.Response.ResponseFailure(com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType.NOT_SUPPORTED)
        }
    }

    override val status: Toggle = PictureToggle()

    /**
     * Public entry point that execute also uses. A true argument shows the picture; the strategy
     * inverts it before writing the picture-off flag.
     */
    suspend fun setPictureOff(command: Boolean): Outcome.Response {
        return strategy.first().setPictureOff(command)
    }
}
