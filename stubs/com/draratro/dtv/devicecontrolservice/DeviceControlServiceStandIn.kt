// Stands in for the vendor Device Control Service (package com.draratro.dtv.devicecontrolservice,
// .service.DeviceControlService), a system service of the TV that this app binds through
// DeviceControlManager. It keeps each trait's states and attributes in memory, applies the commands
// it is sent (v1: execute by trait and command name; v2: executeCommand by trait and command id),
// answers queries from what it holds and tells registered notify listeners about state changes.
package com.draratro.dtv.devicecontrolservice

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.draratro.dtv.devicecontrolservice.base.Result
import com.draratro.dtv.devicecontrolservice.core.trait.TraitImpl
import com.draratro.dtv.devicecontrolservice.trait.base.command.CommandInfo
import com.draratro.dtv.devicecontrolservice.trait.base.command.EnumCommandInfo
import com.draratro.dtv.devicecontrolservice.trait.base.state.BaseState
import com.draratro.dtv.devicecontrolservice.base.Result.ErrorType as V2Error
import com.draratro.dtv.devicecontrolservice.trait.base.Result as V1Result

class DeviceControlServiceStandIn : IDeviceControlService.Stub() {

    /** A command's effect on its trait; returns null on success or the error to answer. */
    fun interface Effect {
        fun apply(trait: TraitModel, params: Bundle?): V2Error?
    }

    class TraitModel(
        val service: DeviceControlServiceStandIn,
        val id: String,
        val v2: Boolean,
        val states: MutableMap<String, Any?>,
    ) {
        val attributes = LinkedHashMap<String, Any?>()
        val commands = LinkedHashMap<String, Effect>()
        /** Allowed values of enum commands (answered through getCommandInfo for v1 traits). */
        val commandValues = HashMap<String, List<String>>()
        var available = true

        fun change(state: String, value: Any?): V2Error? {
            service.changeState(id, state, value)
            return null
        }
    }

    val traits = LinkedHashMap<String, TraitModel>()
    val stateListeners = mutableListOf<IDeviceStateNotifyService>()
    val traitListeners = mutableListOf<IDeviceTraitNotifyService>()
    /** Every command received, in order, as "traitId/commandId params". */
    val received = mutableListOf<String>()

    fun trait(id: String, v2: Boolean = true, states: MutableMap<String, Any?> = LinkedHashMap()): TraitModel =
        traits.getOrPut(id) { TraitModel(this, id, v2, states) }

    /** Changes a state as the TV itself would (remote control, timer...) and notifies listeners. */
    fun changeState(traitId: String, stateId: String, value: Any?) {
        val trait = traits[traitId] ?: return
        if (trait.states.containsKey(stateId) && trait.states[stateId] == value) return
        trait.states[stateId] = value
        // Traits sharing the same state map (v1 and v2 names of one feature) change together.
        traits.values.filter { it.states === trait.states }.forEach { t ->
            if (t.v2) {
                traitListeners.toList().forEach { it.notifyStateValueChange(t.id, stateId) }
            } else {
                stateListeners.toList().forEach { it.notifyStateChanged(BaseState(stateId, value)) }
            }
        }
    }

    private fun run(traitId: String, commandId: String, params: Bundle?): V2Error? {
        val trait = traits[traitId] ?: return V2Error.NOT_SUPPORTED
        val effect = trait.commands[commandId] ?: return V2Error.NOT_SUPPORTED
        if (!trait.available) return V2Error.TRAIT_NOT_AVAILABLE
        synchronized(received) { received.add("$traitId/$commandId ${params?.let { b -> b.keySet().sorted().associateWith { b.get(it) } }}") }
        return effect.apply(trait, params)
    }

    override fun getTraitNames(): List<String> = traits.values.filter { !it.v2 }.map { it.id }

    override fun getCommandNames(traitName: String?): List<String> =
        traits[traitName]?.commands?.keys?.toList() ?: emptyList()

    override fun getState(traitName: String?, stateName: String?): BaseState<*> {
        val trait = traits[traitName] ?: return BaseState.NOOP
        if (!trait.states.containsKey(stateName)) return BaseState.NOOP
        return BaseState(stateName, trait.states[stateName])
    }

