package com.draratro.dtv.seeds.iot.tvcontrol.alrania

/**
 * Device mode values as read from the device mode provider
 */
enum class DeviceMode {
    /**
     * 0 - Mode is default mode
     */
    MODE_DEFAULT,

    /**
     * 1 - Mode is privacy mode
     */
    MODE_PRIVACY,

    /**
     * 2 - Mode is basic mode
     */
    MODE_BASIC,

    /**
     * 3 - Mode is kids mode
     */
    MODE_KIDS
}
