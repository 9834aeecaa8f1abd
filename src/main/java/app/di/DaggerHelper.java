package app.di;

import app.di2.ScopedSingletonProvider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Provider;

/**
 * The activity-retained component: lives as long as the activity's retained view model and owns
 * the lifecycle that Hilt's ActivityRetainedComponentManager clears with it. The view model components
 * hang off it.
 */
public final class DaggerHelper implements ActivityRetainedComponent, GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint {
    public final SeedsIotComponent component;

    public final SavedStateHandleHolder savedStateHandleHolder;

    /** One lifecycle per retained component; the manager casts it to RetainedLifecycleImpl. */
    public final Provider<RetainedLifecycleImpl> lifecycle = ScopedSingletonProvider.of(RetainedLifecycleImpl::new);

    public DaggerHelper(SeedsIotComponent component, SavedStateHandleHolder savedStateHandleHolder) {
        this.component = component;
        this.savedStateHandleHolder = savedStateHandleHolder;
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return lifecycle.get();
    }

    @Override
    public ActivityCBuilder activityComponentBuilder() {
        return new ActivityCBuilder(component, this);
    }
}
