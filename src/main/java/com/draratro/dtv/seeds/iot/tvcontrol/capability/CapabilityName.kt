/*
 * Names every remote capability the TV control code can address and gives each one a wire string
 * and a priority level. The same string appears twice per constant: in the Moshi @Json annotation
 * used for serialization, and in value for code that needs the raw text. The two must be changed
 * together, or reading JSON and building strings will disagree. Dotted strings such as "input.id"
 * are separate constants, and nothing in code links them to an undotted one such as "input". The
 * "none" string is an ordinary Moshi name, so that text maps to NONE like any other.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability

import com.squareup.moshi.Json as JsonField

/**
 * Priority is private and read only through getPriority. POWER alone is HIGHEST and NONE alone is
 * LOWEST. APPLICATION, APPLICATION_DEEP_LINK, CHANNEL, GUI_SHORTCUT, INPUT, SELECT_MEDIA and
 * SKIP_CHANNELS are HIGH, PICTURE_MODE alone is MEDIUM, and every other constant is LOW.
 * Declaration order is not priority order: the enum's own compareTo and ordinal follow
 * declaration, so POWER sorts after PLAYBACK. Any ranking must therefore go through getPriority.
 * Reordering or inserting constants changes ordinals, which matters to anything that stores or
 * compares them.
 */
enum class CapabilityName(private val priority: CapabilityPriority, val value: String) {
    /**
     * CapabilityName "access_shortcut"
     */
    @JsonField(name = "access_shortcut")
    ACCESS_SHORTCUT(CapabilityPriority.LOW, "access_shortcut"),

    /**
     * CapabilityName "application"
     */
    @JsonField(name = "application")
    APPLICATION(CapabilityPriority.HIGH, "application"),

    /**
     * CapabilityName "application.deep_link"
     */
    @JsonField(name = "application.deep_link")
    APPLICATION_DEEP_LINK(CapabilityPriority.HIGH, "application.deep_link"),

    /**
     * CapabilityName "auto_picture_mode"
     */
    @JsonField(name = "auto_picture_mode")
    AUTO_PICTURE_MODE(CapabilityPriority.LOW, "auto_picture_mode"),

    /**
     * CapabilityName "brightness"
     */
    @JsonField(name = "brightness")
    BRIGHTNESS(CapabilityPriority.LOW, "brightness"),

    /**
     * CapabilityName "channel"
     */
    @JsonField(name = "channel")
    CHANNEL(CapabilityPriority.HIGH, "channel"),

    /**
     * CapabilityName "d_pad"
     */
    @JsonField(name = "d_pad")
    D_PAD(CapabilityPriority.LOW, "d_pad"),

    /**
     * CapabilityName "focused_ui_element"
     */
    @JsonField(name = "focused_ui_element")
    FOCUSED_UI_ELEMENT(CapabilityPriority.LOW, "focused_ui_element"),

    /**
     * CapabilityName "gui_shortcut"
     */
    @JsonField(name = "gui_shortcut")
    GUI_SHORTCUT(CapabilityPriority.HIGH, "gui_shortcut"),

    /**
     * CapabilityName "input"
     */
    @JsonField(name = "input")
    INPUT(CapabilityPriority.HIGH, "input"),

    /**
     * CapabilityName "light_sensor"
     */
    @JsonField(name = "light_sensor")
    LIGHT_SENSOR(CapabilityPriority.LOW, "light_sensor"),

    /**
     * CapabilityName "mute"
     */
    @JsonField(name = "mute")
    MUTE(CapabilityPriority.LOW, "mute"),

    /**
     * CapabilityName "otr"
     */
    @JsonField(name = "otr")
    OTR(CapabilityPriority.LOW, "otr"),

    /**
     * CapabilityName "picture"
     */
    @JsonField(name = "picture")
    PICTURE(CapabilityPriority.LOW, "picture"),

    /**
     * CapabilityName "picture_mode"
     * CapabilityPriority.MEDIUM
     */
    @JsonField(name = "picture_mode")
    PICTURE_MODE(CapabilityPriority.MEDIUM, "picture_mode"),

    /**
     * CapabilityName "playback"
     */
    @JsonField(name = "playback")
    PLAYBACK(CapabilityPriority.LOW, "playback"),

    /**
     * CapabilityName "power"
     */
    @JsonField(name = "power")
    POWER(CapabilityPriority.HIGHEST, "power"),

    /**
     * CapabilityName "search"
     */
    @JsonField(name = "search")
    SEARCH(CapabilityPriority.LOW, "search"),

    /**
     * CapabilityName "seek"
     */
    @JsonField(name = "seek")
    SEEK(CapabilityPriority.LOW, "seek"),

