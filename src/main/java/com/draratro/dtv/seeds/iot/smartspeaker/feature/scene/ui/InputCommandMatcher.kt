/*
 * Singleton test that is true only for message command groups whose name is the input capability
 * name.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import java.util.function.Predicate

/**
 * select source command predicate
 */
object InputCommandMatcher : Predicate<MessageCommandGroup> {
    override fun test(group: MessageCommandGroup): Boolean {
        // A group with any other capability name returns false.
        return group.name == CapabilityName.INPUT
    }
}
