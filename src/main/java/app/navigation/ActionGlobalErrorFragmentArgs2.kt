/*
 * Packs an ExitApp close action and a description into a NavDirections for the global error
 * action, so that a navigation call can send both to the error screen. Each read of arguments
 * creates a separate Bundle with the keys "description" and "actionOnClose".
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import java.io.Serializable

data class ActionGlobalErrorFragmentArgs2(
    val actionOnClose: ErrorFragment.ActionOnClose.ExitApp,
    val description: String
) : NavDirections {

    override val actionId: Int = R.id.action_global_error_fragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("description", description)
            if (Parcelable::class.java.isAssignableFrom(ErrorFragment.ActionOnClose::class.java)) {
                result.putParcelable("actionOnClose", this.actionOnClose as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ErrorFragment.ActionOnClose::class.java)) {
                result.putSerializable("actionOnClose", this.actionOnClose as Serializable)
            } else {
                // This branch is reached only when ActionOnClose implements neither interface; the
                // getter then fails on every read instead of returning a Bundle without the close
                // action.
                throw UnsupportedOperationException(
                    "${ErrorFragment.ActionOnClose::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                )
            }

            return result
        }

    override fun toString(): String {
        return "ActionGlobalErrorFragment(actionOnClose=$actionOnClose, description=$description)"
    }
}
