/*
 * Predicate object that is true only for message command groups named after the channel
 * capability.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import java.util.function.Predicate

/**
 * channel control predicate
 */
object ChannelCommandMatcher : Predicate<MessageCommandGroup> {
    override fun test(group: MessageCommandGroup): Boolean {
        // Groups named after any other capability fail this check.
        return group.name == CapabilityName.CHANNEL
    }
}
