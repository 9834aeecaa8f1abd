/*
 * Reports the TV's list of inputs as a read-only remote capability. Availability and state both
 * come from an input trait that is fetched from the device-control repository on the IO dispatcher
 * and kept in a field once a lookup succeeds. fetchState reads the availableInputs attribute and
 * keeps each Bundle entry that carries both an id and a label. It serializes the kept entries into
 * a JSON object of the form {"available_inputs":[{"id":…,"label":…}]} and wraps that object in a
 * success value. A missing trait, a missing attribute, or an attribute without values gives an
 * INTERNAL_ERROR failure instead. Every command is answered with NOT_SUPPORTED.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.input

import android.os.Bundle
import app.tvcontrol.result.NotificationSource
import app.tvcontrol.result.Payload as CapabilityCommand
import app.tvcontrol.result.RemoteCapability as CapabilityTypes
import app.tvcontrol.result.RemoteSource as CommandDescriptor
import app.tvcontrol.result.Outcome as CommandResult
import app.tvcontrol.result.SecurityState as ObserverDescriptor
import app.tvcontrol.result.Toggle as StateDescriptor
import app.tvcontrol.result.ErrorFailure as StateFailure
import app.tvcontrol.result.StructuredSuccess as StateSuccess
import app.tvcontrol.result.TypedValue as StateValue
import com.draratro.dtv.devicecontrolservice.core.trait.Trait
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import app.capability2.NoneSecurityDisabledCapability as DefaultCommandDescriptor
import repository.DeviceControlRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONObject
import app.commands.TrueFlagSupplier as DefaultStateDescriptor

class AvailableInputsCapability(deviceControlRepository: DeviceControlRepositoryImpl) :
    CapabilityTypes.MarkerCapability {
    // Cached after the first successful lookup.
    private var trait: Trait? = null
    private val deviceControlRepository: DeviceControlRepository = deviceControlRepository
    private val adapter: JsonAdapter<AvailableInputsArgs> =
        Moshi.Builder().build().adapter(AvailableInputsArgs::class.java)
    override val name: CapabilityName = CapabilityName.INPUT_AVAILABLE_INPUTS
    override val request: CommandDescriptor = DefaultCommandDescriptor()
    override val status: StateDescriptor = DefaultStateDescriptor()

    /**
     * Returns false when the trait cannot be found; otherwise the answer comes from the trait
     * itself.
     */
    override suspend fun isAvailable(): Boolean = withContext(Dispatchers.IO) {
        val trait = getTrait() ?: return@withContext false
        trait.isAvailable()
    }

    /**
     * The declared type is Any, but the result is either a StateFailure or a StateSuccess.
     */
    override suspend fun fetchState(): Any = withContext(Dispatchers.IO) {
        val trait = getTrait() ?: return@withContext StateFailure(ErrorType.INTERNAL_ERROR)
        val attribute = trait.getAttribute("availableInputs")
        if (attribute == null) {
            Logger.warn("attribute is not found. id=availableInputs")
            return@withContext StateFailure(ErrorType.INTERNAL_ERROR)
        }
        val parcelables = attribute.values
        if (parcelables == null) {
            Logger.warn("attribute is not ParcelableArray. attribute=$attribute")
            return@withContext StateFailure(ErrorType.INTERNAL_ERROR)
        }
        // Bad entries are dropped instead of failing the whole state. For example, three bundles
        // where one lacks a label yield a two-item list, and an empty array yields
        // {"available_inputs":[]}.
        val inputs = parcelables.mapNotNull { parcelable ->
            val bundle = parcelable as? Bundle
            if (bundle == null) {
                Logger.warn("item is not Bundle. item=$parcelable")
                null
            } else {
                val id = bundle.getString("id")
                val label = bundle.getString("label")
                // The id is checked first, so a bundle missing both keys logs only the id warning.
                if (id == null) {
                    Logger.warn("id[$id] is not found. bundle=$bundle")
                    null
                } else if (label != null) {
                    InputItem(id, label)
                } else {
                    Logger.warn("label[$label] is not found. bundle=$bundle")
                    null
                }
            }
        }
        val args = AvailableInputsArgs(inputs)
        // The args are turned into a string and then parsed into a JSONObject, so the state uses
        // the key "available_inputs" from the @Json annotation rather than the Kotlin property
        // name.
        StateSuccess(StateValue.ObjectValue.JsonObjectValue(JSONObject(adapter.toJson(args))))
    }

    override suspend fun sendCommand(): Any = NotificationSource.None

    // This capability only reports state; commands are not supported.
    override suspend fun execute(command: CapabilityCommand): CommandResult.Command2 =
        CommandResult.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)

    override val securityState: ObserverDescriptor?
        get() = null

    /**
     * Once a trait is found, later calls return it without asking the repository. A null result is
     * not kept, so each call after a failed lookup queries the repository again and logs the
     * warning again.
     */
    private suspend fun getTrait(): Trait? = withContext(Dispatchers.IO) {
        trait?.let { return@withContext it }
        trait = deviceControlRepository.getTrait("com.draratro.dtv.devicecontrolservice.trait.INPUT")
        if (trait == null) {
            Logger.warn("Trait is not found. trait=com.draratro.dtv.devicecontrolservice.trait.INPUT")
        }
        trait
    }

    @JsonClass(generateAdapter = true)
    data class AvailableInputsArgs(
        @Json(name = "available_inputs") val availableInputs: List<InputItem>
    )

    @JsonClass(generateAdapter = true)
    data class InputItem(val id: String, val label: String)
}
