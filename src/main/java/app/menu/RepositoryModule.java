/*
 * Provides static factory methods that turn already-built dependencies into repository, provider
 * and service objects. Most methods pass their arguments, or fixed values such as the coroutines
 * IO dispatcher or a UTC clock, straight into a constructor and return the new instance. Six
 * methods instead choose between two ProviderFactory instances at call time by asking the
 * PackageManager whether a content provider authority or an application package is installed, then
 * cast whatever the chosen factory returns. The class keeps no state, so the methods may be called
 * in any order; each result depends on its arguments and on what is installed.
 */
package app.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import dagger.internal.Preconditions;
import kotlin.collections.MapsKt;
import com.draratro.dtv.seeds.iot.hec.grpc.secure.AccountsSyncedSessionDelegate;
import com.draratro.dtv.seeds.iot.hec.grpc.services.devicecontrol.ControlDeviceService;
import com.draratro.dtv.seeds.iot.hec.grpc.services.setup.SetupService;
import com.draratro.dtv.seeds.iot.smartspeaker.common.data.StringResourceRepositoryImpl;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.remotestart.RemoteStartRepositoryImpl;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.data.JalbeVikRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.common.DataLoaderRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.FcmRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.iotresource.ApplicationBannerProvider;
import com.draratro.dtv.seeds.iot.tvcontrol.alrania.DeviceModeRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.privacy.PrivacyPolicyRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.remoteconfig.FirebaseRemoteConfigRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroupFactoryBuilder;
import com.draratro.dtv.seeds.iot.tvcontrol.scene.data.IoTSeedSceneRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.scene.data.SceneEditingRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.ExecuteApiWrapper;
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.IotSeedStatesRepositoryImpl;

import java.time.Clock;
import java.time.Duration;

import kotlin.Pair;

import modules.AppModule;
import app.modules.ContextModule;


import app.account.AccountRepository;
import app.cloud.SeedsCloudApi;
import app.context.ContextHolder;
import app.data.service.VoiceAssistantRepository;
import app.devices.DeviceServiceProvider;
import app.di.SeedsIotComponent;
import app.ixnovo.IxnoVoCallback;
import app.inputs.InputEntryLoader;
import app.scenedialog.SharedPreferencesSceneDialogStore;
import app.tvinput.InputInfoSource;
import app.tvinput.LastWatchedChannelSource;

import deviceregistration.DefaultLocaleProvider;
import deviceregistration.DeviceIdProvider;
import deviceregistration.LocaleProvider;

import common.DataLoaderRepository;
import common.DeviceManufacturer;
import common.FeatureFlagProvider;

import iotresource.IotResourceProvidersHolder;

import session.AesGcmSessionStore;

import v7.ScenePictureModeProvider;
import usecase.GetSceneChannelListUseCase;

import kotlinx.coroutines.Dispatchers;
import app.coroutines.BindingModule;

/**
 * None of the methods that take a module argument read it; it appears only in the signatures.
 */
public final class RepositoryModule {

    public static DataLoaderRepositoryImpl notifyRepository(
        AppModule module, Context context, SharedPreferences pref) {
        return new DataLoaderRepositoryImpl(context, pref);
    }

    public static DeviceModeRepositoryImpl deviceStateRepository(AppModule module, Context context) {
        // Passes Dispatchers.getIO(), the shared coroutine dispatcher meant for blocking I/O, as
        // the repository's dispatcher alongside the context.
        return new DeviceModeRepositoryImpl(context, Dispatchers.getIO());
    }

    /**
     * The device ID provider receives only the preferences, nothing else from the module or the
     * context.
     */
    public static DeviceIdProvider appInfoRepository(AppModule module, SharedPreferences pref) {
        return new DeviceIdProvider(pref);
    }

    public static DeviceManufacturer deviceInfoSource(AppModule module) {
        return new DeviceManufacturer();
    }

    public static Context context(ContextHolder holder) {
        Context context = holder.context;
        // Throws a NullPointerException right here if the holder's context field is still null, so
        // a missing context surfaces when it is requested and not inside a later consumer.
        Preconditions.checkNotNull(context);
        return context;
    }

    public static FcmRepositoryImpl fcmRepository(AppModule module) {
        return new FcmRepositoryImpl();
    }

