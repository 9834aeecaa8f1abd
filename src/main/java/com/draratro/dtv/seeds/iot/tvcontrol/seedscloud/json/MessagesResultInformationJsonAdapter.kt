/*
 * Reads and writes MessagesResultInformation as a JSON object with the keys device_id, result,
 * error, reports and timestamp. Each known key is routed by its index in options to a per-type
 * adapter, so the when branches 0 to 4 must follow that order; unknown keys are skipped. Only
 * timestamp is required and non-null. The other fields end up null when they are absent or null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

class MessagesResultInformationJsonAdapter(moshi: Moshi) : JsonAdapter<MessagesResultInformation>()
    {
  @Suppress("HAS_NO_EMPTY_PATH", "SYNTHETIC")
  private val options: JsonReader.Options = JsonReader.Options.of("device_id", "result", "error",
      "reports", "timestamp")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val resultAdapter: JsonAdapter<Result?> = moshi.adapter(Result::class.java, emptySet(),
      "result")

  /**
   * The error field is decoded by an ErrorType adapter from the remotemessage package, not by the
   * Error class in this package.
   */
  private val errorAdapter: JsonAdapter<ErrorType?> = moshi.adapter(ErrorType::class.java,
      emptySet(), "error")

  private val reportsAdapter: JsonAdapter<ReportInformation?> =
      moshi.adapter(ReportInformation::class.java, emptySet(), "reports")

  /**
   * This adapter is kept apart from stringAdapter because its type is the non-null String that the
   * required timestamp needs, while stringAdapter is declared String? for deviceId.
   */
  private val timestampAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "timestamp")

  /**
   * 47 is 21 plus 25 plus 1.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MessagesResultInformation").append(')') }

  override fun fromJson(reader: JsonReader): MessagesResultInformation {
    var deviceId: String? = null
    var result: Result? = null
    var error: ErrorType? = null
    var reports: ReportInformation? = null
    var timestamp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> deviceId = stringAdapter.fromJson(reader)
        1 -> result = resultAdapter.fromJson(reader)
        2 -> error = errorAdapter.fromJson(reader)
        3 -> reports = reportsAdapter.fromJson(reader)
        // A JSON null timestamp throws right away; a missing one is caught only after endObject,
        // so an object holding only device_id fails there.
        4 -> timestamp = timestampAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
      }
    }
    reader.endObject()
    return MessagesResultInformation(
      deviceId = deviceId,
      result = result,
      error = error,
      reports = reports,
      timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MessagesResultInformation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in declaration order, with timestamp last.
    writer.beginObject()
    writer.name("device_id")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("result")
    resultAdapter.toJson(writer, value.result)
    writer.name("error")
    errorAdapter.toJson(writer, value.error)
    writer.name("reports")
    reportsAdapter.toJson(writer, value.reports)
    writer.name("timestamp")
    timestampAdapter.toJson(writer, value.timestamp)
    writer.endObject()
  }
}
