/*
 * Maps each view model class name to a provider that builds that view model from the dependencies
 * held by one SeedsIotComponent. The constructor stores the component and creates 26
 * SwitchingProvider instances, one for each index from 0 to 25. viewModelProviders then pairs each
 * fully qualified class name with its provider. When a caller asks a provider for its object,
 * get() switches on the stored index and constructs a new view model, drawing repositories and
 * services from the component's providers and factory methods. The index given in initialize, the
 * key it is put under and the switch case must agree, because the casts to T are unchecked.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import app.account.AccountAdder;
import app.account.AccountRepository;
import app.cloud.CloudApi;
import app.cloud.CloudTokenService;
import common.DataLoaderRepository;
import javax.inject.Provider;
import app.plugin.PluginController;
import remoteconfig.FirebaseRemoteConfigRepository;
import app.rename.TvNameStore;
import app.scene.PackageManagerHolder;
import resource.StringResourceRepository;
import dagger.hilt.android.internal.Contexts;

import com.google.common.collect.ImmutableMap;
import dagger.internal.Preconditions;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.ActivitySharedViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.disablingvoicecontrol.DisablingVoiceControlViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.initial.InitialViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.introduction.IntroductionViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.invalidaccount.InvalidAccountViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.language.SupportedLanguageViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.remotestart.RemoteStartSettingViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan.MeltaVanViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.EnableSceneUseCase;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.GetAvailableSleepTimerUseCase;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.GetAvailableSoundModeUseCase;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.alexa.AlexaAssistantViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.SetupCompletedViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.SetupLoginGuideViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.TryCommandViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui.CompleteSignInViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui.SelectAccountViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.util.LoadingViewModel;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.CloudChecker;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.CreateDevice;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.DuplicateNameViewModel;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.RegisterDeviceUseCase;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.SignInViewModel;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.UpdateCapabilityUseCase;
import com.draratro.dtv.seeds.iot.tvcontrol.scene.RegisterSceneUseCase;
import com.draratro.dtv.seeds.iot.tvcontrol.scene.SceneCommandVerification;
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.GetDeviceStates;
import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvViewModel;
import com.draratro.dtv.seeds.iot.tvcontrol.unlink.DeviceUnlinkViewModel;

import java.util.Map;

/** Map used to look up providers for {@link ViewModel}s. */
public final class ViewModelFactoryMap extends ViewModelFactoryBase {
    /**
     * Every provider reads its dependencies from this component; initialize() hands each
     * SwitchingProvider this same reference, so inside get() factory.component and component are
     * the same object.
     */
    public final SeedsIotComponent component;

    /**
     * These provider fields stay null until initialize() runs; they are raw-typed, so storing them
     * in a map of Provider<ViewModel> needs an unchecked conversion.
     */
    public SwitchingProvider activitySharedViewModelProvider;

    public SwitchingProvider alexaAssistantViewModelProvider;

    public SwitchingProvider completeSignInViewModelProvider;

    public SwitchingProvider deviceUnlinkViewModelProvider;

    public SwitchingProvider disablingVoiceControlViewModelProvider;

    public SwitchingProvider duplicateNameViewModelProvider;

    public SwitchingProvider focusViewModelProvider;

    public SwitchingProvider initialViewModelProvider;

    public SwitchingProvider introductionViewModelProvider;

    public SwitchingProvider invalidAccountViewModelProvider;

    public SwitchingProvider loadingViewModelProvider;

    public SwitchingProvider privacyPolicyViewModelProvider;

    public SwitchingProvider meltaVanViewModelProvider;

    public SwitchingProvider remoteStartSettingViewModelProvider;

    public SwitchingProvider renameTvViewModelProvider;

    public SwitchingProvider sceneEditViewModelProvider;

    public SwitchingProvider sceneViewModelProvider;

    public SwitchingProvider selectAccountViewModelProvider;

    public SwitchingProvider selectMenuViewModelProvider;

    public SwitchingProvider settingsViewModelProvider;