    public static FirebaseRemoteConfigRepositoryImpl remoteConfigRepository(AppModule module) {
        // One day is 86,400 seconds; this interval and the UTC system clock are fixed in code, not
        // read from configuration.
        Duration fetchInterval = Duration.ofDays(1);
        return new FirebaseRemoteConfigRepositoryImpl(
            Dispatchers.getIO(),
            Clock.systemUTC(),
            fetchInterval
        );
    }

    /**
     * Builds the scene editing repository from the account repository, the voice assistant
     * repository and the preferences, in that constructor order.
     */
    public static SceneEditingRepositoryImpl deviceVoiceService(
            AppModule module,
            AccountRepository authenticationRepository,
            VoiceAssistantRepository ioTSeedSceneRepository,
            SharedPreferences pref ) {

        return new SceneEditingRepositoryImpl(
                authenticationRepository, ioTSeedSceneRepository, pref);
    }

    public static IoTSeedSceneRepositoryImpl voiceAssistantRepository(
        AppModule module,
        Context context,
        MessageCommandGroupFactoryBuilder messageCommandGroupFactoryBuilder,
        ExecuteApiWrapper executeApiWrapper) {

        return new IoTSeedSceneRepositoryImpl(
            context, messageCommandGroupFactoryBuilder, executeApiWrapper);
    }

    public static RemoteStartRepositoryImpl remoteStartChecker(AppModule module, Context context) {
        Object companion = RemoteStartRepositoryImpl.Companion;
        // The content resolver is taken from the same context that is also passed, so both
        // constructor arguments come from one context instance.
        return new RemoteStartRepositoryImpl(
            context, context.getContentResolver());
    }

    public static DefaultLocaleProvider localeProvider(AppModule module) {
        return new DefaultLocaleProvider();
    }

    public static IotResourceProvidersHolder iotResourceProvidersHolder(
            BindingModule module, ApplicationBannerProvider applicationBannerProvider
    ) {
        // Registers the banner provider under its own authority field in a one-entry map; looking
        // up that authority returns the banner provider, and the map holds no other keys.
        return new IotResourceProvidersHolder(
            MapsKt.mapOf(new Pair<>(
                applicationBannerProvider.authority, applicationBannerProvider)
            )
        );
    }

    public static DeviceServiceProvider grpcServer(
        ContextModule module,
        ControlDeviceService controlDeviceService,
        SetupService setupService
    ) {
        return new DeviceServiceProvider(controlDeviceService, setupService);
    }

    public static IxnoVoCallback ixnoVoCallback(
        AppModule module,
        Context context,
        SeedsIotComponent.ProviderFactory ixnoVoServerProvider,
        SeedsIotComponent.ProviderFactory m6IxnoVoServerProvider
    ) {
        // resolveContentProvider returns null when no provider with this authority is installed;
        // flag value 0 asks for no extra lookup options.
        boolean isAppCustomizationSupport = context.getPackageManager().resolveContentProvider(
            "com.draratro.dtv.provider.appcustomization", 0) != null;
        // Only the chosen factory's get() runs: with the app customization provider present the M6
        // factory is used, otherwise the default one; the cast throws ClassCastException if the
        // factory yields something other than an IxnoVoCallback.
        return (IxnoVoCallback) (isAppCustomizationSupport
            ? m6IxnoVoServerProvider.get() : ixnoVoServerProvider.get());
    }

    public static IotSeedStatesRepositoryImpl stateReporter(
        AppModule module,
        SharedPreferences pref,
        SeedsCloudApi seedsCloudApi,
        ExecuteApiWrapper executeApiWrapper,
        AccountRepository authenticationRepository,
        FeatureFlagProvider featureFlagProvider
    ) {
        return new IotSeedStatesRepositoryImpl(
            pref, seedsCloudApi, executeApiWrapper, authenticationRepository, featureFlagProvider);
    }

    public static PrivacyPolicyRepositoryImpl privacyPolicyRepository(
        AppModule module,
        SharedPreferences pref,
        DataLoaderRepository dataLoaderRepository,
        LocaleProvider localeRepository
    ) {
        return new PrivacyPolicyRepositoryImpl(pref, dataLoaderRepository, localeRepository);
    }

    // Uses the first provider when the TV input content provider is installed, the M6 one otherwise.
    public static GetSceneChannelListUseCase getSceneChannelListUseCase(
        AppModule module,
        PackageManager pm,
        SeedsIotComponent.ProviderFactory provider,
        SeedsIotComponent.ProviderFactory m6Provider
    ) {
        ProviderInfo info = pm.resolveContentProvider("com.draratro.dtv.tvinput.provider", 0);
        // Both the ProviderInfo and its packageName must be non-null; a resolved provider without
        // a package name still falls through to the M6 variant.
        if (info != null && info.packageName != null) {
            return (GetSceneChannelListUseCase) provider.get();
        }
        return (GetSceneChannelListUseCase) m6Provider.get();
    }

