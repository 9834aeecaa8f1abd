/*
 * Singleton Predicate that accepts a message command group only when its name equals the channel
 * capability name.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import java.util.function.Predicate

/**
 * channel control predicate
 */
object ChannelCommandFilter : Predicate<MessageCommandGroup> {
    override fun test(group: MessageCommandGroup): Boolean {
        // This is a plain equality check on the name, so a group for any other capability tests
        // false.
        return group.name == CapabilityName.CHANNEL
    }
}
