/*
 * Takes the SavedStateHandleHolder of one retained activity and wraps it, together with the app
 * component, in a new DaggerHelper, the retained component.
 */
package app.di;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.Preconditions;

/**
 * Builds the activity-retained component; ActivityRetainedComponentManager asks the app component
 * for it once per retained activity.
 */
public final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final SeedsIotComponent component;

    public SavedStateHandleHolder savedStateHandleHolder;

    public ActivityRetainedCBuilder(SeedsIotComponent component) {
        this.component = component;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
        // Rejects null at once with NullPointerException.
        this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
        return this;
    }

    @Override
    public DaggerHelper build() {
        // Calling build without a prior savedStateHandleHolder(...) throws IllegalStateException;
        // each successful call returns a new DaggerHelper with its own lifecycle provider.
        Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
        return new DaggerHelper(component, savedStateHandleHolder);
    }
}