    /**
     * Repeats the tv input authority probe from getSceneChannelListUseCase; each of the four such
     * methods queries the PackageManager on its own, so keeping the authority string identical in
     * all of them keeps their choices consistent.
     */
    public static InputEntryLoader inputEntryRepository(
        AppModule module,
        PackageManager pm,
        SeedsIotComponent.ProviderFactory provider,
        SeedsIotComponent.ProviderFactory m6Provider
    ) {
        ProviderInfo info = pm.resolveContentProvider("com.draratro.dtv.tvinput.provider", 0);
        if (info != null && info.packageName != null) {
            return (InputEntryLoader) provider.get();
        }
        return (InputEntryLoader) m6Provider.get();
    }

    public static ScenePictureModeProvider getScenePictureModeUseCase(
        AppModule module,
        PackageManager pm,
        SeedsIotComponent.ProviderFactory m5Provider,
        SeedsIotComponent.ProviderFactory m6Provider
    ) {
        // Declared outside the try so that both the success path and the catch block can assign
        // it.
        ApplicationInfo vendorService;
        try {
            // getApplicationInfo throws PackageManager.NameNotFoundException when the package is
            // absent; catching Throwable turns that and any other failure into null, which selects
            // the M6 variant.
            vendorService = pm.getApplicationInfo("com.draratro.dtv.sonyvendorservice", 0);
        } catch (Throwable e) {
            vendorService = null;
        }
        // Unlike the other selectors, this one tests for an installed application package rather
        // than a content provider, and picks the M5 factory when it is present.
        if (vendorService != null) {
            return (ScenePictureModeProvider) m5Provider.get();
        }
        return (ScenePictureModeProvider) m6Provider.get();
    }

    /**
     * Same probe and fallback as the channel list selector, yielding an InputInfoSource.
     */
    public static InputInfoSource inputRepository(
        AppModule module,
        PackageManager pm,
        SeedsIotComponent.ProviderFactory provider,
        SeedsIotComponent.ProviderFactory m6Provider
    ) {
        ProviderInfo info = pm.resolveContentProvider("com.draratro.dtv.tvinput.provider", 0);
        if (info != null && info.packageName != null) {
            return (InputInfoSource) provider.get();
        }
        return (InputInfoSource) m6Provider.get();
    }

    /**
     * Same probe and fallback again, yielding a LastWatchedChannelSource.
     */
    public static LastWatchedChannelSource lastWatchedChannelRepository(
        AppModule module,
        PackageManager pm,
        SeedsIotComponent.ProviderFactory repoProvider,
        SeedsIotComponent.ProviderFactory repoM6Provider
    ) {
        ProviderInfo info = pm.resolveContentProvider("com.draratro.dtv.tvinput.provider", 0);
        if (info != null && info.packageName != null) {
            return (LastWatchedChannelSource) repoProvider.get();
        }
        return (LastWatchedChannelSource) repoM6Provider.get();
    }

    public static StringResourceRepositoryImpl stringResourceRepository(
        AppModule module,
        DataLoaderRepository dataLoaderRepository,
        LocaleProvider localeRepository
    ) {
        // Combines the data loader and the locale provider into the string resource repository;
        // unlike its neighbours it takes no preferences.
        return new StringResourceRepositoryImpl(dataLoaderRepository, localeRepository);
    }

    public static SharedPreferencesSceneDialogStore sceneDialogStore(AppModule module, SharedPreferences pref) {
        return new SharedPreferencesSceneDialogStore(pref);
    }

    public static JalbeVikRepositoryImpl jalbeVikRepository(
            AppModule module,
            SharedPreferences pref,
            DataLoaderRepository  dataLoaderRepository
    ) {
        return new JalbeVikRepositoryImpl(pref, dataLoaderRepository);
    }

    public static AccountsSyncedSessionDelegate sessionStore(BindingModule module,
                                                                     AccountRepository authenticationRepository) {
        // Creates a fresh AesGcmSessionStore on every call and wraps it with the account
        // repository, so separate calls never share one store instance.
        return new AccountsSyncedSessionDelegate(new AesGcmSessionStore(), authenticationRepository);
    }
}
