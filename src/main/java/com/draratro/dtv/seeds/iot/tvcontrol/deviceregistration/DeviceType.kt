/*
 * Kinds of device a Device can declare; CreateDevice always uses TV.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

@Suppress("EnumEntryName")
enum class DeviceType {
    TV,

    Speaker,
}
