/*
 * Turns an enum payload naming a direction into a D-pad command sent through the device control
 * repository. A lazily shared flow builds one strategy on first use. It picks the V2 strategy if
 * its DPAD trait reports available, else the V1 strategy, which uses the navigation trait's DPAD
 * command. Both isAvailable and setDpad wait on that single replayed choice, so the choice is made
 * once per instance and never revisited. Each strategy caches the trait it looks up and turns
 * repository results into ReportSuccess or a mapped ReportFailure, with INTERNAL_ERROR as the
 * default.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.dpad

import androidx.core.os.bundleOf
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.capability2.DPadSetCapability
import logging.Logger
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.ErrorFailure as ErrorFailureDup
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.Payload as RemoteRequest
import app.tvcontrol.result.Outcome.Report as RemoteResponse
import app.tvcontrol.result.Outcome.Report.ReportFailure
import app.tvcontrol.result.Outcome.Report.ReportSuccess
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import repository.DeviceControlRepository
import command.PostCommandInfo
import app.tvcontrol.result.NotificationSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import java.util.concurrent.atomic.AtomicReference
import com.draratro.dtv.devicecontrolservice.core.trait.Trait as T2Trait

/** 十字キーを制御します。 */
class DPadCapability(
    deviceControlRepository: DeviceControlRepositoryImpl,
) : RemoteCapability.EnumCapability {
    private val repository: DeviceControlRepository = deviceControlRepository

    // Picks the V2 strategy when its trait is available, otherwise falls back to V1
    private val strategyFlow =
        flow {
            // Created inside the flow body, so no trait is queried until the first call to
            // isAvailable or setDpad collects the flow.
            val dcsV2Strategy = DcsV2Strategy(repository)

            // With SharingStarted.Lazily and a replay of 1, this single emission is kept, so later
            // first() calls receive the same strategy object together with any trait it has
            // already cached.
            emit(
                if (dcsV2Strategy.isAvailable()) {
                    dcsV2Strategy
                } else {
                    DcsV1Strategy(repository)
                },
            )
        }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1)

    override val name: CapabilityName get() = CapabilityName.D_PAD

    private val eventHandler = DPadSetCapability()
    private val metadataProvider = PostCommandInfo()

    /**
     * Availability comes from the chosen strategy; if V1 was picked, this is false when the
     * navigation trait does not list the DPAD command.
     */
    override suspend fun isAvailable(): Boolean = strategyFlow.first().isAvailable()

    /**
     * The D-pad has no readable state, so every fetch reports NOT_SUPPORTED.
     */
    override suspend fun fetchState(): Any = ErrorFailureDup(ErrorType.NOT_SUPPORTED)

    override val request: RemoteSource.ListSource get() = eventHandler

    override val securityState: SecurityState? get() = null

    override suspend fun sendCommand(): Any = NotificationSource.None

    override suspend fun execute(request: RemoteRequest): RemoteResponse =
        if (request is RemoteRequest.TypedPayload.EnumPayload) {
            // The payload value must equal a DPad commandName: for example "left" resolves to LEFT
            // and goes to setDpad, while any other value is logged and answered with
            // NOT_SUPPORTED.
            DPad
                .values()
                .firstOrNull { it.commandName == request.valueHolder.value }
                ?.let { setDpad(it) }
                ?: run {
                    Logger.warn("request is not supported. command=$request")
                    ReportFailure(ErrorType.NOT_SUPPORTED)
                }
        } else {
            Logger.warn("request is not supported. command=$request")
            ReportFailure(ErrorType.NOT_SUPPORTED)
        }

    override val status: Toggle get() = metadataProvider

    /**
     * Skips payload parsing and suspends until the strategy has been chosen.
     */
    suspend fun setDpad(dpad: DPad): RemoteResponse = strategyFlow.first().setDpad(dpad)

    private interface Strategy {
        suspend fun isAvailable(): Boolean

        suspend fun setDpad(dpad: DPad): RemoteResponse
    }

    private class DcsV1Strategy(
        repository: DeviceControlRepository,
    ) : Strategy {
        private val repository: DeviceControlRepository = repository

        /**
         * Holds the navigation trait once found; a miss stores null, so the next setDpad scans the
         * traits again.
         */
        private val cachedTrait: AtomicReference<Trait?> = AtomicReference()
        /**
         * A null lookup result is stored as null, so a failed command lookup is retried on the
         * next isAvailable call instead of staying cached.
         */
        private var commandNames: List<String>? = null

        override suspend fun isAvailable(): Boolean =
            withContext(Dispatchers.IO) {
                val commandNames =
                    this@DcsV1Strategy.commandNames ?: run {
                        val trait = "com.draratro.dtv.iot.trait.NAVIGATION"
                        repository.getCommands(trait).also { commands ->
                            this@DcsV1Strategy.commandNames = commands
                            if (commands == null) {
                                Logger.warn("Commands is not found. trait=$trait")
                            }
                        } ?: return@withContext false
                    }

                val commandName = "com.draratro.dtv.iot.command.DPAD"
                // True only if the navigation trait lists the DPAD command; an empty list yields
                // false.
                return@withContext commandNames.contains(commandName).also { contains ->
                    if (!contains) {
                        Logger.warn("Command is not found. commandName=$commandName")
                    }
                }
            }

        override suspend fun setDpad(dpad: DPad): RemoteResponse =
            withContext(Dispatchers.IO) {
                val trait =
                    cachedTrait.get() ?: run {
                        val traitName = "com.draratro.dtv.iot.trait.NAVIGATION"
                        // Scans every trait by name on a cache miss; if none matches, the result
                        // is INTERNAL_ERROR and nothing is sent.
                        repository.getTraits()
                            .firstOrNull { it.name == traitName }
                            .also {
                                if (it == null) {
                                    Logger.warn("Trait is not found. trait=%s", traitName)
                                }
                                cachedTrait.set(it)
                            }
                    } ?: return@withContext ReportFailure(ErrorType.INTERNAL_ERROR)

                // The direction travels as the "dpad" extra, so RIGHT sends "right"; on success
                // the same name is echoed back as an EnumValue.
                repository
                    .execute(
                        Command(
                            trait,
                            "com.draratro.dtv.iot.command.DPAD",
                            bundleOf("dpad" to dpad.commandName),
                        ),
                    ).let {
                        if (it.isSuccess) {
                            ReportSuccess(TypedValue.EnumValue(dpad.commandName))
                        } else {
                            // Error types missing from RESULT_ERROR_MAP fall back to
                            // INTERNAL_ERROR.
                            ReportFailure(ErrorTypeMappings.RESULT_ERROR_MAP[it.errorType] ?: ErrorType.INTERNAL_ERROR)
                        }
                    }
            }
    }

    private class DcsV2Strategy(
        repository: DeviceControlRepository,
    ) : Strategy {
        private val repository: DeviceControlRepository = repository

        /**
         * Shared by isAvailable and setDpad, so the trait fetched during the availability probe is
         * reused when sending.
         */
        private val cachedTrait: AtomicReference<T2Trait?> = AtomicReference()

        override suspend fun isAvailable(): Boolean =
            withContext(Dispatchers.IO) {
                val tvPowerCategory =
                    cachedTrait.get() ?: repository.getTrait("com.draratro.dtv.devicecontrolservice.trait.DPAD")
                        .also { trait ->
                            if (trait == null) {
                                Logger.warn(
                                    "Trait is not found. trait=%s",
                                    "com.draratro.dtv.devicecontrolservice.trait.DPAD",
                                )
                            }
                            cachedTrait.set(trait)
                        } ?: return@withContext false

                // The final answer comes from the trait's own availability, not merely from the
                // trait being found.
                tvPowerCategory.isAvailable()
            }

        override suspend fun setDpad(dpad: DPad): RemoteResponse =
            withContext(Dispatchers.IO) {
                val trait =
                    cachedTrait.get() ?: repository.getTrait("com.draratro.dtv.devicecontrolservice.trait.DPAD").apply {
                        if (this == null) {
                            Logger.warn(
                                "Trait is not found. trait=%s",
                                "com.draratro.dtv.devicecontrolservice.trait.DPAD",
                            )
                        }
                        cachedTrait.set(this)
                    } ?: return@withContext ReportFailure(ErrorType.INTERNAL_ERROR)

                val commandName = "dpad"
                val command =
                    trait.getCommand(commandName) ?: run {
                        Logger.warn("Command is not found. commandName=$commandName")
                        return@withContext ReportFailure(ErrorType.INTERNAL_ERROR)
                    }

                val result = command.execute(bundleOf(commandName to dpad.commandName))
                if (result.isSuccess) {
                    ReportSuccess(TypedValue.EnumValue(dpad.commandName))
                } else {
                    // V2 maps errors through BASE_RESULT_ERROR_MAP rather than the V1 map;
                    // unmapped types become INTERNAL_ERROR.
                    ReportFailure(ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR)
                }
            }
    }

    /** 十字キー */
    enum class DPad(
        val commandName: String,
    ) {
        /**
         * Each commandName is both the string matched in execute and the value sent to the device.
         */
        UP("up"),
        DOWN("down"),
        LEFT("left"),
        RIGHT("right"),
        BACK("back"),
        CENTER("center"),
    }
}
