/*
 * Holds the close action and description for a navigation to the global error destination. The
 * navigation library reads actionId, then calls the arguments getter, which builds a new Bundle
 * from both fields each time it is read.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import java.io.Serializable

data class ActionGlobalErrorFragmentArgs1(
    val actionOnClose: ErrorFragment.ActionOnClose.ExitApp,
    val description: String
) : NavDirections {

    override val actionId: Int = R.id.action_global_error_fragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("description", description)
            // The test looks at the declared ActionOnClose class, not at the runtime object, so
            // every instance takes the same branch; Parcelable wins when both interfaces apply.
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
