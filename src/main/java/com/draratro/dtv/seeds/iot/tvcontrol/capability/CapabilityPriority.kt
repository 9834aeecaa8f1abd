package com.draratro.dtv.seeds.iot.tvcontrol.capability

/**
 * Represents the priority levels for capabilities.
 * The order of enums defines the priority, from highest to lowest.
 */
// The order of definition defines ordering
enum class CapabilityPriority {
    /**
     * HIGHEST has ordinal 0, so ascending order lists highest priority first.
     */
    HIGHEST,
    HIGH,
    MEDIUM,
    LOW,
    LOWEST,
}
