/*
 * Implements every fragment injector and callback interface on one class, so whichever interface a
 * fragment casts it to, the same instance answers. It keeps the app component, the retained
 * DaggerHelper and the parent ActivityC it was built with, and reads bindings from the app
 * component when injecting. View model creation is passed up to the activity component. The many
 * no-argument inject methods and callbacks have empty bodies, so calling them has no effect.
 */
package app.di;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.account.AccountAdder;
import app.meltavan.MeltaVanCompletedInjector;
import app.meltavan.MeltaVanInjector;
import app.meltavan.MeltaVanIntroductionInjector;
import app.menu.SelectMenuFragmentInjector;
import app.rename.RenameTvFragmentEntryPoint;
import app.scene.edit.SceneActionListener;
import app.scene.edit.SceneEditCallback;
import app.scene.edit.SceneRefreshListener;
import app.scene.edit.SceneSettingsEntryPoint;
import app.setting.ui.AlexaAssistantFragmentInjector;
import app.settings.SettingsInjector;
import app.setup.fragment.SetupCompletedInjector;
import app.setup.fragment.SetupLoginGuideInjector;
import app.setup.fragment.TryCommandInjector;
import app.ui.signin.CompleteSignInFragmentComponent;
import app.ui.signin.SelectAccountFragmentComponent;
import app.unlink.UnlinkConfirmationInjector;

import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.RegisterTvFragment;
import com.draratro.dtv.seeds.iot.tvcontrol.unlink.UnlinkConfirmationFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

import deviceregistration.DuplicateNameCallback;
import deviceregistration.RegisterTvFragmentEntryPoint;

import feature.initial.InitialInjector;

import privacypolicy.ui.PrivacyPolicyFragment_GeneratedInjector;

import ui.migration.MigrationFragmentInjector;

/**
 * Component of one fragment: each fragment base casts it to its own injector type and calls it
 * once on attach. Only RegisterTvFragment and UnlinkConfirmationFragment have injected fields; the
 * others get their view models through getHiltInternalFactoryFactory().
 */
public final class FragmentC implements dagger.hilt.android.components.FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        app.fragment.FragmentInjector,
        app.braledex.FragmentInjector,
        app.settings.directions.FragmentInjector,
        app.invalidaccount.FragmentInjector,
        app.ui.fragment.FragmentInjector,
        app.fragment2.FragmentComponent,
        AlexaAssistantFragmentInjector,
        CompleteSignInFragmentComponent,
        SelectAccountFragmentComponent,
        DuplicateNameCallback,
        InitialInjector,
        MeltaVanInjector,
        MeltaVanIntroductionInjector,
        MeltaVanCompletedInjector,
        MigrationFragmentInjector,
        PrivacyPolicyFragment_GeneratedInjector,
        RenameTvFragmentEntryPoint,
        RegisterTvFragmentEntryPoint,
        SceneActionListener,
        SceneEditCallback,
        SceneRefreshListener,
        SceneSettingsEntryPoint,
        SelectMenuFragmentInjector,
        SettingsInjector,
        SetupCompletedInjector,
        SetupLoginGuideInjector,
        TryCommandInjector,
        UnlinkConfirmationInjector {
    public final SeedsIotComponent component;

    public final DaggerHelper helper;

    /**
     * The parent activity component, kept so that view model lookups can go through it.
     */
    public final ActivityC activityC;

    /**
     * The fragment this component was built for, set once by FragmentCBuilder and never replaced.
     */
    public final Fragment fragment;

    public FragmentC(SeedsIotComponent component, DaggerHelper helper, ActivityC activityC, Fragment fragment) {
        this.component = component;
        this.helper = helper;
        this.activityC = activityC;
        this.fragment = fragment;
    }

    /** Fragments use the view model keys and builder of their activity's component. */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call re-enters ActivityC, which builds a fresh ViewModelFactoryMap to list the
        // keys, so nothing is cached between fragments.
        return activityC.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(RegisterTvFragment registerTvFragment) {
        // The application context comes from the app module; checkNotNull throws
        // NullPointerException if it was never provided, before any field is set.
        Context context = component.appModule.context;
        Preconditions.checkNotNull(context);
        // A new AccountAdder is made for each injection, while the event dispatcher comes from the
        // app component's provider, so whether it is shared depends on that provider's scope.
        registerTvFragment.seedsAuthenticatorClient = new AccountAdder(context);
        registerTvFragment.registerTvEventDispatcher = component.registerTvEventDispatcher.get();
    }

    @Override
    public void inject(UnlinkConfirmationFragment unlinkConfirmationFragment) {
        // Only this one field is filled; the value is whatever the app component's provider hands
        // out.
        unlinkConfirmationFragment.featureFlagProvider = component.featureFlagProvider.get();
    }

    /** The fragments injected through the no-argument forms below have no injected fields. */
    @Override
    public void inject() {
    }

    @Override
    public void injectFragment() {
    }

    @Override
    public void injectCompleteSignIn() {
    }

    @Override
    public void injectSelectAccount() {
    }

    /**
     * Empty, so a duplicate-name notice routed to this component is dropped.
     */
    @Override
    public void onDuplicateName() {
    }

    @Override
    public void injectMeltaVanFragment() {
    }

    @Override
    public void injectMeltaVanIntroductionFragment() {
    }

    @Override
    public void injectMeltaVanCompletedFragment() {
    }

    /**
     * Empty like onRefresh below; the scene listener interfaces are satisfied without acting on
     * any event.
     */
    @Override
    public void onAction() {
    }

    @Override
    public void onRefresh() {
    }
}
