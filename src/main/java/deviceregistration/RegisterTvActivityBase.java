/*
 * Gives a FragmentActivity a lazily built Hilt ActivityComponentManager and Hilt's view-model
 * factory. The one-time injection is delegated to RegisterTvInjector, which runs once the
 * activity's context is available.
 */
package deviceregistration;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.provider.Provider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class RegisterTvActivityBase extends FragmentActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    // volatile variables -> locked with component lock
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    // hilt injection
    public boolean injected = false;

    public RegisterTvActivityBase(){
        // Registering in the constructor puts the listener in place before the context becomes
        // available, which is the moment injection runs.
        this.addOnContextAvailableListener(new RegisterTvInjector(this));
    }

    @Override
    public final Object generatedComponent(){
        // Double-checked creation under componentLock, so all callers share a single manager.
        if(this.componentManager == null){
            synchronized(this.componentLock){
                if(this.componentManager == null){
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory(){
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