    public SwitchingProvider setupCompletedViewModelProvider;

    public SwitchingProvider setupLoginGuideViewModelProvider;

    public SwitchingProvider signInViewModelProvider;

    public SwitchingProvider supportedLanguageViewModelProvider;

    public SwitchingProvider tryCommandViewModelProvider;

    public SwitchingProvider jalbeVikViewModelProvider;

    public ViewModelFactoryMap(
            SeedsIotComponent component, DaggerHelper helper) { 
        this.component = component;

        // initialize() must run here, before viewModelProviders() can be used, because
        // ImmutableMap rejects null values and would throw NullPointerException for any provider
        // field still unset.
        initialize();
    }

    /**
     * Unchecked because raw SwitchingProvider fields are put into a map typed Provider<ViewModel>.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final Map<String, Provider<ViewModel>> viewModelProviders() {
        // Builds a new map on every call, keyed by each view model's fully qualified class name;
        // the expected size 26 matches the 26 puts and the indices 0 to 25, and a duplicate key
        // would make build() throw IllegalArgumentException. Example: the key ending in
        // SceneViewModel maps to sceneViewModelProvider, whose index 16 selects case 16 in
        // SwitchingProvider.get().
        return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(26)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.ActivitySharedViewModel", activitySharedViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.alexa.AlexaAssistantViewModel", alexaAssistantViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui.CompleteSignInViewModel", completeSignInViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.tvcontrol.unlink.DeviceUnlinkViewModel", deviceUnlinkViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.disablingvoicecontrol.DisablingVoiceControlViewModel", disablingVoiceControlViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.DuplicateNameViewModel", duplicateNameViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel", focusViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.initial.InitialViewModel", initialViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.introduction.IntroductionViewModel", introductionViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.invalidaccount.InvalidAccountViewModel", invalidAccountViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.util.LoadingViewModel", loadingViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyViewModel", privacyPolicyViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan.MeltaVanViewModel", meltaVanViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.remotestart.RemoteStartSettingViewModel", remoteStartSettingViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvViewModel", renameTvViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditViewModel", sceneEditViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneViewModel", sceneViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui.SelectAccountViewModel", selectAccountViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuViewModel", selectMenuViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsViewModel", settingsViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.SetupCompletedViewModel", setupCompletedViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.SetupLoginGuideViewModel", setupLoginGuideViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.SignInViewModel", signInViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.language.SupportedLanguageViewModel", supportedLanguageViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.TryCommandViewModel", tryCommandViewModelProvider)
  .put("com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikViewModel", jalbeVikViewModelProvider)
  .build();
    }

    private void initialize() {
        // Each index is a key into the switch in SwitchingProvider.get(); a field with the wrong
        // number would make its map key produce a different class, and because the cast to T is
        // unchecked the mismatch would only show up as a ClassCastException where the caller uses
        // the result.
        this.activitySharedViewModelProvider = new SwitchingProvider<>(component, this, 0);

        this.alexaAssistantViewModelProvider = new SwitchingProvider<>(component, this, 1);

        this.completeSignInViewModelProvider = new SwitchingProvider<>(component, this, 2);

        this.deviceUnlinkViewModelProvider = new SwitchingProvider<>(component, this, 3);

        this.disablingVoiceControlViewModelProvider = new SwitchingProvider<>(component, this, 4);

        this.duplicateNameViewModelProvider = new SwitchingProvider<>(component, this, 5);

        this.focusViewModelProvider = new SwitchingProvider<>(component, this, 6);

        this.initialViewModelProvider = new SwitchingProvider<>(component, this, 7);

        this.introductionViewModelProvider = new SwitchingProvider<>(component, this, 8);

        this.invalidAccountViewModelProvider = new SwitchingProvider<>(component, this, 9);

        this.loadingViewModelProvider = new SwitchingProvider<>(component, this, 10);

        this.privacyPolicyViewModelProvider = new SwitchingProvider<>(component, this, 11);

        this.meltaVanViewModelProvider = new SwitchingProvider<>(component, this, 12);

        this.remoteStartSettingViewModelProvider = new SwitchingProvider<>(component, this, 13);

        this.renameTvViewModelProvider = new SwitchingProvider<>(component, this, 14);

        this.sceneEditViewModelProvider = new SwitchingProvider<>(component, this, 15);

        this.sceneViewModelProvider = new SwitchingProvider<>(component, this, 16);

        this.selectAccountViewModelProvider = new SwitchingProvider<>(component, this, 17);

        this.selectMenuViewModelProvider = new SwitchingProvider<>(component, this, 18);

        this.settingsViewModelProvider = new SwitchingProvider<>(component, this, 19);

        this.setupCompletedViewModelProvider = new SwitchingProvider<>(component, this, 20);

        this.setupLoginGuideViewModelProvider = new SwitchingProvider<>(component, this, 21);

        this.signInViewModelProvider = new SwitchingProvider<>(component, this, 22);

        this.supportedLanguageViewModelProvider = new SwitchingProvider<>(component, this, 23);

        this.tryCommandViewModelProvider = new SwitchingProvider<>(component, this, 24);

        // 25 is the highest index; adding a view model needs the next free index here, a matching
        // case in get() and a put in viewModelProviders().
        this.jalbeVikViewModelProvider = new SwitchingProvider<>(component, this, 25);
    }

    /** Creates the view model that belongs to its index. */
    public static final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Same object as factory.component, since initialize() passes the factory's own component;
         * the cases below use the two interchangeably.
         */
        public final SeedsIotComponent component;

