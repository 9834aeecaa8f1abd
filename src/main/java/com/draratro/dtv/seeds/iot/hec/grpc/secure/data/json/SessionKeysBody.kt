/*
 * Holds session key fields read from a JSON body and maps snake_case JSON names to properties;
 * each field is nullable, so absent keys stay null.
 */
package com.draratro.dtv.seeds.iot.hec.grpc.secure.data.json

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

@JsonClass(generateAdapter = true)
internal data class SessionKeysBody(
    @JsonField(name = "key_id")
    val keyId: String?,
    @JsonField(name = "session_key")
    val sessionKey: String?,
    @JsonField(name = "hmac_key")
    val hmacKey: String?,
    @JsonField(name = "expires_in")
    val expiresIn: Long?
)
