/*
 * Carries an optional FCM token credential, read and written under the JSON key fcm_token.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json as JsonField

@JsonClass(generateAdapter = true)
data class CredentialsInformation(
    @JsonField(name = "fcm_token")
    val fcmTokenCredentialInformation: CredentialInformation.FcmToken?
)