        public final ViewModelFactoryMap factory; 

        /**
         * Selects which case of get() runs; only 0 to 25 are handled, and nothing is built until
         * get() is called.
         */
        public final int index;

        public SwitchingProvider(
                SeedsIotComponent component,
              ViewModelFactoryMap factory,
              int index) { 
            this.component = component;
            this.factory = factory;
            this.index = index;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final T get() {
            // Each call constructs a fresh view model and resolves its dependencies anew; nothing
            // is cached here, so whether repeated calls share a repository depends on the
            // component's own providers.
            switch (index) {
                // No constructor dependencies, so nothing is read from the component; cases 6 and
                // 10 are the same.
                case 0: // com.draratro.dtv.seeds.iot.smartspeaker.feature.ActivitySharedViewModel 
                return (T) new ActivitySharedViewModel();

                case 1: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.alexa.AlexaAssistantViewModel 
                // Cases that need a Context take the component's AppModule context, and
                // checkNotNull throws NullPointerException if it is null, before this view model
                // is constructed.
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                // createAvailableCapability() is a factory call on the component, made again on
                // every get(), while the other three arguments come from the component's
                // providers.
                return (T) new AlexaAssistantViewModel(context,
                        component.createAvailableCapability(),
                        component.firebaseRemoteConfigRepository.get(),
                        component.stringResourceRepository.get());
                }

                // Both arguments come straight from component providers; no Context is needed.
                case 2: // com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui.CompleteSignInViewModel 
                return (T) new CompleteSignInViewModel(component.tvNameStore.get(),
                        component.accountRepository.get());

                case 3: { // com.draratro.dtv.seeds.iot.tvcontrol.unlink.DeviceUnlinkViewModel 
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                // The five providers are asked only after the context check passes, so a null
                // context means none of them is resolved.
                return (T) new DeviceUnlinkViewModel(
                        context,
                        component.accountRepository.get(),
                        component.cloudTokenService.get(),
                        component.fcmRepository.get(),
                        component.getSeedsApiProvider.get(),
                        component.pluginControllerProvider.get());
                }

                case 4: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.disablingvoicecontrol.DisablingVoiceControlViewModel 
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                // notifyProvider is the same provider that case 21 reads into a
                // DataLoaderRepository and case 24 also passes on.
                return (T) new DisablingVoiceControlViewModel(
                        context,
                        component.tvNameStore.get(),
                        component.notifyProvider.get());
                }

                // Shares tvNameStore with cases 2, 4, 14, 19, 20, 22, 24 and 25, each through its
                // own get() call.
                case 5: // com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.DuplicateNameViewModel 
                return (T) new DuplicateNameViewModel(component.tvNameStore.get());

                case 6: // com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel 
                return (T) new FocusViewModel();

                case 7: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.initial.InitialViewModel 
                // Dependencies resolve in the written order, so here five providers are asked
                // before the context check; a null context still throws, but only after these
                // objects exist.
                AccountRepository accountRepository = component.accountRepository.get();
                CloudTokenService cloudTokenService = component.cloudTokenService.get();
                PluginController pluginController = component.pluginControllerProvider.get();
                FirebaseRemoteConfigRepository remoteConfigRepository = component.firebaseRemoteConfigRepository.get();
                CloudApi cloudApi = component.getSeedsApiProvider.get();
                // Assembled by hand: a CloudChecker built from the account repository, the API
                // provider and a capability object, then fcmRepository, the API again and a second
                // createAvailableCapability() result. In this case getSeedsApiProvider.get() is
                // called three times and createAvailableCapability() twice.
                UpdateCapabilityUseCase updateCapabilityUseCase = new UpdateCapabilityUseCase(
                        new CloudChecker(
                                factory.component.accountRepository.get(),
                                factory.component.getSeedsApiProvider.get(),
                                factory.component.createAvailableCapability()),
                        factory.component.fcmRepository.get(),
                        factory.component.getSeedsApiProvider.get(),
                        factory.component.createAvailableCapability());
                // A static factory on SeedsIotComponent builds the scene registration use case
                // from the component it is given; case 22 uses the same factory.
                RegisterSceneUseCase registerSceneUseCase = SeedsIotComponent.createRegisterSceneUseCase(component);
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                return (T) new InitialViewModel(accountRepository,
                        cloudTokenService,
                        pluginController,
                        remoteConfigRepository,
                        cloudApi,
                        updateCapabilityUseCase,
                        registerSceneUseCase,
                        context);
                }

