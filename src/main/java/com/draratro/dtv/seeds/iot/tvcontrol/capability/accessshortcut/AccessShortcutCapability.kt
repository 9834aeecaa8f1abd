/*
 * Exposes an accessibility shortcut on/off setting as a remote capability and routes reads, writes
 * and availability checks through one strategy object. The strategy flow first builds a DCS v2
 * strategy and keeps it if its trait reports available; otherwise it emits a v1 strategy. Both
 * strategies run repository work on the IO dispatcher and cache what they look up. Reads return
 * BoolSuccess or ErrorFailure, and writes return ResponseSuccess or ResponseFailure. When the
 * service reports a temporary outage during a write, a Toast is shown on the main thread before
 * the failure is returned.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.accessshortcut

import android.content.Context
import android.widget.Toast
import app.capability.ReadOnlyCapability
import app.capability2.NoneSecurityDisabledCapability
import app.tvcontrol.result.BoolSuccess
import app.tvcontrol.result.ErrorFailure as ErrorFailureCopy
import app.tvcontrol.result.ErrorTypeMappings
import app.tvcontrol.result.Outcome.Response
import app.tvcontrol.result.Outcome.Response.ResponseFailure
import app.tvcontrol.result.Outcome.Response.ResponseSuccess
import app.tvcontrol.result.Payload
import app.tvcontrol.result.Payload.TypedPayload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.trait.base.Result
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import repository.DeviceControlRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import logging.Logger as Logger2
import app.tvcontrol.result.NotificationSource
import java.util.concurrent.atomic.AtomicReference
import androidx.core.os.bundleOf

/**
 * Read/write for accessibility shortcut settings.
 */
