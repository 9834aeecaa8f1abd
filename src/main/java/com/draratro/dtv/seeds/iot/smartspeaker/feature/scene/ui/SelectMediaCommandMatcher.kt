/*
 * Singleton Predicate that returns true when a message command group's name equals the select
 * media capability name.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import java.util.function.Predicate

/**
 * select media control predicate
 */
object SelectMediaCommandMatcher : Predicate<MessageCommandGroup> {
    override fun test(group: MessageCommandGroup): Boolean {
        // A group with any other capability name yields false.
        return group.name == CapabilityName.SELECT_MEDIA
    }
}
