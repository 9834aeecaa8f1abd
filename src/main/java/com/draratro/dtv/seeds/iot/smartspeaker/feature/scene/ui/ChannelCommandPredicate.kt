/*
 * Single-expression Predicate that keeps only message command groups whose name is the channel
 * capability name.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import java.util.function.Predicate

/**
 * channel command group predicate
 */
object ChannelCommandPredicate : Predicate<MessageCommandGroup> {
    /**
     * This returns true only on an equal name, so every other group is rejected.
     */
    override fun test(t: MessageCommandGroup): Boolean = t.name == CapabilityName.CHANNEL
}
