package setup

import android.os.Bundle
import androidx.navigation.NavDirections
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType

/**
 * From the try-command screen to the voice portal's command list of the plugin.
 */
data class TryCommandToSeeCommandsAction(
    val pluginType: PluginType,
) : NavDirections {
    override val actionId = R.id.jalbeVikFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            putSerializable("pluginType", pluginType)
        }
}
