/*
 * Ties each menu entry to an optional plugin type and to a navigation action id and destination
 * id. SETTING has no plugin, so plugin matching never selects it.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu

import androidx.annotation.IdRes
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType

enum class SelectMenuType(
    val pluginType: PluginType?,
    @IdRes val actionId: Int,
    @IdRes val fragmentId: Int
) {
    ALEXA(PluginType.ALEXA, R.id.action_global_alexa_assistant_fragment, R.id.alexa_assistant_fragment),
    SETTING(null, R.id.action_global_setting_fragment, R.id.setting_fragment)
}
