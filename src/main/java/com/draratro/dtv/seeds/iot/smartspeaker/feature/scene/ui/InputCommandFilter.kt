/*
 * Predicate object that accepts a message command group only when it is named after the input
 * capability.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import java.util.function.Predicate

/**
 * select source command predicate
 */
object InputCommandFilter : Predicate<MessageCommandGroup> {
    override fun test(group: MessageCommandGroup): Boolean {
        // The name is compared with equals, so groups for every other capability are rejected.
        return group.name == CapabilityName.INPUT
    }
}
