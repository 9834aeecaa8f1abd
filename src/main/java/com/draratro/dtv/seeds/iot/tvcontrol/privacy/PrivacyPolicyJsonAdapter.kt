/*
 * Converts PrivacyPolicy to and from a JSON object with the keys body, version and
 * notification_version. Reading walks the object's names and records in a bit mask which defaulted
 * fields appeared. If both appeared it uses the plain constructor, and otherwise a reflective
 * defaults constructor. Writing always emits all three keys.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.privacy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class PrivacyPolicyJsonAdapter(moshi: Moshi) : JsonAdapter<PrivacyPolicy>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("body", "version", "notification_version")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "body")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "notificationVersion")

    @Volatile private var compositeDestructorRef: Constructor<PrivacyPolicy>? = null

    override fun fromJson(reader: JsonReader): PrivacyPolicy? {
        reader.beginObject()
        var body: String? = null
        var version: String? = null
        var notificationVersion: String? = null
        // Starts with every bit set; clearing bit 0 marks body as seen and bit 1 marks version, so
        // a set bit means that parameter falls back to its default.
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    body = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                    // An explicit JSON null for body is rejected rather than falling back to the
                    // empty-string default.
                    if (body == null) {
                        throw unexpectedNull("body", "body", reader)
                    }
                }
                1 -> {
                    version = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                    if (version == null) {
                        throw unexpectedNull("version", "version", reader)
                    }
                }
                2 -> {
                    // A JSON null is accepted here and the mask is left untouched, since this
                    // parameter has no default.
                    notificationVersion = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys are dropped whole, name and value, so extra fields in the
                    // payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared, as for {"body":"x","version":"1"}, gives 0xfffffffc, so both values
        // were read and the casts hold.
        if (mask0 == 0xfffffffc.toInt()) {
            return PrivacyPolicy(
                body = body as String,
                version = version as String,
                notificationVersion = notificationVersion,
            )
        } else {
            // Some defaulted parameters are missing: use the synthetic defaults constructor.
            val localConstructor: Constructor<PrivacyPolicy>? = this@PrivacyPolicyJsonAdapter.compositeDestructorRef
            // The reflective constructor lookup is cached in compositeDestructorRef and reused on
            // later reads.
            val constructor = localConstructor ?: PrivacyPolicy::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this@PrivacyPolicyJsonAdapter.compositeDestructorRef = it }
            // With only body present, mask0 is 0xfffffffe, so version becomes "" and
            // notificationVersion stays null.
            return constructor.newInstance(
                body, version, notificationVersion, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrivacyPolicy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("notification_version")
        nullableStringAdapter.toJson(writer, value_.notificationVersion)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "PrivacyPolicy" + ")"
    }
}
