/*
 * Exposes launching apps on the TV as an enum capability, backed by one of two device-control
 * strategies chosen at first use. strategyFlow builds a strategy once and hands that same instance
 * to every later caller. It tries DcsV2Strategy first and keeps it only if its trait is available,
 * otherwise it uses DcsV1Strategy. Each suspend capability method awaits the shared strategy and
 * delegates to it. The strategies turn repository results into EnumSuccess, StateFailure or report
 * messages, map missing traits, commands or bad values to INTERNAL_ERROR, and cache lookups
 * between calls.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.application

import android.os.Bundle
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.Outcome.Report as RemoteMessage
import app.tvcontrol.result.EnumSuccess
import app.tvcontrol.result.NotificationSource
import app.tvcontrol.result.Payload
import app.tvcontrol.result.ErrorTypeMappings.RESULT_ERROR_MAP
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.ErrorFailure as StateFailure
import app.tvcontrol.result.StateKey
import app.tvcontrol.result.TypedValue
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.devicecontrolservice.wrapper.Command
import com.draratro.dtv.devicecontrolservice.wrapper.EnumCommandProperty
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import logging.Logger
import app.commands.TrueFlagSupplier as ApplicationNotification
import repository.DeviceControlRepository
import app.capability2.NoneSecurityCapability as ApplicationSecurityState

/**
 * The constructor takes the concrete repository but stores it under the DeviceControlRepository
 * interface, and only that interface is passed to the strategies.
 */
