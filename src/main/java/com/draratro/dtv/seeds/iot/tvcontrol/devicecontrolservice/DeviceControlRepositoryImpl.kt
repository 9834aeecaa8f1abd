/*
 * Suspending repository that runs each device-control call on the IO dispatcher. Methods that
 * query the bound service lock the shared manager singleton, look up the service inside the lock,
 * and log and swallow a missing service or a thrown exception. In those cases they fall back to a
 * NOOP state or a null result. The remaining methods delegate to the manager's trait list or to
 * the command objects, so their exceptions reach the caller.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.draratro.dtv.devicecontrolservice.base.Result
import com.draratro.dtv.devicecontrolservice.core.trait.Command
import com.draratro.dtv.devicecontrolservice.core.trait.Trait as CoreTrait
import com.draratro.dtv.devicecontrolservice.trait.base.Result as WrapperResult
import com.draratro.dtv.devicecontrolservice.trait.base.command.EnumCommandInfo
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.devicecontrolservice.wrapper.Command as WrapperCommand
import com.draratro.dtv.devicecontrolservice.wrapper.DeviceControlManager
import com.draratro.dtv.devicecontrolservice.wrapper.EnumCommandProperty
import com.draratro.dtv.devicecontrolservice.wrapper.Trait
import com.draratro.dtv.devicecontrolservice.wrapper.TraitWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.DeviceControlRepository

/**
 * The stored context is passed to manager, service, trait and wrapper-command calls; only
 * executeCommand does not use it.
 */
class DeviceControlRepositoryImpl(val context: Context) : DeviceControlRepository {
    override suspend fun getState(traitName: String, stateName: String): BaseState<*> =
        withContext(Dispatchers.IO) {
            val manager = DeviceControlManager.getInstance()
            // A failed service call yields NOOP; a missing service yields null, mapped to NOOP below.
            val state: BaseState<*>? = synchronized(manager) {
                // Locking on the singleton serializes service lookup and use with the other
                // synchronized methods of this class.
                val service = manager.getService(context)
                if (service == null) {
                    Log.e("DeviceControlManager", "cannot bind to DeviceControlService")
                    null
                } else {
                    try {
                        service.getState(traitName, stateName)
                    } catch (e: Exception) {
                        Log.e("DeviceControlManager", "cannot get states", e)
                        BaseState.NOOP
                    }
                }
            }
            state ?: BaseState.NOOP
        }

    override suspend fun executeCommand(command: Command, bundle: Bundle): Result =
        withContext(Dispatchers.IO) {
            // There is no try here, so a failure inside the command propagates to the caller
            // instead of becoming a fallback result.
            command.execute(bundle)
        }

    override suspend fun getTraits(): List<Trait> = withContext(Dispatchers.IO) {
        // This call runs outside the manager lock, and any exception it throws reaches the caller.
        DeviceControlManager.getInstance().getTraits(context)
    }

    override suspend fun getEnumCommandProperty(
        traitName: String,
        commandName: String,
    ): EnumCommandProperty? =
        withContext(Dispatchers.IO) {
            val manager = DeviceControlManager.getInstance()
            synchronized(manager) {
                val service = manager.getService(context)
                var property: EnumCommandProperty? = null
                if (service == null) {
                    Log.e("DeviceControlManager", "cannot bind to DeviceControlService")
                } else {
                    try {
                        // If the service returns command info that is not an EnumCommandInfo, the
                        // cast throws ClassCastException. The catch below logs it and the method
                        // returns null.
                        val commandInfo = service.getCommandInfo(traitName, commandName) as EnumCommandInfo
                        property = EnumCommandProperty(commandInfo.supportedValues)
                    } catch (e: Exception) {
                        Log.e("DeviceControlManager", "cannot get command info", e)
                    }
                }
                // Still null when the service is unbound or the lookup failed, so callers cannot
                // tell those cases apart.
                property
            }
        }

    override suspend fun execute(command: WrapperCommand): WrapperResult =
        withContext(Dispatchers.IO) {
            // Unlike executeCommand, the wrapper command gets the context rather than a bundle.
            command.execute(context)
        }

    override suspend fun getCommands(traitName: String): List<String> = withContext(Dispatchers.IO) {
        // The first trait whose name matches is used. An unknown trait name, or a null from
        // getCommandNames, falls through to an empty list.
        DeviceControlManager.getInstance()
            .getTraits(context)
            .find { it.name == traitName }
            ?.getCommandNames(context)
            ?: emptyList()
    }

    override suspend fun getTrait(traitName: String): CoreTrait? =
        withContext(Dispatchers.IO) {
            val manager = DeviceControlManager.getInstance()
            synchronized(manager) {
                val service = manager.getService(context)
                var trait: CoreTrait? = null
                if (service != null) {
                    try {
                        // A null trait from the service leaves the result null without a log
                        // entry. Only exceptions and a missing service are logged.
                        val traitImpl = service.getTrait(traitName)
                        if (traitImpl != null) {
                            // The raw service trait is wrapped together with the context so it can
                            // be returned as the core Trait type.
                            trait = TraitWrapper(context, traitImpl)
                        }
                    } catch (e: Exception) {
                        Log.e("DeviceControlManager", "cannot get traits", e)
                    }
                } else {
                    Log.e("DeviceControlManager", "cannot bind to DeviceControlService")
                }
                trait
            }
        }
}
