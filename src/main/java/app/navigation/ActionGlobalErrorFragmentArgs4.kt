/*
 * Describes a navigation to the global error destination along with its Bundle payload. Unlike the
 * other three classes, actionOnClose takes any ActionOnClose value rather than only ExitApp, and
 * the arguments getter writes it next to the description under fixed keys.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.error.ErrorFragment
import java.io.Serializable

data class ActionGlobalErrorFragmentArgs4(
    val actionOnClose: ErrorFragment.ActionOnClose,
    val description: String
) : NavDirections {

    override val actionId: Int = R.id.action_global_error_fragment

    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putString("description", description)
            if (Parcelable::class.java.isAssignableFrom(ErrorFragment.ActionOnClose::class.java)) {
                // The cast is made on the runtime value, while the check above only inspects the
                // declared class, so every subtype passed in must also be Parcelable for this call
                // to succeed.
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
