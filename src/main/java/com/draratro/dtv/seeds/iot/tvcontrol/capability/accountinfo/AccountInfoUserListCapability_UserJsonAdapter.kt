/*
 * Reads and writes one User as a JSON object with the keys user_id and name, using Moshi's
 * streaming reader and writer. Both values pass through one String adapter obtained from the Moshi
 * instance. Reading matches keys against a prepared option list and checks at the end that both
 * fields arrived.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.accountinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountInfoUserListCapability_UserJsonAdapter(moshi: Moshi) : JsonAdapter<AccountInfoUserListCapability.User>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")

    override fun toString(): String = buildString(56) {
            append("GeneratedJsonAdapter(").append("AccountInfoUserListCapability.User")
            append(')') }

    override fun fromJson(reader: JsonReader): AccountInfoUserListCapability.User {
        var userId: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index in options (0 for user_id, 1 for name) or -1 for any
            // other key, whose name and value are skipped. A repeated key overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, and the error names both the property and
                // its JSON key.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object throws missingProperty here, after the whole object has
        // been read.
        return AccountInfoUserListCapability.User(
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AccountInfoUserListCapability.User?) {
        // A null User cannot be written; a caller that needs nulls wraps this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