class AccessShortcutCapability(
    private val context: Context,
    deviceControlRepository: DeviceControlRepositoryImpl,
) : RemoteCapability.SimpleCapability {
    /**
     * Holds the object passed to the constructor, typed as the interface.
     */
    val deviceControlRepository: DeviceControlRepository = deviceControlRepository

    override val name: CapabilityName = CapabilityName.ACCESS_SHORTCUT

    /**
     * These two objects are only handed out through request and status below; nothing in this
     * class reads or changes them.
     */
    private val stateStore = ReadOnlyCapability()
    private val eventSink = NoneSecurityDisabledCapability()

    // Uses the DCS v2 strategy when its trait is available, otherwise falls back to v1.
    private val strategyFlow = flow<Strategy> {
        (DcsV2Strategy(context, deviceControlRepository).takeIf { it.isAvailable() }
            ?: DcsV1Strategy(context, deviceControlRepository)).let { emit(it) }
    }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1)

    /**
     * Only a BoolPayload is acted on, and its value becomes the requested shortcut state. Every
     * other payload is logged and answered with NOT_SUPPORTED without touching the strategy.
     */
    override suspend fun execute(command: Payload): Response {
        return when (command) {
            is TypedPayload.BoolPayload -> setAccessShortcut(command.valueHolder.value)
            else -> {
                Logger2.instance.log("request is not supported. command=$command")
                ResponseFailure(ErrorType.NOT_SUPPORTED)
            }
        }
    }

    /**
     * first() waits for the shared strategy flow. With SharingStarted.Lazily and a replay of one,
     * the choice between v2 and v1 is made on the first call and then replayed. A v2 trait that
     * becomes available later therefore does not replace an already chosen v1 strategy.
     */
    override suspend fun isAvailable(): Boolean = strategyFlow.first().isAvailable()

    override val status: Toggle
        get() = eventSink

    /**
     * Returns the strategy's result as Any, which is either a BoolSuccess or an ErrorFailure.
     */
    override suspend fun fetchState(): Any = strategyFlow.first().getState()

    override val request: RemoteSource
        get() = stateStore

    override suspend fun sendCommand(): Any {
        return NotificationSource.None
    }

    override val securityState: SecurityState?
        get() = null

    /**
     * Also reached through execute. It forwards to whichever strategy the flow chose.
     */
    suspend fun setAccessShortcut(on: Boolean): Response {
        return strategyFlow.first().setAccessShortcut(on)
    }

    /**
     * Common contract for the two ways of reaching the accessibility trait.
     */
    interface Strategy {
        suspend fun isAvailable(): Boolean
        suspend fun getState(): Any
        suspend fun setAccessShortcut(on: Boolean): Response
    }

    /**
     * Finds the trait by scanning the repository's trait list and checks for the command by name
     * in the repository's command list.
     */
    class DcsV1Strategy(
        private val context: Context,
        private val deviceControlRepository: DeviceControlRepository,
    ) : Strategy {
        /**
         * Set only after a successful lookup, so a missing trait is looked up again on the next
         * call.
         */
        private val cachedTrait = AtomicReference<Trait>()

        /**
         * Only a non-null list short-circuits the lookup, so a null command list is fetched again
         * (and logged again) on the next call.
         */
        private var commandNames: List<String>? = null

        override suspend fun isAvailable(): Boolean {
            return withContext(Dispatchers.IO) {
                val commandNames = withContext(Dispatchers.IO) {
                    this@DcsV1Strategy.commandNames.also {
                        if (it != null) return@withContext it
                    }
                    deviceControlRepository.getCommands("com.draratro.dtv.iot.trait.ACCESSIBILITY").also {
                        this@DcsV1Strategy.commandNames = it
                        if (it == null) Logger2.instance.log("Commands is not found. trait=com.draratro.dtv.iot.trait.ACCESSIBILITY")
                    }
                } ?: return@withContext false
                // Availability needs both a command list and the SET_ACCESSIBILITY_SHORTCUT entry
                // in it. For example, a list without that entry gives false plus a log line.
                val contains = commandNames.contains("com.draratro.dtv.iot.command.SET_ACCESSIBILITY_SHORTCUT")
                if (!contains) {
                    Logger2.instance.log("Command is not found. commandName=com.draratro.dtv.iot.command.SET_ACCESSIBILITY_SHORTCUT")
                }
                contains
            }
        }

        override suspend fun getState(): Any {
            return withContext(Dispatchers.IO) {
                val v1State = deviceControlRepository.getState(
                    "com.draratro.dtv.iot.trait.ACCESSIBILITY",
                    "accessibilityShortcut"
                )
                // Any non-Boolean value, including null, is reported as INTERNAL_ERROR rather than
                // being coerced.
                when (val value = v1State.value) {
                    is Boolean -> BoolSuccess(TypedValue.BoolValue(value))
                    else -> {
                        Logger2.instance.log("v1State.value is not Boolean. v1State.value=${v1State.value}")
                        ErrorFailureCopy(ErrorType.INTERNAL_ERROR)
                    }
                }
            }
        }

        override suspend fun setAccessShortcut(on: Boolean): Response {
            return withContext(Dispatchers.IO) {
                // Resolution order is the cached trait, then the first trait in getTraits() with
                // the matching name (which is then cached). If neither exists, the write fails
                // with INTERNAL_ERROR.
                val trait = cachedTrait.get()
                    ?: deviceControlRepository.getTraits()
                        .firstOrNull { it.name == "com.draratro.dtv.iot.trait.ACCESSIBILITY" }?.also {
                            cachedTrait.set(it)
                        }
                    ?: run {
                        Logger2.instance.log("Trait is not found. trait=%s", "com.draratro.dtv.iot.trait.ACCESSIBILITY")
                        return@withContext ResponseFailure(ErrorType.INTERNAL_ERROR)
                    }

                // The requested state is passed under the key "on".
                val arguments = bundleOf("on" to on)
                val command = Command(
                    trait,
                    "com.draratro.dtv.iot.command.SET_ACCESSIBILITY_SHORTCUT",
                    arguments
                )
                val result = deviceControlRepository.execute(command)
                if (result.isSuccess) {
                    return@withContext ResponseSuccess(TypedValue.BoolValue(on))
                }
                // A temporary outage also shows a long Toast; Toast needs the main thread, hence
                // the switch. The failure is still returned afterwards.
                if (result.errorType == Result.ErrorType.SERVICE_TEMPORARY_UNAVAILABLE) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, R.string.error_accessibility_dialog_not_shown, Toast.LENGTH_LONG).show()
                    }
                }
                // Error types missing from RESULT_ERROR_MAP fall back to INTERNAL_ERROR.
                ResponseFailure(ErrorTypeMappings.RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR)
            }
        }
    }

    /**
     * Gets the trait object by name from the repository and then asks that trait for its state and
     * command.
     */
    class DcsV2Strategy(
        private val context: Context,
        private val deviceControlRepository: DeviceControlRepository,
    ) : Strategy {
        private val cachedTrait = AtomicReference<com.draratro.dtv.devicecontrolservice.core.trait.Trait?>()

        private suspend fun getTrait(): com.draratro.dtv.devicecontrolservice.core.trait.Trait? {
            return withContext(Dispatchers.IO) {
                // A null result is stored too, but a null cache falls through to the repository. A
                // missing trait is therefore fetched and logged again on every call.
                cachedTrait.get() ?: deviceControlRepository.getTrait("com.draratro.dtv.devicecontrolservice.trait.ACCESSIBILITY").also {
                    cachedTrait.set(it)
                    if (it == null) {
                        Logger2.instance.log("Trait is not found. trait=%s", "com.draratro.dtv.devicecontrolservice.trait.ACCESSIBILITY")
                    }
                }
            }
        }

        /**
         * Availability is the trait's own flag; a missing trait counts as unavailable.
         */
        override suspend fun isAvailable(): Boolean {
            return withContext(Dispatchers.IO) {
                getTrait()?.isAvailable ?: false
            }
        }

        override suspend fun getState(): Any {
            return withContext(Dispatchers.IO) {
                // The missing-trait case was already logged inside getTrait.
                val trait = getTrait() ?: return@withContext ErrorFailureCopy(ErrorType.INTERNAL_ERROR)

                val state = trait.getState("accessibilityShortcut") ?: run {
                    Logger2.instance.log("State is not found. stateName=%s", "accessibilityShortcut")
                    return@withContext ErrorFailureCopy(ErrorType.INTERNAL_ERROR)
                }
                // A null or non-Boolean booleanValue is logged and reported as INTERNAL_ERROR.
                when (val value = state.booleanValue) {
                    is Boolean -> BoolSuccess(TypedValue.BoolValue(value))
                    else -> {
                        Logger2.instance.log("state is not Boolean. state=%s", state)
                        ErrorFailureCopy(ErrorType.INTERNAL_ERROR)
                    }
                }
            }
        }

        override suspend fun setAccessShortcut(on: Boolean): Response {
            return withContext(Dispatchers.IO) {
                // A missing trait fails with INTERNAL_ERROR before any command lookup.
                val trait = getTrait() ?: return@withContext ResponseFailure(ErrorType.INTERNAL_ERROR)

                // The command is looked up on the trait each time; only the trait is cached.
                val command = trait.getCommand("setAccessibilityShortcut") ?: run {
                    Logger2.instance.log("Command is not found. commandName=setAccessibilityShortcut")
                    return@withContext ResponseFailure(ErrorType.INTERNAL_ERROR)
                }
                val result = command.execute(bundleOf("on" to on))
                if (result.isSuccess) {
                    return@withContext ResponseSuccess(TypedValue.BoolValue(on))
                }
                // This mirrors the v1 branch but uses the base Result error types, which are
                // mapped through BASE_RESULT_ERROR_MAP with the same INTERNAL_ERROR fallback.
                if (result.errorType == com.draratro.dtv.devicecontrolservice.base.Result.ErrorType.SERVICE_TEMPORARY_UNAVAILABLE) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, R.string.error_accessibility_dialog_not_shown, Toast.LENGTH_LONG).show()
                    }
                }
                ResponseFailure(
                    ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR
                )
            }
        }
    }
}
