/*
 * Each plugin type's pluginName forms its discovery preference key.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.plugin

enum class PluginType(val pluginName: String) {
    ALEXA("alexaplugin"),
}
