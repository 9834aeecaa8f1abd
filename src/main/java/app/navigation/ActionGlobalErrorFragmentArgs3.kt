/*
 * Wraps an ExitApp close action and a description as NavDirections for the global error action.
 * The navigation library takes the destination from actionId and the payload from arguments, whose
 * getter turns both fields into a new Bundle on each access.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import java.io.Serializable

data class ActionGlobalErrorFragmentArgs3(
    val actionOnClose: ErrorFragment.ActionOnClose.ExitApp,
    val description: String
) : NavDirections {

    /**
     * actionId is a body property, not a constructor parameter, so the generated equals and
     * hashCode compare only actionOnClose and description.
     */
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
