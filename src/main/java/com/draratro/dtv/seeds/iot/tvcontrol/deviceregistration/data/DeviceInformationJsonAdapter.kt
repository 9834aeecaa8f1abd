/*
 * Reads and writes DeviceInformation as a JSON object with snake_case keys such as device_id and
 * created_at, delegating each value to a Moshi adapter for its type. fromJson collects the nine
 * values in local variables and builds the object only after the closing brace. It fails if
 * device_infos or capabilities is null or absent. toJson writes all nine keys in a fixed order,
 * and one String adapter serves device_id, created_at and updated_at.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data

import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.DeviceType
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.AttributesInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.CredentialsInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.IotSeedStatesInformation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DeviceInformationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceInformation>() {
  /**
   * Each name's position is the number matched in the when in fromJson, so this list and those
   * branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "device_type",
      "device_infos", "capabilities", "attributes", "credentials", "created_at", "updated_at",
      "states")

  /**
   * Shared by deviceId, createdAt and updatedAt, though it is created under the name deviceId.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "deviceId")

  private val deviceTypeAdapter: JsonAdapter<DeviceType?> =
      moshi.adapter<DeviceType?>(DeviceType::class.java, emptySet(), "deviceType")

  private val deviceInfosAdapter: JsonAdapter<DeviceInfosInformation> =
      moshi.adapter<DeviceInfosInformation>(DeviceInfosInformation::class.java, emptySet(),
      "deviceInfos")

  private val capabilitiesAdapter: JsonAdapter<List<CapabilityInformation>> =
      moshi.adapter<List<CapabilityInformation>>(Types.newParameterizedType(List::class.java,
      CapabilityInformation::class.java), emptySet(), "capabilities")

  private val attributesAdapter: JsonAdapter<AttributesInformation?> =
      moshi.adapter<AttributesInformation?>(AttributesInformation::class.java, emptySet(),
      "attributes")

  private val credentialsAdapter: JsonAdapter<CredentialsInformation?> =
      moshi.adapter<CredentialsInformation?>(CredentialsInformation::class.java, emptySet(),
      "credentials")

  private val statesAdapter: JsonAdapter<IotSeedStatesInformation?> =
      moshi.adapter<IotSeedStatesInformation?>(IotSeedStatesInformation::class.java, emptySet(),
      "states")

  /**
   * A repeated key keeps the last value read. Names not in options are skipped together with their
   * values.
   */
  override fun fromJson(reader: JsonReader): DeviceInformation {
    var deviceId: String? = null
    var deviceType: DeviceType? = null
    var deviceInfos: DeviceInfosInformation? = null
    var capabilities: List<CapabilityInformation>? = null
    var attributes: AttributesInformation? = null
    var credentials: CredentialsInformation? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var states: IotSeedStatesInformation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader)
        1 -> deviceType = deviceTypeAdapter.fromJson(reader)
        // An explicit JSON null for device_infos or capabilities throws here through
        // Util.unexpectedNull, naming both the property and the JSON key. All other keys accept
        // null.
        2 -> deviceInfos = deviceInfosAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("deviceInfos", "device_infos", reader)
        3 -> capabilities = capabilitiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("capabilities",
            "capabilities", reader)
        4 -> attributes = attributesAdapter.fromJson(reader)
        5 -> credentials = credentialsAdapter.fromJson(reader)
        6 -> createdAt = stringAdapter.fromJson(reader)
        7 -> updatedAt = stringAdapter.fromJson(reader)
        8 -> states = statesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after the whole object is read. For example, {"device_id":"a"} ends
    // with Util.missingProperty for deviceInfos, because that check runs before the one for
    // capabilities.
    return DeviceInformation(
        deviceId = deviceId,
        deviceType = deviceType,
        deviceInfos = deviceInfos ?: throw Util.missingProperty("deviceInfos", "device_infos", reader),
        capabilities = capabilities ?: throw Util.missingProperty("capabilities", "capabilities",
            reader),
        attributes = attributes,
        credentials = credentials,
        createdAt = createdAt,
        updatedAt = updatedAt,
        states = states
    )
  }

  override fun toJson(writer: JsonWriter, value: DeviceInformation?) {
    // Null objects are refused, so a nullable use needs nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null. Whether a null then appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("device_type")
    deviceTypeAdapter.toJson(writer, value.deviceType)
    writer.name("device_infos")
    deviceInfosAdapter.toJson(writer, value.deviceInfos)
    writer.name("capabilities")
    capabilitiesAdapter.toJson(writer, value.capabilities)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value.attributes)
    writer.name("credentials")
    credentialsAdapter.toJson(writer, value.credentials)
    writer.name("created_at")
    stringAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    stringAdapter.toJson(writer, value.updatedAt)
    writer.name("states")
    statesAdapter.toJson(writer, value.states)
    writer.endObject()
  }

  /**
   * 39 = 21 prefix characters + 17 for the class name + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DeviceInformation").append(')') }
}