class ApplicationCapability(
    deviceControlRepository: DeviceControlRepositoryImpl,
) : RemoteCapability.EnumCapability {
    val repository: DeviceControlRepository = deviceControlRepository

    override val name: CapabilityName = CapabilityName.APPLICATION

    override val securityState: ApplicationSecurityState = ApplicationSecurityState()

    /**
     * SharingStarted.Lazily with replay 1 starts the upstream at the first collector and never
     * restarts it, so createStrategy runs once and every first() call, concurrent ones included,
     * gets the same replayed strategy.
     */
    val strategyFlow: SharedFlow<ApplicationStrategy> =
        flow { emit(createStrategy()) }
            .shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1)

    // Prefers the DCS v2 trait and falls back to the v1 command API when it is not available.
    private suspend fun createStrategy(): ApplicationStrategy {
        // takeIf calls isAvailable on the v2 instance, which loads and caches its trait; if the
        // trait is missing or unavailable, that instance is dropped and a new DcsV1Strategy is
        // used.
        return DcsV2Strategy(repository).takeIf { it.isAvailable() }
            ?: DcsV1Strategy(repository)
    }

    override suspend fun isAvailable(): Boolean {
        return strategyFlow.first().isAvailable()
    }

    override suspend fun fetchState(): Any {
        return strategyFlow.first().getState()
    }

    override val request: RemoteSource.ListSource = object : RemoteSource.ListSource {
        override suspend fun fetchList(): List<String> {
            return strategyFlow.first().getValues()
        }

        override fun fetch(): Set<CommandName> {
            return setOf(CommandName.SET)
        }
    }

    override val status: ApplicationNotification = ApplicationNotification()

    /**
     * Returns the strategy's notification key rather than sending anything:
     * NotificationSource.None for v1, or a StateKey on the v2 trait's state.
     */
    override suspend fun sendCommand(): Any {
        return strategyFlow.first().getNotificationKey()
    }

    /**
     * Only enum payloads carry a package name to launch; any other payload is rejected with
     * NOT_SUPPORTED before a strategy is resolved.
     */
    override suspend fun execute(payload: Payload): RemoteMessage {
        if (payload !is Payload.TypedPayload.EnumPayload) {
            Logger.warn("request is not supported. command=$payload")
            return RemoteMessage.ReportFailure(ErrorType.NOT_SUPPORTED)
        }
        return strategyFlow.first().launchApp(payload.valueHolder.value)
    }

    interface ApplicationStrategy {
        suspend fun isAvailable(): Boolean

        suspend fun getState(): Any

        suspend fun getValues(): List<String>

        suspend fun launchApp(value: String): RemoteMessage

        fun getNotificationKey(): Any
    }

    class DcsV1Strategy(
        deviceControlRepository: DeviceControlRepository,
    ) : ApplicationStrategy {
        val repository: DeviceControlRepository = deviceControlRepository

        /**
         * Holds the Trait found by launchApp; it stays null until a lookup succeeds.
         */
        val traitCache: AtomicReference<Trait> = AtomicReference()

        var commandProperty: EnumCommandProperty? = null

        /**
         * Command names of TRAIT_NAME, filled by isAvailable once getCommands returns non-null.
         */
        var commandNames: List<String>? = null

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            // Uses the cache, or else fetches and stores the names; a null fetch stores null and
            // returns false, so a later call fetches again.
            val commandNames = this@DcsV1Strategy.commandNames
                ?: repository.getCommands(TRAIT_NAME).also { this@DcsV1Strategy.commandNames = it }
                ?: return@withContext false

            return@withContext if (commandNames.contains(COMMAND_NAME)) {
                true
            } else {
                Logger.warn("Command is not found. commandName=$COMMAND_NAME")
                false
            }
        }

        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val state = repository.getState(
                TRAIT_NAME, STATE_NAME,
            ) as BaseState<*>

            // A non-String state value, null included, is logged and becomes INTERNAL_ERROR rather
            // than an EnumSuccess.
            return@withContext (state.value as? String)?.let { value ->
                EnumSuccess(TypedValue.EnumValue(value))
            } ?: run {
                Logger.warn("state.value is not String. state.value=%s", state.value)
                StateFailure(ErrorType.INTERNAL_ERROR)
            }
        }

        /**
         * Supported values come from the enum command property, and a missing property yields an
         * empty list.
         */
        override suspend fun getValues(): List<String> = getCommandProperty()?.supportedValues
            ?: emptyList()

        override suspend fun launchApp(value: String): RemoteMessage =
            withContext(Dispatchers.IO) {
                // Scans the repository's traits for the first one named TRAIT_NAME; the also block
                // runs even when nothing matches, so the cache is set back to null and the call
                // reports INTERNAL_ERROR.
                val trait = traitCache.get() ?: repository.getTraits().firstOrNull {
                    it.name == TRAIT_NAME
                }.also {
                    if (it == null) {
                        Logger.warn("Trait is not found. trait=%s", TRAIT_NAME)
                    }
                    traitCache.set(it)
                } ?: return@withContext RemoteMessage.ReportFailure(ErrorType.INTERNAL_ERROR)

                val result = repository.execute(
                    Command(
                        trait, COMMAND_NAME, Bundle().apply {
                            putString(ARG_PACKAGE_NAME, value)
                        },
                    ),
                )

                return@withContext if (result.isSuccess) {
                    RemoteMessage.ReportSuccess(TypedValue.EnumValue(value))
                } else {
                    // errorType is looked up in RESULT_ERROR_MAP, and a type missing from the map
                    // falls back to INTERNAL_ERROR.
                    RemoteMessage.ReportFailure(RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR)
                }
            }

        override fun getNotificationKey(): Any {
            return NotificationSource.None
        }

        suspend fun getCommandProperty(): EnumCommandProperty? {
            // Memoized the same way as commandNames: storing a null result leaves the cache empty,
            // so the next call queries again.
            return commandProperty ?: repository.getEnumCommandProperty(TRAIT_NAME, COMMAND_NAME)
                .also {
                    commandProperty = it
                    if (it == null) {
                        Logger.warn(
                            "CommandProperty is not found. traitName=%s commandName=%s",
                            TRAIT_NAME, COMMAND_NAME,
                        )
                    }
                }
        }

        private companion object {
            private const val TRAIT_NAME = "com.draratro.dtv.iot.trait.APPLICATION"

            private const val COMMAND_NAME = "com.draratro.dtv.iot.command.LAUNCH_APPLICATION"

            private const val STATE_NAME = "launchApplication"

            private const val ARG_PACKAGE_NAME = "packageName"
        }
    }

    /**
     * Works through one core Trait object that supplies availability, state, attributes and
     * commands; each strategy method starts with getTrait.
     */
    class DcsV2Strategy(
        deviceControlRepository: DeviceControlRepository,
    ) : ApplicationStrategy {
        val repository: DeviceControlRepository = deviceControlRepository

        val traitCache: AtomicReference<com.draratro.dtv.devicecontrolservice.core.trait.Trait> =
            AtomicReference()

        private suspend fun getTrait(): com.draratro.dtv.devicecontrolservice.core.trait.Trait? =
            withContext(Dispatchers.IO) {
                // A cache hit returns at once; on a miss the repository result is stored even when
                // it is null, so a missing trait is looked up again on the next call.
                traitCache.get() ?: repository.getTrait(TRAIT_NAME).also {
                    if (it == null) {
                        Logger.warn("Trait is not found. trait=%s", TRAIT_NAME)
                    }
                    traitCache.set(it)
                }
            }

        override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
            // A missing trait counts as unavailable, which makes createStrategy fall back to v1.
            return@withContext getTrait()?.isAvailable ?: false
        }

        override suspend fun getState(): Any = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext StateFailure(ErrorType.INTERNAL_ERROR)

            // Reads the currentApplication state; a missing state and a null stringValue both end
            // as INTERNAL_ERROR.
            val state = trait.getState(STATE_NAME)
            if (state == null) {
                Logger.warn("State is not found. stateName=$STATE_NAME")
                return@withContext StateFailure(ErrorType.INTERNAL_ERROR)
            }
            return@withContext (state.stringValue)?.let { value ->
                EnumSuccess(TypedValue.EnumValue(value))
            } ?: run {
                Logger.warn("state is not String. state=$state")
                StateFailure(ErrorType.INTERNAL_ERROR)
            }
        }

        override suspend fun getValues(): List<String> = withContext(Dispatchers.IO) {
            val trait = getTrait() ?: return@withContext emptyList()

            val attribute = trait.getAttribute(ATTRIBUTE_ID)
            if (attribute == null) {
                Logger.warn("attribute is not found. id=$ATTRIBUTE_ID")
                return@withContext emptyList()
            }

            // Each item must be a Bundle holding a packageName string, and other items are
            // skipped; for example, the items [Bundle(packageName="tv.a"), "x", Bundle()] give
            // ["tv.a"]. A null values array is logged and gives an empty list.
            return@withContext attribute.values?.mapNotNull {
                if (it !is Bundle) {
                    Logger.warn("item is not Bundle. item=$it")
                    return@mapNotNull null
                }
                val packageName = it.getString(ITEM_KEY_PACKAGE_NAME)
                if (packageName == null) {
                    Logger.warn("id[$ITEM_KEY_PACKAGE_NAME] is not found. bundle=$it")
                    return@mapNotNull null
                }
                return@mapNotNull packageName
            } ?: run {
                Logger.warn("attribute is not ParcelableArray. attribute=$attribute")
                return@withContext emptyList()
            }
        }

        override suspend fun launchApp(value: String): RemoteMessage =
            withContext(Dispatchers.IO) {
                val trait = getTrait() ?: return@withContext RemoteMessage.ReportFailure(ErrorType.INTERNAL_ERROR)

                // Unlike v1, the command is taken from the trait and executed directly rather than
                // through the repository.
                val command = trait.getCommand(COMMAND_NAME)
                if (command == null) {
                    Logger.warn("DCSCommand is not found. DCSCommand=$COMMAND_NAME")
                    return@withContext RemoteMessage.ReportFailure(ErrorType.INTERNAL_ERROR)
                }

                val result = command.execute(
                    Bundle().apply {
                        putString(ARG_PACKAGE_NAME, value)
                    },
                )

                if (result.isSuccess) {
                    return@withContext RemoteMessage.ReportSuccess(TypedValue.EnumValue(value))
                } else {
                    // v2 results are mapped with BASE_RESULT_ERROR_MAP, not the RESULT_ERROR_MAP
                    // used by v1, with the same INTERNAL_ERROR fallback.
                    return@withContext RemoteMessage.ReportFailure(
                        app.tvcontrol.result.ErrorTypeMappings.BASE_RESULT_ERROR_MAP[result.errorType] ?: ErrorType.INTERNAL_ERROR,
                    )
                }
            }

        override fun getNotificationKey(): Any {
            // Keys notifications by trait and state name, so change events refer to the same
            // currentApplication state that getState reads.
            return StateKey(TRAIT_NAME, STATE_NAME)
        }

        private companion object {
            /**
             * v2 uses its own trait, state and command identifiers, which differ from those in
             * DcsV1Strategy's companion.
             */
            private const val TRAIT_NAME = "com.draratro.dtv.devicecontrolservice.trait.APPLICATION"

            private const val STATE_NAME = "currentApplication"

            private const val COMMAND_NAME = "launchApplication"

            private const val ATTRIBUTE_ID = "availableApplications"

            private const val ARG_PACKAGE_NAME = "packageName"

            private const val ITEM_KEY_PACKAGE_NAME = "packageName"
        }
    }
}
