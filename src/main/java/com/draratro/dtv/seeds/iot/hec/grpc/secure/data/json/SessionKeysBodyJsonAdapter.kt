/*
 * Converts SessionKeysBody to and from JSON by hand with Moshi's streaming reader and writer.
 * Field names are matched by index against a fixed options list. Values are decoded by two shared
 * delegate adapters, and the same four names are written back in that order.
 */
package com.draratro.dtv.seeds.iot.hec.grpc.secure.data.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

internal class SessionKeysBodyJsonAdapter(moshi: Moshi) : JsonAdapter<SessionKeysBody>() {
    /**
     * Order matters: selectName returns the index in this list, so positions 0 to 3 must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("key_id", "session_key", "hmac_key", "expires_in")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "keyId")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "expiresIn")

    override fun fromJson(reader: JsonReader): SessionKeysBody {
        reader.beginObject()
        var keyId: String? = null
        var sessionKey: String? = null
        var hmacKey: String? = null
        var expiresIn: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names return -1; skipping both the name and its value leaves the
                    // reader at the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> keyId = stringAdapter.fromJson(reader)
                1 -> sessionKey = stringAdapter.fromJson(reader)
                2 -> hmacKey = stringAdapter.fromJson(reader)
                3 -> expiresIn = longAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Keys absent from the input leave their property null, so an empty object yields four
        // nulls.
        return SessionKeysBody(keyId, sessionKey, hmacKey, expiresIn)
    }

    override fun toJson(writer: JsonWriter, value_: SessionKeysBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key_id")
        stringAdapter.toJson(writer, value_.keyId)
        writer.name("session_key")
        stringAdapter.toJson(writer, value_.sessionKey)
        writer.name("hmac_key")
        stringAdapter.toJson(writer, value_.hmacKey)
        writer.name("expires_in")
        longAdapter.toJson(writer, value_.expiresIn)
        writer.endObject()
    }

    /**
     * The capacity of 37 only presizes the builder; the result is
     * GeneratedJsonAdapter(SessionKeysBody).
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(")
        append("SessionKeysBody")
        append(')')
    }
}
