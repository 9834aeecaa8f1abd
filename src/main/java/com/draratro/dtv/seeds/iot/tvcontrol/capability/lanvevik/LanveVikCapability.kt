/*
 * Exposes a GUI shortcut capability that takes an enum payload naming a screen and forwards it to
 * the device control service. The first call that needs a strategy starts the shared flow, which
 * probes the V2 trait and emits either the V2 or the V1 strategy. Each strategy builds a command
 * with a "gui" bundle entry, runs it, and maps the service result to a success report echoing the
 * value or to a failure report. Each strategy also keeps its trait or command list after the first
 * non-null lookup, so later calls skip the repository query.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.lanvevik

import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.tvcontrol.result.NotificationSource
import app.lanvevik.LanveVikCapabilityHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger
import app.tvcontrol.result.ErrorFailure as Failure
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.Payload
import app.tvcontrol.result.ErrorTypeMappings.RESULT_ERROR_MAP
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import repository.DeviceControlRepository
import tvcontrol.commands.DisabledFlag as ToggleHandler
import androidx.core.os.bundleOf

class LanveVikCapability(deviceControlRepository: DeviceControlRepositoryImpl) : RemoteCapability.EnumCapability {
    private val deviceControlRepository: DeviceControlRepository = deviceControlRepository

    // Prefers the V2 service trait and falls back to the V1 navigation trait when V2 is unavailable.
    private val strategy = flow { 
        // This block runs only once, on first collection. With Lazily and a replay of 1, later
        // first() calls get the same strategy without probing again, so the V1/V2 choice is never
        // revisited while this instance lives.
        val strategyV2 = DcsV2Strategy(this@LanveVikCapability.deviceControlRepository)
        // The V2 probe caches its trait inside strategyV2, so when V2 is emitted its first command
        // reuses that lookup.
        if (strategyV2.isAvailable().not()) {
            val strategyV1 = DcsV1Strategy(this@LanveVikCapability.deviceControlRepository)
            emit(strategyV1)
        } else {
            emit(strategyV2)
        }
    }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1)

    override val name = CapabilityName.GUI_SHORTCUT
    private val handler = LanveVikCapabilityHandler()
    private val toggle = ToggleHandler()

    /**
     * V1 is emitted without checking its own availability, so this can still be false after the
     * fallback, for example when the navigation trait lacks the shortcut command.
     */
    override suspend fun isAvailable(): Boolean {
        return strategy.first().isAvailable()
    }

    suspend fun setLanveVik(lanveVik: LanveVik): Outcome.Report {
        return strategy.first().setLanveVik(lanveVik)
    }

    /**
     * No current state is read back; every call reports NOT_SUPPORTED.
     */
    override suspend fun fetchState(): Any = Failure(ErrorType.NOT_SUPPORTED)

    override val request: RemoteSource.ListSource
        get() = handler
    override val status: Toggle
        get() = toggle
    override val securityState: SecurityState?
        get() = null

    override suspend fun sendCommand(): Any = NotificationSource.None

    override suspend fun execute(command: Payload): Outcome.Report {
        return when (command) {
            is Payload.TypedPayload.EnumPayload -> {
                // Matching is exact and case-sensitive. "guide" gives GUIDE, while "Guide" or
                // "menu" gives null and the NOT_SUPPORTED failure below.
                val lanveVik = LanveVik.values()
                    .find { it.value == command.valueHolder.value }

                if (lanveVik == null) {
                    Logger.warning("request is not supported. command=%s", command)
                    return Outcome.Report.ReportFailure(ErrorType.NOT_SUPPORTED)
                }

                // This report from the chosen strategy becomes the result of execute.
                setLanveVik(lanveVik)
            }

            else -> {
                // Any payload that is not an enum payload is rejected here without touching the
                // strategy.
                Logger.warning("request is not supported. command=%s", command)
                Outcome.Report.ReportFailure(ErrorType.NOT_SUPPORTED)
            }
        }
    }

    /**
     * Each value is sent as the "gui" bundle entry and echoed back as the EnumValue of a
     * successful report.
     */
    enum class LanveVik(val value: String) {
        HOME("home"),
        GUIDE("guide")
    }

    interface Strategy {
        suspend fun isAvailable(): Boolean
        suspend fun setLanveVik(lanveVik: LanveVik): Outcome.Report
    }
    class DcsV1Strategy(private val deviceControlRepository: DeviceControlRepository) : Strategy {
        /**
         * Cached once a lookup returns non-null. A null result is not kept, so the next call
         * queries the repository again.
         */
        private var trait: Trait? = null
        private var commandNames: List<String>? = null

        override suspend fun isAvailable(): Boolean {
            return withContext(Dispatchers.IO) {
                val commands = getCommandNames()

                if (commands == null) {
                    return@withContext false
                }

                // An exact string match against the command names registered under the navigation
                // trait.
                val isExists = commands.contains(GUI_SHORTCUT)
                if (!isExists) {
                    Logger.warning("Command is not found. commandName=$GUI_SHORTCUT")
                }
                isExists
            }
        }

        override suspend fun setLanveVik(gui: LanveVik): Outcome.Report =
            withContext(Dispatchers.IO) {
                // Without the trait no command is built, and the repository is never called.
                val trait = getTrait()
                    ?: return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)

                val command = Command(
                    trait,
                    GUI_SHORTCUT,
                    bundleOf(
                        "gui" to gui.value
                    )
                )

                val result = deviceControlRepository.execute(command)
                if (result.isSuccess) {
                    val enumValue = TypedValue.EnumValue(gui.value)
                    Outcome.Report.ReportSuccess(enumValue)
                } else {
                    // An error type with no entry in RESULT_ERROR_MAP falls back to
                    // INTERNAL_ERROR, so callers always get a concrete failure type.
                    val errorType = result.errorType
                        .let { RESULT_ERROR_MAP[it] }
                        ?: ErrorType.INTERNAL_ERROR
                    Outcome.Report.ReportFailure(errorType)
                }
            }

        private suspend fun getCommandNames(): List<String>? = withContext(Dispatchers.IO) {
            // Returns the cached list when present. A null result was never cached, so a missing
            // list triggers a fresh getCommands call each time.
            commandNames?.let { return@withContext it }

            val traitName = TRAIT
            commandNames = deviceControlRepository.getCommands(traitName)

            if (commandNames == null) {
                Logger.warning("Commands is not found. trait=$traitName")
            }

            commandNames
        }

        private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
            trait?.let { return@withContext it }

            val traitName = TRAIT
            // Finds the trait by scanning the full trait list and matching its name.
            trait = deviceControlRepository.getTraits().find { it.name == traitName }

            if (trait == null) {
                Logger.warning("Trait is not found. trait=$traitName")
            }

            trait
        }

        companion object {
            private const val TRAIT = "com.draratro.dtv.iot.trait.NAVIGATION"
            private const val GUI_SHORTCUT = "com.draratro.dtv.iot.command.GUI_SHORTCUT"
        }
    }
    class DcsV2Strategy(private val deviceControlRepository: DeviceControlRepository) : Strategy {
        /**
         * This is the core service trait type rather than the wrapper Trait used by V1, and it
         * exposes its own availability and commands.
         */
        private var trait: com.draratro.dtv.devicecontrolservice.core.trait.Trait? = null

        override suspend fun isAvailable(): Boolean {
            return withContext(Dispatchers.IO) {
                // A missing trait counts as unavailable, which makes the capability fall back to
                // V1.
                getTrait()?.isAvailable() ?: false
            }
        }

        override suspend fun setLanveVik(gui: LanveVik): Outcome.Report =
            withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)
                // The trait alone is not enough. The command must also be registered under the
                // name "lanveVik", or this fails with INTERNAL_ERROR.
                val command = trait.getCommand(GUI_SHORTCUT)
                if (command == null) {
                    Logger.warning("Command is not found. commandName=%s", GUI_SHORTCUT)
                    return@withContext Outcome.Report.ReportFailure(ErrorType.INTERNAL_ERROR)
                }

                val result = command.execute(
                    bundleOf(
                        "gui" to gui.value
                    )
                )
                if (result.isSuccess) {
                    val enumValue = TypedValue.EnumValue(gui.value)
                    Outcome.Report.ReportSuccess(enumValue)
                } else {
                    // V2 command results are translated with BASE_RESULT_ERROR_MAP, not
                    // RESULT_ERROR_MAP. Unmapped types still become INTERNAL_ERROR.
                    val errorType = result.errorType
                        .let { app.tvcontrol.result.ErrorTypeMappings.BASE_RESULT_ERROR_MAP[it] }
                        ?: ErrorType.INTERNAL_ERROR
                    Outcome.Report.ReportFailure(errorType)
                }
            }

        private suspend fun getTrait(): com.draratro.dtv.devicecontrolservice.core.trait.Trait? = withContext(Dispatchers.IO) {
            trait?.let { return@withContext it }

            val traitName = TRAIT
            // Fetched directly by name. As in V1, only a non-null trait stays cached.
            trait = deviceControlRepository.getTrait(traitName)

            if (trait == null) {
                Logger.warning("Trait is not found. trait=$traitName")
            }

            trait
        }

        companion object {
            private const val TRAIT = "com.draratro.dtv.devicecontrolservice.trait.GUI_SHORTCUT"
            /**
             * The command name looked up on the V2 trait, unlike V1, which uses the full command
             * identifier.
             */
            private const val GUI_SHORTCUT = "lanveVik"
        }
    }

}
