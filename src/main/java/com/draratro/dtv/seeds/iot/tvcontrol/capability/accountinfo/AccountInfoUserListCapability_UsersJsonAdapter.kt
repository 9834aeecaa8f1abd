/*
 * Reads and writes the Users wrapper as a JSON object whose single key, value, holds an array of
 * User objects. The list adapter is requested from Moshi for the parameterized type List<User>.
 * Each element is therefore handled by the User adapter that Moshi resolves for that class.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.accountinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AccountInfoUserListCapability_UsersJsonAdapter(moshi: Moshi) : JsonAdapter<AccountInfoUserListCapability.Users>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    private val listOfUserAdapter: JsonAdapter<List<AccountInfoUserListCapability.User>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AccountInfoUserListCapability.User::class.java),
            emptySet(), "value")

    override fun toString(): String = buildString(57) {
            append("GeneratedJsonAdapter(").append("AccountInfoUserListCapability.Users")
            append(')') }

    override fun fromJson(reader: JsonReader): AccountInfoUserListCapability.Users {
        var value_: List<AccountInfoUserListCapability.User>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is the only known key. A JSON null for value throws unexpectedNull, and
                // any other key is skipped.
                0 -> value_ = listOfUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If value never appeared, missingProperty is thrown instead of falling back to an empty
        // list.
        return AccountInfoUserListCapability.Users(
            value = value_ ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AccountInfoUserListCapability.Users?) {
        // Writing a null Users throws, while an empty list is written as "value":[].
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        listOfUserAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
