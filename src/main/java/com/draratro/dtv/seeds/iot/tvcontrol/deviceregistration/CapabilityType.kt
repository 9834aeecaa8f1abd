/*
 * Lists the capability value kinds; Moshi maps each entry to its lowercase JSON name.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import com.squareup.moshi.Json as JsonField

@Suppress("EnumEntryName")
enum class CapabilityType {
    @JsonField(name = "bool")
    BOOL,

    @JsonField(name = "enum")
    ENUM,

    @JsonField(name = "int")
    INT,

    @JsonField(name = "float")
    FLOAT,

    @JsonField(name = "any")
    ANY,
}
