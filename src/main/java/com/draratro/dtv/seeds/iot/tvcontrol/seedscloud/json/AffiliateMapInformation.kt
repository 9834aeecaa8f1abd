/*
 * Pairs an optional local and national string, both allowed to be null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AffiliateMapInformation(val local: String?, val national: String?)
