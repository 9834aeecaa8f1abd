/*
 * Takes one fragment and builds a FragmentC that shares the app component, retained component and
 * activity component this builder was created with.
 */
package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

/** Builds the component of one fragment; FragmentComponentManager asks the activity component for it. */
public final class FragmentCBuilder implements FragmentComponentBuilder {
    public final SeedsIotComponent component;

    public final DaggerHelper helper;

    public final ActivityC activityC;

    /**
     * Null until fragment(...) is called; a null argument there fails at once.
     */
    public Fragment fragment;

    public FragmentCBuilder(SeedsIotComponent component, DaggerHelper helper, ActivityC activityC) {
        this.component = component;
        this.helper = helper;
        this.activityC = activityC;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
    }

    @Override
    public FragmentC build() {
        // Calling build before fragment(...) throws IllegalStateException; each build returns a
        // new FragmentC.
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentC(component, helper, activityC, fragment);
    }
}
