/*
 * Carries three optional account strings, each allowed to be null, through Moshi JSON.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountInfoInformation(val id: String?, val email: String?, val name: String?)