    override fun getCommandInfo(traitName: String?, commandName: String?): CommandInfo? {
        val values = traits[traitName]?.commandValues?.get(commandName) ?: return null
        val parcel = Parcel.obtain()
        try {
            // EnumCommandInfo is read back from the same fields its writeToParcel writes.
            parcel.writeString(commandName)
            parcel.writeStringList(values)
            parcel.setDataPosition(0)
            return EnumCommandInfo.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    override fun execute(traitName: String?, commandName: String?, params: Bundle?): V1Result {
        val error = run(traitName ?: "", commandName ?: "", params) ?: return V1Result.success()
        val v1Error = V1Result.ErrorType.values().firstOrNull { it.name == error.name }
            ?: V1Result.ErrorType.INTERNAL_ERROR
        return V1Result.failure(v1Error)
    }

    override fun getTrait(traitId: String?): TraitImpl? {
        val trait = traits[traitId]?.takeIf { it.v2 } ?: return null
        // TraitImpl is only built from a parcel, as the real service sends it.
        val parcel = Parcel.obtain()
        try {
            parcel.writeString(trait.id)
            parcel.writeParcelable(null, 0)
            writeIds(parcel, trait.attributes.keys)
            parcel.writeInt(trait.commands.size)
            for (command in trait.commands.keys) {
                parcel.writeInt(1)
                parcel.writeString(command)
                parcel.writeInt(0) // no parameter descriptions
            }
            writeIds(parcel, trait.states.keys)
            parcel.setDataPosition(0)
            return TraitImpl.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    private fun writeIds(parcel: Parcel, ids: Collection<String>) {
        parcel.writeInt(ids.size)
        for (id in ids) {
            parcel.writeInt(1)
            parcel.writeString(id)
        }
    }

    override fun isTraitAvailable(traitId: String?): Boolean = traits[traitId]?.available ?: false

    override fun queryState(traitId: String?, stateIds: Array<out String>?): Bundle =
        toBundle(traits[traitId]?.states ?: emptyMap(), stateIds)

    override fun queryAttribute(traitId: String?, attributeIds: Array<out String>?): Bundle =
        toBundle(traits[traitId]?.attributes ?: emptyMap(), attributeIds)

    private fun toBundle(values: Map<String, Any?>, ids: Array<out String>?): Bundle {
        val bundle = Bundle()
        for (id in ids ?: emptyArray()) {
            if (!values.containsKey(id)) continue
            when (val value = values[id]) {
                is Boolean -> bundle.putBoolean(id, value)
                is Int -> bundle.putInt(id, value)
                is Long -> bundle.putLong(id, value)
                is String -> bundle.putString(id, value)
                is Array<*> -> bundle.putParcelableArray(id, value.filterIsInstance<Parcelable>().toTypedArray())
                null -> bundle.putString(id, null)
            }
        }
        return bundle
    }

    override fun executeCommand(traitId: String?, commandId: String?, params: Bundle?): Result {
        val error = run(traitId ?: "", commandId ?: "", params) ?: return Result.success()
        return Result.failure(error)
    }

    companion object {
        /** Sets a Boolean state from a Boolean parameter (inverted when asked). */
        fun bool(param: String, state: String, inverted: Boolean = false) = Effect { t, p ->
            val value = p?.get(param) as? Boolean ?: return@Effect V2Error.INVALID_VALUE
            t.change(state, value != inverted)
        }

        /** Sets an Int state from an Int parameter inside min..max. */
        fun int(param: String, state: String, min: Int, max: Int) = Effect { t, p ->
            val value = p?.get(param) as? Int ?: return@Effect V2Error.INVALID_VALUE
            if (value !in min..max) return@Effect V2Error.OUT_OF_RANGE
            t.change(state, value)
        }

        /** Moves an Int state by an Int parameter, stopping at min and max. */
        fun step(param: String, state: String, min: Int, max: Int, sign: Int = 1) = Effect { t, p ->
            val value = (if (param.isEmpty()) 1 else p?.get(param) as? Int) ?: return@Effect V2Error.INVALID_VALUE
            val current = t.states[state] as? Int ?: min
            t.change(state, (current + sign * value).coerceIn(min, max))
        }

        /** Sets a String state from a String parameter that must be one of values(). */
        fun choice(param: String, state: String, values: (TraitModel) -> Collection<String>) = Effect { t, p ->
            val value = p?.get(param) as? String ?: return@Effect V2Error.INVALID_VALUE
            if (value !in values(t)) return@Effect V2Error.INVALID_VALUE
            t.change(state, value)
        }

        /** Ids ("id", or another key) of the Bundle items of an attribute. */
        fun ids(attribute: String, key: String = "id"): (TraitModel) -> Collection<String> = { t ->
            (t.attributes[attribute] as? Array<*>)?.mapNotNull { (it as? Bundle)?.getString(key) } ?: emptyList()
        }

        /** A one-shot command (key press, navigation): accepted when the parameter is one of values. */
        fun press(param: String, values: Collection<String>?) = Effect { _, p ->
            val value = p?.get(param) ?: return@Effect V2Error.INVALID_VALUE
            if (values != null && value.toString() !in values) V2Error.INVALID_VALUE else null
        }

        private const val V1 = "com.draratro.dtv.iot."
        private const val V2 = "com.draratro.dtv.devicecontrolservice.trait."

        /**
         * A TV with the traits this app addresses: v2 traits, plus the v1 names of power and speaker
         * sharing the same states.
         */
        fun tv(): DeviceControlServiceStandIn = DeviceControlServiceStandIn().apply {
            val power = trait(V2 + "POWER", states = linkedMapOf("power" to true))
            power.commands["setPower"] = bool("on", "power")
            trait(V1 + "trait.POWER", v2 = false, states = power.states)
                .commands[V1 + "command.SET_POWER"] = bool("on", "power")

            val speaker = trait(V2 + "SPEAKER", states = linkedMapOf("mute" to false, "volume" to 20))
            speaker.commands["setMute"] = bool("mute", "mute")
            speaker.commands["setVolumeAbsolute"] = int("volume", "volume", 0, 100)
            speaker.commands["setVolumeRelative"] = step("increment", "volume", 0, 100)
            trait(V1 + "trait.SPEAKER", v2 = false, states = speaker.states).commands.apply {
                put(V1 + "command.SET_MUTE", bool("on", "mute"))
                put(V1 + "command.SET_VOLUME", int("value", "volume", 0, 100))
                put(V1 + "command.RELATIVE_VOLUME", step("step", "volume", 0, 100))
            }

            trait(V2 + "CHANNEL", states = linkedMapOf("currentChannel" to "1")).apply {
                attributes["channels"] = arrayOf(item("id" to "1"), item("id" to "2"), item("id" to "3"))
                commands["setChannel"] = choice("channelId", "currentChannel", ids("channels"))
                commands["channelUp"] = Effect { t, _ -> moveChannel(t, 1) }
                commands["channelDown"] = Effect { t, _ -> moveChannel(t, -1) }
            }

            trait(V2 + "INPUT", states = linkedMapOf("currentInput" to "HDMI 1")).apply {
                attributes["availableInputs"] = arrayOf(
                    item("id" to "hdmi1", "label" to "HDMI 1"),
                    item("id" to "hdmi2", "label" to "HDMI 2"),
                )
                commands["setInput"] = choice("label", "currentInput", ids("availableInputs", "label"))
            }

            trait(V2 + "APPLICATION", states = linkedMapOf("currentApplication" to "com.android.tv.settings")).apply {
                attributes["availableApplications"] = arrayOf(
                    item("packageName" to "com.android.tv.settings"),
                    item("packageName" to "com.google.android.youtube.tv"),
                )
                attributes["isDeeplinkSupported"] = true
                commands["launchApplication"] =
                    choice("packageName", "currentApplication", ids("availableApplications", "packageName"))
            }

            trait(V2 + "DPAD").commands["dpad"] =
                press("dpad", listOf("up", "down", "left", "right", "back", "center"))
            trait(V2 + "KEY_INPUT").commands["sendKey"] = press("keyCode", null)
            trait(V2 + "GUI_SHORTCUT").commands["lanveVik"] = press("gui", null)

            trait(V2 + "PICTURE_MODE", states = linkedMapOf("currentPictureMode" to "standard")).apply {
                attributes["supportedPictureModes"] =
                    listOf("standard", "cinema", "vivid", "custom").map { item("id" to it) }.toTypedArray()
                commands["setPictureMode"] = choice("pictureMode", "currentPictureMode", ids("supportedPictureModes"))
            }
            trait(V2 + "SOUND_MODE", states = linkedMapOf("currentSoundMode" to "standard")).apply {
                attributes["availableSoundModes"] =
                    listOf("standard", "cinema", "music", "dialog").map { item("id" to it) }.toTypedArray()
                commands["setSoundMode"] = choice("soundMode", "currentSoundMode", ids("availableSoundModes"))
            }
            trait(V2 + "BRIGHTNESS", states = linkedMapOf("currentBrightness" to 25)).apply {
                commands["setBrightnessAbsolute"] = int("brightness", "currentBrightness", 0, 50)
                commands["setBrightnessRelative"] = step("increment", "currentBrightness", 0, 50)
            }
            trait(V2 + "MEDIA_SELECTOR", states = linkedMapOf("currentContent" to null)).apply {
                attributes["availableContents"] = arrayOf(item("id" to "movie-7", "title" to "Movie 7"))
                commands["selectMedia"] = Effect { t, p ->
                    val content = p?.get("content") as? String
                    if (content == null || content !in ids("availableContents")(t)) V2Error.CONTENT_NOT_FOUND
                    else t.change("currentContent", content)
                }
            }
            trait(V2 + "MEDIA", states = linkedMapOf("currentPlaybackState" to "stopped", "currentSeek" to 0)).apply {
                commands["setPlaybackState"] = choice("playbackState", "currentPlaybackState") {
                    listOf("playing", "paused", "stopped", "fast_forwarding", "rewinding", "previous", "next")
                }
                // Positions are sent in seconds; the position state is kept in milliseconds.
                commands["setSeekAbsolute"] = Effect { t, p ->
                    val seconds = p?.get("seekPosition") as? Int ?: return@Effect V2Error.INVALID_VALUE
                    if (seconds < 0) V2Error.OUT_OF_RANGE else t.change("currentSeek", seconds * 1000)
                }
                commands["setSeekRelative"] = Effect { t, p ->
                    val seconds = p?.get("seekPositionRelative") as? Int ?: return@Effect V2Error.INVALID_VALUE
                    t.change("currentSeek", maxOf(0, (t.states["currentSeek"] as Int) + seconds * 1000))
                }
            }
            trait(V2 + "SLEEP_TIMER", states = linkedMapOf("currentSleepTimer" to "off")).apply {
                attributes["availableSleepTimer"] =
                    listOf("off", "15min", "30min", "60min").map { item("id" to it) }.toTypedArray()
                commands["setSleepTimer"] = choice("sleepTimer", "currentSleepTimer", ids("availableSleepTimer"))
            }
            trait(V2 + "RECORD", states = linkedMapOf("recording" to false)).apply {
                attributes["isRecSupported"] = true
                commands["startRecording"] = Effect { t, _ -> t.change("recording", true) }
                commands["stopRecording"] = Effect { t, _ -> t.change("recording", false) }
            }
            trait(V2 + "WIDE_MODE", states = linkedMapOf("currentWideMode" to "normal")).apply {
                attributes["availableWideModes"] =
                    listOf("normal", "full", "zoom", "wideZoom").map { item("id" to it) }.toTypedArray()
                commands["setWideMode"] = choice("wideMode", "currentWideMode", ids("availableWideModes"))
            }
            speaker.states["currentSpeakerType"] = "tv"
            speaker.attributes["availableSpeakerTypes"] = arrayOf(item("id" to "tv"), item("id" to "audioSystem"))
            speaker.commands["setSpeakerType"] = choice("speakerType", "currentSpeakerType", ids("availableSpeakerTypes"))
            trait(V2 + "AUTO_PICTURE_MODE", states = linkedMapOf("autoPictureMode" to false))
                .commands["setAutoPictureMode"] = bool("on", "autoPictureMode")
            // The light sensor is only offered under its v1 name (display settings).
            trait(V1 + "trait.DISPLAY_SETTING", v2 = false, states = linkedMapOf("lightSensor" to false))
                .commands[V1 + "command.SET_LIGHT_SENSOR"] = bool("on", "lightSensor")
            trait(V2 + "PICTURE_OFF", states = linkedMapOf("pictureOff" to false))
                .commands["setPictureOff"] = bool("on", "pictureOff")
            trait(V2 + "ACCESSIBILITY", states = linkedMapOf("accessibilityShortcut" to false))
                .commands["setAccessibilityShortcut"] = bool("on", "accessibilityShortcut")
            trait(
                "com.draratro.dtv.sonysystemservice.audiocontrol.trait.BT_3D_SURROUND",
                states = linkedMapOf("setting" to false, "availability" to "available"),
            ).commands["setSetting"] = bool("enabled", "setting")
            trait(V2 + "REMOTE_START", states = linkedMapOf("remoteStart" to "false"))
                .commands["setRemoteStart"] = choice("remoteStart", "remoteStart") { listOf("false", "true4magicpacket", "true") }
            // The voice search UI: its elements and the focused one, and the actions it performs.
            trait(
                "com.draratro.dtv.voicesearch.UI",
                states = linkedMapOf("uiElements" to """[{"id":"result-1"},{"id":"result-2"}]""", "focusedUIElement" to """{"id":"result-1"}"""),
            ).commands["performUiAction"] = press("action", null)
        }

        private fun moveChannel(trait: TraitModel, by: Int): V2Error? {
            val channels = ids("channels")(trait).toList()
            val index = channels.indexOf(trait.states["currentChannel"])
            return trait.change("currentChannel", channels[Math.floorMod(index + by, channels.size)])
        }

        fun item(vararg pairs: Pair<String, Any?>): Bundle = Bundle().apply {
            pairs.forEach { (k, v) ->
                when (v) {
                    is String -> putString(k, v)
                    is Int -> putInt(k, v)
                    is Boolean -> putBoolean(k, v)
                }
            }
        }

    }
}
