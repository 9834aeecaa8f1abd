/*
 * Navigation directions for the global exit-app action. They carry one description string, which
 * defaults to empty and is put into a new Bundle on each getArguments call.
 */
package app.navigation;

import android.os.Bundle;

import com.draratro.dtv.seeds.iot.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavDirections;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;

public final class ExitAppFragmentArgs implements NavDirections {
    public final int actionId;
    public final String description;

    public ExitAppFragmentArgs() {
        this("");
    }

    public ExitAppFragmentArgs(String description) {
        // Kotlin's check throws NullPointerException for a null description, so the field is never
        // null and hashCode can call it directly.
        Intrinsics.checkNotNullParameter(description, "description");
        this.description = description;
        // Every instance uses the same action id, so equals and hashCode compare only the
        // description.
        this.actionId = R.id.action_global_exit_app_fragment;
    }

    @Override
    public final int getActionId() {
        return this.actionId;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("description", this.description);
        return bundle;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ExitAppFragmentArgs)) return false;
        ExitAppFragmentArgs other = (ExitAppFragmentArgs) o;
        return Intrinsics.areEqual(this.description, other.description);
    }

    @Override
    public final int hashCode() {
        return this.description.hashCode();
    }

    @Override
    public final String toString() {
        return CoroutineUtils.finish(new StringBuilder("ActionGlobalExitAppFragment(description="),
                this.description, ")");
    }
}
