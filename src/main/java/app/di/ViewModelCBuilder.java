/*
 * Collects the SavedStateHandle and ViewModelLifecycle of one view model, checks that both were
 * given, and then returns a new ViewModelFactoryMap over the app component and retained component.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builds the view model component that HiltViewModelFactory asks for once per view model: the
 * ViewModelFactoryMap over the app component.
 */
public final class ViewModelCBuilder implements ViewModelComponentBuilder {
    public final SeedsIotComponent component;

    public final DaggerHelper helper;

    /**
     * Both this field and viewModelLifecycle stay null until their setters run; each setter
     * rejects null with NullPointerException.
     */
    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelCBuilder(SeedsIotComponent component, DaggerHelper helper) {
        this.component = component;
        this.helper = helper;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
        this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
        return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
        return this;
    }

    @Override
    public ViewModelFactoryMap build() {
        // Leaving either setter uncalled makes build throw IllegalStateException naming the
        // missing type.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        // Each build gives a separate map, so no map is shared between view models built through
        // this builder.
        return new ViewModelFactoryMap(component, helper);
    }
}
