/*
 * Predicate object that accepts only message command groups named after the select media
 * capability.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup
import java.util.function.Predicate

/**
 * select media control predicate
 */
object SelectMediaCommandFilter : Predicate<MessageCommandGroup> {
    override fun test(group: MessageCommandGroup): Boolean {
        // A group with any other capability name fails the test.
        return group.name == CapabilityName.SELECT_MEDIA
    }
}
