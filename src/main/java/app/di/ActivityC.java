package app.di;

import android.app.Activity;

import app.braledex.ActivityInjector;
import app.hilt.activity.Injectable;
import app.rename.RenameTvActivityEntryPoint;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;

import deviceregistration.RegisterTvActivityEntryPoint;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Component of one activity: injects the activity it was built for, hands out the fragment
 * components, and gives the Hilt view model factory behind {@code by viewModels()}.
 */
public final class ActivityC implements ActivityComponent, GeneratedComponent,
        Injectable,
        ActivityInjector,
        RenameTvActivityEntryPoint,
        RegisterTvActivityEntryPoint,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint {
    public final SeedsIotComponent component;

    public final DaggerHelper helper;

    public final Activity activity;

    public ActivityC(SeedsIotComponent component, DaggerHelper helper, Activity activity) {
        this.component = component;
        this.helper = helper;
        this.activity = activity;
    }

    /** The view model classes the Hilt factory builds; any other class goes to the default factory. */
    public Map<Class<?>, Boolean> viewModelKeys() {
        Map<String, Boolean> keys = new LinkedHashMap<>();
        for (String name : new ViewModelFactoryMap(component, helper).viewModelProviders().keySet()) {
            keys.put(name, Boolean.TRUE);
        }
        return LazyClassKeyMap.of(keys);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys(), new ViewModelCBuilder(component, helper));
    }

    @Override
    public FragmentCBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder(component, helper, this);
    }

    /**
     * The Hilt activities (HiltBaseActivity, InjectableActivity, BaseRenameTvActivity,
     * RegisterTvActivityBase subclasses) have no injected fields; their view models come from
     * getHiltInternalFactoryFactory().
     */
    @Override
    public void inject() {
    }

    @Override
    public void injectActivity() {
    }
}
