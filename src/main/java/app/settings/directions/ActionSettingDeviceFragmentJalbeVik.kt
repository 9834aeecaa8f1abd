/*
 * Describes a navigation action from the setting-device screen to the jalbeVik destination,
 * carrying one pluginType argument that defaults to ALEXA. Navigation reads actionId and then
 * arguments to build the target screen's Bundle.
 */
package app.settings.directions

import android.os.Bundle
import android.os.Parcelable
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import java.io.Serializable
import androidx.navigation.NavDirections

data class ActionSettingDeviceFragmentJalbeVik(
    val pluginType: PluginType = PluginType.ALEXA,
) : NavDirections {
    override val actionId = R.id.action_settingDeviceFragment_jalbeVik

    /**
     * A new Bundle is built on every read, keyed "pluginType", which the destination must read
     * under that same name.
     */
    override val arguments: Bundle
        get() = Bundle().apply {
            // Parcelable is tested first, so a type implementing both interfaces is stored as
            // Parcelable; Java enums implement Serializable and reach the second branch.
            if (Parcelable::class.java.isAssignableFrom(PluginType::class.java)) {
                putParcelable("pluginType", pluginType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PluginType::class.java)) {
                putSerializable("pluginType", pluginType as Serializable)
            } else {
                throw UnsupportedOperationException(
                    PluginType::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
        }
}
