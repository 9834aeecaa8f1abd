/*
 * Builds a two-level polymorphic decoder for MessageCommandGroup. The outer factory uses the
 * "name" label to choose a capability. Each capability gets its own sub-factory that uses the
 * "command" label to choose the subtype. Which subtypes are registered depends on the capability's
 * kind and on the commands it reports, which build fetches by suspending, so it must run inside a
 * coroutine.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import app.tvcontrol.result.RemoteCapability
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import polymorphic.PolymorphicFactory

class MessageCommandGroupFactoryBuilder(private val capabilitiesHolder: CapabilitiesHolder) {

    suspend fun build(): PolymorphicFactory<MessageCommandGroup> {
        // Starts with no labels, and each capability's sub-factory is added when the loop
        // reassigns this variable.
        var factory = PolymorphicFactory.empty(MessageCommandGroup::class.java, "name")
        // Builds a fresh sub-factory for each entry, so labels from one capability never leak into
        // another.
        capabilitiesHolder.getSeedsCloudMap().forEach { (_, capability) ->
            var subFactory = PolymorphicJsonAdapterFactory.of(MessageCommandGroup::class.java, "command")
                .withDefaultValue(null)
            // Suspends once per capability, so the whole build runs these fetches one after
            // another.
            val commands = capability.request.fetch()

            // "set" by capability type
            if (commands.contains(CommandName.SET)) {
                // The same "set" label maps to a different payload type per kind. For example, an
                // IntCapability reporting SET decodes "set" as SetInt. Any other kind adds
                // nothing, so "set" falls back to the null default.
                subFactory = when (capability) {
                    is RemoteCapability.SimpleCapability -> {
                        subFactory.withSubtype(MessageCommandGroup.SetBoolean::class.java, "set")
                    }
                    is RemoteCapability.EnumCapability -> {
                        subFactory.withSubtype(MessageCommandGroup.SetEnum::class.java, "set")
                    }
                    is RemoteCapability.IntCapability -> {
                        subFactory.withSubtype(MessageCommandGroup.SetInt::class.java, "set")
                    }
                    is RemoteCapability.MarkerCapability -> {
                        subFactory.withSubtype(MessageCommandGroup.SetAny::class.java, "set")
                    }
                    else -> subFactory
                }
            }

            // "plus" for only IntCapability
            if (commands.contains(CommandName.PLUS)) {
                if (capability is RemoteCapability.IntCapability) {
                    // An EnumCapability reporting PLUS gets no "plus" subtype and decodes it as
                    // null.
                    subFactory = subFactory.withSubtype(MessageCommandGroup.PlusInt::class.java, "plus")
                }
            }

            // "toggle" for only SimpleCapability and EnumCapability
            if (commands.contains(CommandName.TOGGLE)) {
                if (capability is RemoteCapability.SimpleCapability || capability is RemoteCapability.EnumCapability) {
                    subFactory = subFactory.withSubtype(MessageCommandGroup.Toggle::class.java, "toggle")
                }
            }

            // "post" for all capabilities
            if (commands.contains(CommandName.POST)) {
                // Registered whatever the capability kind, so any capability reporting POST
                // accepts "post" messages.
                subFactory = subFactory.withSubtype(MessageCommandGroup.Post::class.java, "post")
            }

            // Registers the sub-factory under the capability's name value. For example, {"name":
            // X, "command": "plus"} on an IntCapability named X decodes as PlusInt.
            factory = factory.withSubtype(subFactory, capability.name.value)
        }
        return factory
    }
}
