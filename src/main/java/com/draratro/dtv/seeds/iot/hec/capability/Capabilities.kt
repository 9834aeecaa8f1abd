package com.draratro.dtv.seeds.iot.hec.capability

import json.reflect.JsonClass

/**
 * JSON root holding the capability list; its adapter is generated from this class.
 */
@JsonClass(generateAdapter = true)
data class Capabilities(val capabilities: List<Capability>) {}
