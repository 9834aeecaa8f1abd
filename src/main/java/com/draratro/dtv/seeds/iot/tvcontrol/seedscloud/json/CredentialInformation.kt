/*
 * Sealed root for credential kinds; its only case, FcmToken, wraps one token string.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

sealed class CredentialInformation {
    @JsonClass(generateAdapter = true)
    data class FcmToken(
        val token: String
    ) : CredentialInformation()
}