    /**
     * CapabilityName "select_media"
     */
    @JsonField(name = "select_media")
    SELECT_MEDIA(CapabilityPriority.HIGH, "select_media"),

    /**
     * CapabilityName "skip_channels"
     */
    @JsonField(name = "skip_channels")
    SKIP_CHANNELS(CapabilityPriority.HIGH, "skip_channels"),

    /**
     * CapabilityName "sleep_timer"
     */
    @JsonField(name = "sleep_timer")
    SLEEP_TIMER(CapabilityPriority.LOW, "sleep_timer"),

    /**
     * CapabilityName "sound_mode"
     */
    @JsonField(name = "sound_mode")
    SOUND_MODE(CapabilityPriority.LOW, "sound_mode"),

    /**
     * CapabilityName "speaker_type"
     */
    @JsonField(name = "speaker_type")
    SPEAKER_TYPE(CapabilityPriority.LOW, "speaker_type"),

    /**
     * CapabilityName "ui_action"
     */
    @JsonField(name = "ui_action")
    UI_ACTION(CapabilityPriority.LOW, "ui_action"),

    /**
     * CapabilityName "ui_elements"
     */
    @JsonField(name = "ui_elements")
    UI_ELEMENTS(CapabilityPriority.LOW, "ui_elements"),

    /**
     * CapabilityName "volume"
     */
    @JsonField(name = "volume")
    VOLUME(CapabilityPriority.LOW, "volume"),

    /**
     * CapabilityName "wide_mode"
     */
    @JsonField(name = "wide_mode")
    WIDE_MODE(CapabilityPriority.LOW, "wide_mode"),

    /**
     * CapabilityName "remote_key"
     */
    @JsonField(name = "remote_key")
    REMOTE_KEY(CapabilityPriority.LOW, "remote_key"),

    /**
     * CapabilityName "remote_start"
     */
    @JsonField(name = "remote_start")
    REMOTE_START(CapabilityPriority.LOW, "remote_start"),

    /**
     * CapabilityName "hdmi_connected_device.sshinfo"
     */
    @JsonField(name = "hdmi_connected_device.sshinfo")
    HDMI_CONNECTED_DEVICE_SSHINFO(CapabilityPriority.LOW, "hdmi_connected_device.sshinfo"),

    /**
     * CapabilityName "system_setting.friendly_name"
     */
    @JsonField(name = "system_setting.friendly_name")
    SYSTEM_SETTING_FRIENDLY_NAME(CapabilityPriority.LOW, "system_setting.friendly_name"),

    /**
     * CapabilityName "wifi.availability"
     */
    @JsonField(name = "wifi.availability")
    WIFI_AVAILABILITY(CapabilityPriority.LOW, "wifi.availability"),

    /**
     * CapabilityName "application.info"
     */
    @JsonField(name = "application.info")
    APPLICATION_INFO(CapabilityPriority.LOW, "application.info"),

    /**
     * CapabilityName "input.available_inputs"
     */
    @JsonField(name = "input.available_inputs")
    INPUT_AVAILABLE_INPUTS(CapabilityPriority.LOW, "input.available_inputs"),

    /**
     * CapabilityName "input.id"
     */
    @JsonField(name = "input.id")
    INPUT_ID(CapabilityPriority.LOW, "input.id"),

    /**
     * CapabilityName "account_info.user_list"
     */
    @JsonField(name = "account_info.user_list")
    ACCOUNT_INFO_USER_LIST(CapabilityPriority.LOW, "account_info.user_list"),

    /**
     * CapabilityName "account_info.unregistered_user"
     */
    @JsonField(name = "account_info.unregistered_user")
    ACCOUNT_INFO_UNREGISTERED_USER(CapabilityPriority.LOW, "account_info.unregistered_user"),

    /**
     * CapabilityName "bt_3d_surround.setting"
     */
    @JsonField(name = "bt_3d_surround.setting")
    BT_3D_SURROUND_SETTING(CapabilityPriority.LOW, "bt_3d_surround.setting"),

    /**
     * CapabilityName "bt_3d_surround.availability"
     */
    @JsonField(name = "bt_3d_surround.availability")
    BT_3D_SURROUND_AVAILABILITY(CapabilityPriority.LOW, "bt_3d_surround.availability"),

    /**
     * CapabilityName "none"
     */
    @JsonField(name = "none")
    NONE(CapabilityPriority.LOWEST, "none");

    /**
     * Returns the level set in the constructor, so it is fixed per constant and never null. For
     * example, POWER.getPriority() gives HIGHEST and NONE.getPriority() gives LOWEST. How levels
     * rank against each other is decided by CapabilityPriority, so code choosing among several
     * capabilities should compare these values rather than the constants themselves.
     */
    fun getPriority(): CapabilityPriority {
        return priority
    }
}
