/*
 * Defines the typed shapes a remote message can take. Each subtype pairs a capability name and a
 * command with the argument payload type for that operation. Moshi generates a JSON adapter for
 * each subtype, so a polymorphic factory can pick one subtype per message.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.squareup.moshi.JsonClass

sealed class MessageCommandGroup {
    /**
     * Nullable in every subtype, so a decoded message may come without a capability name.
     */
    abstract val name: CapabilityName?
    open val args: MessageArgs?
        get() = null

    @JsonClass(generateAdapter = true)
    data class SetBoolean(
        override val name: CapabilityName?,
        val command: MessageCommand?,
        override val args: MessageArgs.SetBoolean
    ) : MessageCommandGroup()

    @JsonClass(generateAdapter = true)
    data class SetEnum(
        override val name: CapabilityName?,
        val command: MessageCommand?,
        override val args: MessageArgs.SetEnum
    ) : MessageCommandGroup()

    @JsonClass(generateAdapter = true)
    data class SetInt(
        override val name: CapabilityName?,
        val command: MessageCommand?,
        override val args: MessageArgs.SetInt
    ) : MessageCommandGroup()

    @JsonClass(generateAdapter = true)
    data class SetAny(
        override val name: CapabilityName?,
        val command: MessageCommand?,
        override val args: MessageArgs.SetAny
    ) : MessageCommandGroup()

    @JsonClass(generateAdapter = true)
    data class PlusInt(
        override val name: CapabilityName?,
        val command: MessageCommand?,
        override val args: MessageArgs.PlusInt
    ) : MessageCommandGroup()

    /**
     * Declares no args, so args comes from the base getter and stays null for a decoded toggle
     * message.
     */
    @JsonClass(generateAdapter = true)
    data class Toggle(
        override val name: CapabilityName?,
        val command: MessageCommand?
    ) : MessageCommandGroup()

    @JsonClass(generateAdapter = true)
    data class Post(
        override val name: CapabilityName?,
        val command: MessageCommand?,
        override val args: MessageArgs.Post
    ) : MessageCommandGroup()
}
