package remoteconfig

import app.plugin.PluginInfo
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import common.DataResult

/**
 * The plugin list and the languages each plugin supports, from remote config.
 */
interface FirebaseRemoteConfigRepository {
    suspend fun getPlugins(): DataResult<Map<PluginType, PluginInfo?>>

    suspend fun getSupportedLanguage(): DataResult<Map<PluginType, Array<String>>>
}
