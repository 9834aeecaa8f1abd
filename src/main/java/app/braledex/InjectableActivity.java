/*
 * Base activity that creates its Hilt activity component lazily and injects itself through
 * ActivityInjectionCallback once a context exists. Default view-model creation goes through Hilt's
 * activity factory.
 */
package app.braledex;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.provider.Provider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class InjectableActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectableActivity() {
        // injects once a context is available
        addOnContextAvailableListener(new ActivityInjectionCallback(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets the first check skip the lock, and the
        // second check inside it stops two racing threads from building two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory is built from this activity and the factory the superclass would have
        // returned.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
