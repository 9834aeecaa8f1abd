/*
 * Turns a numeric channel-skip request into a device command, reaching the device control
 * repository through one of two strategies. The strategy flow tries the v2 strategy first and
 * otherwise builds a v1 one. Because the flow is shared with a replay of one, that choice is made
 * once, and isAvailable and execute then use the same instance. execute takes the int step from
 * the payload and passes it to skipChannels. skipChannels returns QuerySuccess with the step
 * echoed back, or QueryFailure with a mapped ErrorType. Each strategy stores its repository
 * lookups in mutable fields so it can reuse them on later calls.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.channel

import android.os.Bundle
import androidx.core.os.bundleOf
import com.draratro.dtv.devicecontrolservice.core.trait.Trait as DCSTrait
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import tvcontrol.commands.DisabledFlagOther
import tvcontrol.commands.StepCommand
import app.tvcontrol.result.RemoteCapability as Capability
import app.tvcontrol.result.Payload.NumericPayload.NumericIntPayload
import app.tvcontrol.result.Outcome.Query as Outcome
import app.tvcontrol.result.Outcome.Query.QueryFailure
import app.tvcontrol.result.Outcome.Query.QuerySuccess
import app.tvcontrol.result.ErrorTypeMappings.RESULT_ERROR_MAP
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.Payload
import app.tvcontrol.result.Toggle as StatusSource
import app.tvcontrol.result.TypedValue.IntValue
import app.tvcontrol.result.NotificationSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext
import logging.Logger
import repository.DeviceControlRepository

class SkipChannelsCapability(
  private val deviceControlRepository: DeviceControlRepositoryImpl,
) : Capability.IntCapability {
  override val name = CapabilityName.SKIP_CHANNELS
  override val request: RemoteSource.CountSource = StepCommand()
  override val securityState: SecurityState? = null
  override val status: StatusSource = DisabledFlagOther()

  // Prefers the DCS v2 channel trait and falls back to the v1 command API.
  private val strategy = flow {
      // The v2 probe stores its trait lookup, so calling isAvailable on this same instance again
      // reuses it. If v2 fails the probe, v1 is emitted without its own check.
      val dcsV2Strategy = DcsV2Strategy(deviceControlRepository)
      if (dcsV2Strategy.isAvailable()) {
          emit(dcsV2Strategy)
      } else {
          emit(DcsV1Strategy(deviceControlRepository))
      }
  }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1)

  /**
   * When v2 was rejected, this runs the v1 check, so false means neither path offers a relative
   * channel command.
   */
  override suspend fun isAvailable(): Boolean = strategy.first().isAvailable()

  /**
   * Reading state is not offered; this always reports NOT_SUPPORTED.
   */
  override suspend fun fetchState(): Any =
    app.tvcontrol.result.ErrorFailure(ErrorType.NOT_SUPPORTED)
  override suspend fun sendCommand(): Any = NotificationSource.None

    override suspend fun execute(request: Payload): Outcome {
        // Only an integer numeric payload carries a step. Any other payload stops here without
        // touching a strategy.
        if (request !is NumericIntPayload) {
            Logger.w("request is not supported. command=$request")
            return QueryFailure(ErrorType.NOT_SUPPORTED)
        }
        // The value is passed on unchanged. v2 uses only its sign, while v1 sends it whole.
        val parameter = request.valueHolder.value
        return strategy.first().skipChannels(parameter)
    }

    /**
     * Each implementation does its own lookups inside skipChannels, so it does not depend on
     * isAvailable having been called first.
     */
    interface Strategy {
        suspend fun isAvailable(): Boolean
        suspend fun skipChannels(step: Int): Outcome
    }

    internal class DcsV1Strategy(
        private val deviceControlRepository: DeviceControlRepository,
    ) : Strategy {
        /**
         * A null lookup result is stored as null, so the next call repeats the lookup; only a
         * non-null list is reused.
         */
        private var commandNames: List<String>? = null
        private var trait: Trait? = null

        override suspend fun isAvailable(): Boolean {
            val commandName = withContext(Dispatchers.IO) {
                val commands =
                    commandNames ?: deviceControlRepository.getCommands(CHANNEL_TRAIT).also {
                        commandNames = it
                        if (commandNames == null) {
                            Logger.w("Commands is not found. trait=$CHANNEL_TRAIT")
                        }
                    } ?: return@withContext null
                // The command list must contain the exact relative channel command name. A list
                // without it yields false and a warning.
                commands.any { it == RELATIVE_CHANNEL_COMMAND }.also {
                    if (!it) {
                        Logger.w("Command is not found. commandName=$RELATIVE_CHANNEL_COMMAND")
                    }
                }
            }
            // A missing command list exits the block early with null, which becomes false here.
            return commandName ?: false
        }

        override suspend fun skipChannels(step: Int): Outcome {
            return withContext(Dispatchers.IO) {
                // The v1 trait is found by name among all traits and stored once it is found. If
                // it is absent, the call ends with INTERNAL_ERROR.
                val trait =
                    trait ?: deviceControlRepository.getTraits().find { it.name == CHANNEL_TRAIT }.also {
                        trait = it
                        if (trait == null) {
                            Logger.w("Trait is not found. trait=$CHANNEL_TRAIT")
                        }
                    } ?: return@withContext QueryFailure(ErrorType.INTERNAL_ERROR)
                // The signed count goes into the bundle under STEP unchanged; for example, -3 is
                // sent as step=-3.
                val command = Command(
                    trait,
                    RELATIVE_CHANNEL_COMMAND,
                    bundleOf(STEP to step),
                )
                val result = deviceControlRepository.execute(command)
                // On success the requested step is echoed back. On failure the error type is
                // mapped through RESULT_ERROR_MAP, and unmapped types become INTERNAL_ERROR.
                if (result.isSuccess) {
                    QuerySuccess(IntValue(step))
                } else {
                    QueryFailure(
                        RESULT_ERROR_MAP[result.errorType]
                            ?: ErrorType.INTERNAL_ERROR,
                    )
                }
            }
        }
    }

    internal class DcsV2Strategy(
        private val deviceControlRepository: DeviceControlRepository,
    ) : Strategy {
        private var trait: DCSTrait? = null

        /**
         * The v2 trait is stored only after a non-null lookup, so a missing trait is looked up
         * again on every call.
         */
        private suspend fun getTrait(): DCSTrait? {
            return withContext(Dispatchers.IO) {
                trait ?: deviceControlRepository.getTrait(DCS_CHANNEL_TRAIT).also {
                    trait = it
                    if (trait == null) {
                        Logger.w("Trait is not found. trait=$DCS_CHANNEL_TRAIT")
                    }
                }
            }
        }

        override suspend fun isAvailable(): Boolean {
            return withContext(Dispatchers.IO) {
                // Availability requires both that the trait exists and that the trait itself
                // reports it is available.
                getTrait()?.isAvailable() ?: false
            }
        }

        override suspend fun skipChannels(step: Int): Outcome {
            return withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext QueryFailure(ErrorType.INTERNAL_ERROR)
                // Only the sign picks the command. -3 selects channelDown, while 0 and 5 both
                // select channelUp. The magnitude is not sent, yet success still echoes the full
                // step, such as 5.
                val commandName = if (step < 0) CHANNEL_DOWN else CHANNEL_UP
                val command = trait.getCommand(commandName)
                if (command == null) {
                    Logger.w("DCSCommand is not found: $commandName")
                    return@withContext QueryFailure(ErrorType.INTERNAL_ERROR)
                }

                // The command is given an empty bundle, so no step count reaches the device.
                val result = deviceControlRepository.executeCommand(command, Bundle(0))
                if (result.isSuccess()) {
                    QuerySuccess(IntValue(step))
                } else {
                    // v2 failures are mapped through BASE_RESULT_ERROR_MAP, not the map used by
                    // v1, again falling back to INTERNAL_ERROR.
                    QueryFailure(app.tvcontrol.result.ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR)
                }
            }
        }
    }

  companion object {
    /**
     * The v1 and v2 paths use different channel trait names. channelDown and channelUp are command
     * names looked up only on the v2 trait.
     */
    private const val CHANNEL_TRAIT = "com.draratro.dtv.iot.trait.CHANNEL"
    private const val RELATIVE_CHANNEL_COMMAND = "com.draratro.dtv.iot.command.RELATIVE_CHANNEL"
    private const val STEP = "step"
    private const val DCS_CHANNEL_TRAIT = "com.draratro.dtv.devicecontrolservice.trait.CHANNEL"
    private const val CHANNEL_DOWN = "channelDown"
    private const val CHANNEL_UP = "channelUp"
  }
}
