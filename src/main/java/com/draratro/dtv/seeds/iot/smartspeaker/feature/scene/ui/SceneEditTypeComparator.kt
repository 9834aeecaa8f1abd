/*
 * Orders message command groups by the declaration position of the SceneEditType whose capability
 * name equals the group's name.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup

/**
 * scene command group sort comparator
 */
object SceneEditTypeComparator : Comparator<MessageCommandGroup> {
    override fun compare(
        left: MessageCommandGroup,
        right: MessageCommandGroup
    ): Int {
        // find takes the first matching entry, and gives null when no SceneEditType has this name.
        val leftType = SceneEditType.values().find { it.capabilityName == left.name }
        val rightType = SceneEditType.values().find { it.capabilityName == right.name }
        // compareValues treats null as smaller, so unmatched groups sort first and tie with each
        // other; ordinals 0 and 2 give a negative result.
        return compareValues(leftType?.ordinal, rightType?.ordinal)
    }
}