                case 8: // com.draratro.dtv.seeds.iot.smartspeaker.feature.introduction.IntroductionViewModel 
                return (T) new IntroductionViewModel(component.firebaseRemoteConfigRepository.get());

                case 9: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.invalidaccount.InvalidAccountViewModel 
                Context context = factory.component.appModule.context;
                Preconditions.checkNotNull(context);
                // AccountAdder is built directly from the context instead of coming from the
                // component, so every view model gets its own instance; cases 12 and 17 do the
                // same.
                AccountAdder accountAdder = new AccountAdder(context);
                return (T) new InvalidAccountViewModel(component.accountRepository.get(),
                        accountAdder);
                }

                case 10: // com.draratro.dtv.seeds.iot.smartspeaker.util.LoadingViewModel 
                return (T) new LoadingViewModel();

                case 11: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyViewModel 
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                return (T) new PrivacyPolicyViewModel(
                        context,
                        component.privacyPolicyRepository.get());
                }

                case 12: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.meltavan.MeltaVanViewModel 
                Context context = factory.component.appModule.context;
                Preconditions.checkNotNull(context);
                // The only dependency is a new AccountAdder, built after the context check.
                return (T) new MeltaVanViewModel(
                        new AccountAdder(context));
                }

                case 13: // com.draratro.dtv.seeds.iot.smartspeaker.feature.remotestart.RemoteStartSettingViewModel 
                // Takes only remoteStartChecker, which no other case uses.
                return (T) new RemoteStartSettingViewModel(component.remoteStartChecker.get());

                case 14: // com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvViewModel 
                return (T) new RenameTvViewModel(component.tvNameStore.get());

                case 15: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditViewModel 
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                // Capabilities are fetched three times, once directly and once for each of the
                // sound mode and sleep timer use cases, and the package manager is wrapped in a
                // new PackageManagerHolder.
                return (T) new SceneEditViewModel(
                        context,
                        component.getCapabilities.get(),
                        component.deviceVoiceService.get(),
                        component.accountRepository.get(),
                        component.inputEntryRepository.get(),
                        component.scenePictureModeProvider.get(),
                        new GetAvailableSoundModeUseCase(
                                factory.component.getCapabilities.get()),
                        new GetAvailableSleepTimerUseCase(
                                factory.component.getCapabilities.get()),
                        component.tvInputChannelSource.get(),
                        component.createDeviceRegistrationUseCase(),
                        component.createMediaSelectorUseCase(),
                        new PackageManagerHolder(
                                factory.component.packageManager.get()),
                        component.eventBusProvider.get());
                }

                case 16: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneViewModel 
                // Reads the companion first so the class is initialized before the view model is built.
                Object companion = SceneViewModel.Companion;
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                // EnableSceneUseCase receives its own createDeviceRegistrationUseCase() and
                // createPresetSceneCommandCompleter() results, separate calls from the ones passed
                // straight to SceneViewModel, and a SceneCommandVerification built from
                // capabilities and input entries.
                return (T) new SceneViewModel(context,
                        component.deviceVoiceService.get(),
                        component.accountRepository.get(),
                        new EnableSceneUseCase(
                                factory.component.accountRepository.get(),
                                factory.component.deviceVoiceService.get(),
                                factory.component.createDeviceRegistrationUseCase(),
                                factory.component.createPresetSceneCommandCompleter(),
                                new SceneCommandVerification(
                                        factory.component.getCapabilities.get(),
                                        factory.component.inputEntryRepository.get())),
                        component.inputEntryRepository.get(),
                        component.scenePictureModeProvider.get(),
                        new GetAvailableSoundModeUseCase(
                                factory.component.getCapabilities.get()),
                        new GetAvailableSleepTimerUseCase(
                                factory.component.getCapabilities.get()),
                        component.inputListState.get(),
                        component.tvInputChannelSource.get(),
                        component.createDeviceRegistrationUseCase(),
                        component.createMediaSelectorUseCase(),
                        component.createPresetSceneCommandCompleter());
                }

                case 17: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui.SelectAccountViewModel 
                // The account repository is fetched before the context check, so it is resolved
                // even if the check then throws.
                AccountRepository accountRepository = component.accountRepository.get();
                Context context = factory.component.appModule.context;
                Preconditions.checkNotNull(context);
                return (T) new SelectAccountViewModel(accountRepository,
                        new AccountAdder(context));
                }

                case 18: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuViewModel 
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                // sceneDialogStore is used only by this view model among those built here.
                return (T) new SelectMenuViewModel(
                        context,
                        component.firebaseRemoteConfigRepository.get(),
                        component.stringResourceRepository.get(),
                        component.sceneDialogStore.get());
                }

                // Needs no Context, unlike SetupCompletedViewModel in case 20, which takes these
                // same three plus remote config, string resources and a context.
                case 19: // com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsViewModel 
                return (T) new SettingsViewModel(component.tvNameStore.get(),
                        component.accountRepository.get(),
                        component.cloudTokenService.get());

                case 20: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.SetupCompletedViewModel 
                TvNameStore tvNameStore = component.tvNameStore.get();
                AccountRepository accountRepository = component.accountRepository.get();
                CloudTokenService cloudTokenService = component.cloudTokenService.get();
                FirebaseRemoteConfigRepository remoteConfigRepository = component.firebaseRemoteConfigRepository.get();
                StringResourceRepository stringResourceRepository = component.stringResourceRepository.get();
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                // Arguments are gathered into locals first and passed in this order; the context
                // check runs after every provider has been asked.
                return (T) new SetupCompletedViewModel(tvNameStore,
                        accountRepository,
                        cloudTokenService,
                        remoteConfigRepository,
                        stringResourceRepository,
                        context);
                }

                case 21: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.SetupLoginGuideViewModel 
                AccountRepository accountRepository = component.accountRepository.get();
                CloudTokenService cloudTokenService = component.cloudTokenService.get();
                // notifyProvider is read into a DataLoaderRepository variable, so its provider
                // yields that type; cases 4 and 24 pass the same provider.
                DataLoaderRepository dataLoaderRepository = component.notifyProvider.get();
                PluginController pluginController = component.pluginControllerProvider.get();
                FirebaseRemoteConfigRepository remoteConfigRepository = component.firebaseRemoteConfigRepository.get();
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                // Unlike the other cases, the context is not the last or first argument here; the
                // event bus comes last.
                return (T) new SetupLoginGuideViewModel(accountRepository,
                        cloudTokenService,
                        dataLoaderRepository,
                        pluginController,
                        remoteConfigRepository,
                        context,
                        component.eventBusProvider.get());
                }

                case 22: { // com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.SignInViewModel 
                AccountRepository accountRepository = component.accountRepository.get();
                // Composed inline from the API, state reporter, token service, account repository
                // and TV name store, with GetDeviceStates and CreateDevice built beside them.
                // createAvailableCapability() is called once for each of those two, and
                // CreateDevice also receives objects from two static component factories.
                RegisterDeviceUseCase registerDeviceUseCase = new RegisterDeviceUseCase(
                        factory.component.getSeedsApiProvider.get(),
                        factory.component.stateReporter.get(),
                        factory.component.cloudTokenService.get(),
                        factory.component.accountRepository.get(),
                        factory.component.tvNameStore.get(),
                        new GetDeviceStates(
                                factory.component.getCapabilities.get(),
                                factory.component.createDeviceControlRepository(),
                                factory.component.createAvailableCapability()),
                        new CreateDevice(
                                factory.component.stateReporter.get(),
                                factory.component.fcmRepository.get(),
                                factory.component.createAvailableCapability(),
                                SeedsIotComponent.createDeviceInfoProvider(factory.component),
                                SeedsIotComponent.createAttributesProvider(factory.component),
                                factory.component.featureFlagProvider.get()),
                        SeedsIotComponent.createRegisterSceneUseCase(factory.component));
                // The token service and account repository are fetched a second time for
                // SignInViewModel itself, apart from the calls made for the use case above.
                CloudTokenService cloudTokenService = component.cloudTokenService.get();
                // This case takes an Application, not a plain Context: Hilt's
                // Contexts.getApplication derives it from the AppModule context, and the null
                // check applies to that result.
                Application application = Contexts.getApplication(component.appModule.context);
                Preconditions.checkNotNull(application);
                return (T) new SignInViewModel(accountRepository,
                        registerDeviceUseCase,
                        cloudTokenService,
                        application);
                }

                case 23: // com.draratro.dtv.seeds.iot.smartspeaker.feature.language.SupportedLanguageViewModel 
                // Only this case and case 25 use getLocaleProvides.
                return (T) new SupportedLanguageViewModel(
                        component.firebaseRemoteConfigRepository.get(),
                        component.stringResourceRepository.get(),
                        component.getLocaleProvides.get());

                case 24: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.TryCommandViewModel 
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                // Draws on the same string, remote config, name store and notify providers used
                // elsewhere, with the context checked first.
                return (T) new TryCommandViewModel(
                        context,
                        component.stringResourceRepository.get(),
                        component.firebaseRemoteConfigRepository.get(),
                        component.tvNameStore.get(),
                        component.notifyProvider.get());
                }

                case 25: { // com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikViewModel 
                Context context = component.appModule.context;
                Preconditions.checkNotNull(context);
                // Apart from the shared providers, this view model is the only one here given
                // jalbeVikRepository and lastWatchedChannelSource.
                return (T) new JalbeVikViewModel(
                        context,
                        component.jalbeVikRepository.get(),
                        component.tvNameStore.get(),
                        component.createAvailableCapability(),
                        component.firebaseRemoteConfigRepository.get(),
                        component.lastWatchedChannelSource.get(),
                        component.getLocaleProvides.get());
                }

                // Reached only for an index outside 0 to 25, which initialize() never assigns; the
                // AssertionError carries the bad index.
                default: throw new AssertionError(index);
            }
        }
    }
}
