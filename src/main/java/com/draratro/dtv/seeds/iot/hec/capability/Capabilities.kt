/*
 * JSON-serializable wrapper for a list of capabilities, with a generated Moshi adapter.
 */
package com.draratro.dtv.seeds.iot.hec.capability

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Capabilities(val capabilities: List<Capability>) {}
