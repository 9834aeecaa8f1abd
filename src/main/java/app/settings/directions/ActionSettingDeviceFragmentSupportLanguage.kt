/*
 * Builds the navigation request from the setting-device screen to the supportLanguage destination,
 * passing pluginType, which defaults to ALEXA. Because it is a data class, two requests with the
 * same pluginType compare equal.
 */
package app.settings.directions

import android.os.Bundle
import android.os.Parcelable
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import java.io.Serializable
import androidx.navigation.NavDirections

data class ActionSettingDeviceFragmentSupportLanguage(
    val pluginType: PluginType = PluginType.ALEXA,
) : NavDirections {
    override val actionId = R.id.action_settingDeviceFragment_supportLanguage

    /**
     * Recomputed on each access rather than cached, but the same pluginType gives the same content
     * each time.
     */
    override val arguments: Bundle
        get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(PluginType::class.java)) {
                putParcelable("pluginType", pluginType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PluginType::class.java)) {
                putSerializable("pluginType", pluginType as Serializable)
            } else {
                // This is reached only when PluginType is neither Parcelable nor Serializable, and
                // then every read of arguments throws.
                throw UnsupportedOperationException(
                    PluginType::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
        }
}
