/*
 * Collects the activity and then builds one ActivityC that shares this builder's app component and
 * retained component.
 */
package app.di;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.Preconditions;

/** Builds the component of one activity; ActivityComponentManager asks the retained component for it. */
public final class ActivityCBuilder implements ActivityComponentBuilder {
    public final SeedsIotComponent component;

    public final DaggerHelper helper;

    /**
     * Null until activity(...) is called.
     */
    public Activity activity;

    public ActivityCBuilder(SeedsIotComponent component, DaggerHelper helper) {
        this.component = component;
        this.helper = helper;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
        // A null activity fails here with NullPointerException rather than at build time.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
    }

    @Override
    public ActivityC build() {
        // Calling build before activity(...) throws IllegalStateException.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityC(component, helper, activity);
    }
}
