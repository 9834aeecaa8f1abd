/*
 * Supplies the application-wide dependency component and injects the application into it once at
 * startup. The component manager holds a supplier that builds a SeedsIotComponent from new module
 * instances and a ContextHolder wrapping this application. generatedComponent() delegates to that
 * manager. onCreate() gets the component through it, injects the app as a SeedsIotServiceApp, and
 * only then runs the platform's onCreate.
 */
package app.di;

import android.app.Application;

import app.common.CommonModule;
import app.context.ContextHolder;
import app.auth.AuthenticationModule;
import app.modules.ContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import modules.AppModule;
import app.coroutines.BindingModule;

import com.draratro.dtv.seeds.iot.SeedsIotServiceApp;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

/**
 * Application base that builds the app component on first use and injects the app once in
 * {@link #onCreate()}.
 */
public abstract class BaseSeedsApplication extends Application implements GeneratedComponentManager<Object> {

    /**
     * Hilt's component manager calls this supplier when the component is first requested and keeps
     * the result, so the modules below are created once per manager.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(
                new ComponentSupplier() {
                    @Override
                    public final SeedsIotComponent get() {
                        ContextHolder contextHolder = new ContextHolder(BaseSeedsApplication.this);
                        ContextModule commandNameSet = new ContextModule();
                        CommonModule bundleFactory = new CommonModule();
                        AppModule checks = new AppModule();
                        AppModule checks1 = new AppModule();
                        CommonModule bundleFactory1 = new CommonModule();
                        AuthenticationModule counter = new AuthenticationModule();
                        ContextModule commandNameSet1 = new ContextModule();
                        BindingModule indexedModule = new BindingModule();
                        BindingModule indexedModule1 = new BindingModule();
                        BindingModule indexedModule2 = new BindingModule();

                    // Arguments are positional: the first ContextModule goes before the
                    // ContextHolder, and each repeated module type is a separate instance, so
                    // reordering them changes which constructor parameter gets which module.
                    return new SeedsIotComponent(commandNameSet, contextHolder, bundleFactory, checks, checks1, bundleFactory1, counter, commandNameSet1, indexedModule, indexedModule1, indexedModule2);
                    }
                });
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
      // The flag is set before injecting, so a repeated onCreate call on the same instance skips
      // injection; the cast requires the concrete application to be a SeedsIotServiceApp, or it
      // throws ClassCastException.
      if (!injected) {
        injected = true;
        ((ServiceInjector) generatedComponent()).inject((SeedsIotServiceApp) this);
      }
      // Injection runs before the platform onCreate, so injected fields are already set when it
      // executes.
      super.onCreate();
    }
}
