/*
 * Builds and wires the application's object graph. The constructor stores eleven module objects
 * and registers one provider per numbered binding, and the nested ProviderFactory turns each
 * number into an object through a single switch. An object is built only when a provider's get()
 * runs, and at that moment it reads the other bindings it needs through this component's fields.
 * The central binding is a name-keyed map of forty remote-control capabilities, which the command
 * processor, the state workers, the notification manager and the gRPC control service all draw on.
 * inject hands the application a worker factory keyed by worker class name, and the receiver
 * methods fill broadcast receivers' fields.
 */
package app.di;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.EventMessageListeners;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.account.AccountRepository;
import app.account.AccountSettingsProvider;
import com.squareup.moshi.adapters.EnumJsonAdapter;
import app.hdmi.HdmiSshCapability;
import app.auth.AuthenticationModule;
import app.tvcontrol.result.RemoteCapability;
import app.common.CommonModule;
import app.context.ContextHolder;
import retrofit2.converter.moshi.MoshiConverterFactory;
import app.core.AlexaCommandLogger;
import common.DeviceInfoSource;
import common.MainThreadEventBus;
import common.FeatureFlagProvider;
import common.AsyncStringProvider;
import common.DataLoaderRepository;
import app.coroutines.BindingModule;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import deviceregistration.DeviceIdSource;
import deviceregistration.FcmRepository;
import deviceregistration.LocaleProvider;
import app.di2.SingleCheckProvider;
import holder.GrpcServiceListHolder;
import app.ixnovo.IxnoVoCallback;
import app.ixnovo.IxnoVoManager;
import app.ixnovo.NoOpIxnoVoCallback;
import okhttp3.OkHttpClient;
import app.inject.DoubleCheckProviders;
import app.inputs.InputEntryLoader;
import app.inputs.InputListState;
import iotresource.IotResourceProvidersHolder;
import logging.Logger;
import app.menu.RepositoryModule;
import app.modules.ContextModule;
import modules.AppModule;
import common.NotifyPrivacyPolicyUpdatedUseCase;
import app.plugin.PluginController;
import domain.PreferencesRepository;
import resource.StringResourceRepository;
import privacypolicy.PrivacyPolicyRepository;
import javax.inject.Provider;
import remoteconfig.FirebaseRemoteConfigRepository;
import app.fragment2.RemoteStartChecker;
import app.statereport.StateReporter;
import retrofit2.Retrofit;
import usecase.GetSceneChannelListUseCase;
import v7.ScenePictureModeProvider;
import app.scenedialog.SceneDialogStore;
import app.cloud.CloudTokenService;
import app.cloud.CloudApi;
import app.cloud.HeaderInterceptor;
import app.cloud.SeedsCloudApi;
import session.SessionStore;
import app.alrania.DeviceModeSource;
import app.tvinput.AffiliateSource;
import app.tvinput.TvChannelRepository;
import app.tvinput.TvInputListLoader;
import app.tvinput.InputInfoSource;
import app.tvinput.TunerTvInputListLoader;
import app.tvinput.LastWatchedChannelSource;
import app.tvinput.ServiceListLookup;
import app.tvinput.TvInputResolver;
import app.rename.TvNameStore;
import app.data.service.DeviceVoiceService;
import app.data.service.VoiceAssistantRepository;
import app.jalbevik.JalbeVikRepository;
import app.work.MapWorkerFactory;
import app.work.WorkerCreator;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import dagger.internal.Preconditions;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import com.draratro.dtv.seeds.iot.SeedsIotServiceApp;
import com.draratro.dtv.seeds.iot.hec.capability.CapabilityProcessor;
import com.draratro.dtv.seeds.iot.hec.grpc.secure.NonceManager;
import com.draratro.dtv.seeds.iot.hec.grpc.secure.SessionKeysProcessor;
import com.draratro.dtv.seeds.iot.hec.grpc.secure.SessionRandomManager;
import com.draratro.dtv.seeds.iot.hec.grpc.services.devicecontrol.ControlDeviceService;
import com.draratro.dtv.seeds.iot.hec.grpc.services.setup.SetupService;
import com.draratro.dtv.seeds.iot.receiver.bootcompleted.BootCompletedReceiver;
import com.draratro.dtv.seeds.iot.receiver.localechanged.LocaleChangedReceiver;
import com.draratro.dtv.seeds.iot.receiver.packagereplaced.PackageReplacedReceiver;
import com.draratro.dtv.seeds.iot.service.FcmReceiverWorker;
import com.draratro.dtv.seeds.iot.smartspeaker.common.data.PreferencesRepositoryImpl;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.AlexaFaqNotificationReceiver;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.FeatureNotificationReceiver;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.NotifyAlexaFaq;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.NotifySceneFeatureUseCase;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.PrivacyPolicyUpdatedNotificationWorker;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyDownloadWorker;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.RegisterSceneWorker;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.GetSceneChannelListM6UseCaseImpl;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.GetSceneChannelListUseCaseImpl;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.GetScenePictureModeM6Impl;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain.GetScenePictureModeM5Impl;
import com.draratro.dtv.seeds.iot.tvcontrol.auth.AuthenticationDataStoreProvider;
import com.draratro.dtv.seeds.iot.tvcontrol.auth.AuthenticationRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.AvailableCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityNotificationManager;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.accessshortcut.AccessShortcutCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.accountinfo.AccountInfoUnregisteredUserCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.accountinfo.AccountInfoUserListCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.application.ApplicationCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.application.ApplicationDeepLinkCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.application.ApplicationInfoCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.autopicturemode.AutoPictureModeCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.brightness.BrightnessCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.bt3dsurround.Bt3dSurroundAvailabilityCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.bt3dsurround.Bt3dSurroundSettingCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.channel.ChannelCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.channel.SkipChannelsCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.dpad.DPadCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.lanvevik.LanveVikCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.input.AvailableInputsCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.input.InputByIdCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.input.InputCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.lightsensor.LightSensorCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.mute.MuteCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.otr.OtrCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.picture.PictureCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.picturemode.PictureModeCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.playback.PlaybackCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.power.PowerCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.remotekey.RemoteKeyCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.remotestart.RemoteStartCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.search.FocusedUiElementCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.search.SearchCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.search.UiActionCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.search.UiElementsCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.seek.SeekCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.selectmedia.SelectMediaCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.sleeptimer.SleepTimerCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.soundmode.SoundModeCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.speakertype.SpeakerTypeCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.systemsetting.SystemSettingFriendlyNameCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.volume.VolumeCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.widemode.WideModeCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.wifi.WifiAvailabilityCapability;
import com.draratro.dtv.seeds.iot.tvcontrol.common.AppCustomizationRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.common.ModelVariationHelper;
import com.draratro.dtv.seeds.iot.tvcontrol.common.ModelVariationRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.common.parser.JsonObjectAdapter;
import com.draratro.dtv.seeds.iot.tvcontrol.devicecontrolservice.DeviceControlRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.AttributesProvider;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.CapabilityType;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.GetAvailableCapabilityUseCase;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.DeviceInfoProvider;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.DeviceType;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.FcmTokenWorker;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.RegisterTvEventDispatcher;
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.UpdateDeviceWorker;
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.AudioSystemRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.SshInfoStore;
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.TransferWifiSettingsRepository;
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.TransferWifiSettingsRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.iotresource.ApplicationBannerProvider;
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.DeviceDiscoveryRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.CommandAndEventProcessor;
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.CommandProcessor;
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.DeviceDiscoveredEventMessageListener;
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroupFactoryBuilder;
import com.draratro.dtv.seeds.iot.tvcontrol.scene.GetMediaSelectorContentsUseCase;
import com.draratro.dtv.seeds.iot.tvcontrol.scene.GetSceneInputListM6UseCaseImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.scene.GetSceneInputListUseCaseImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.scene.RegisterSceneUseCase;
import com.draratro.dtv.seeds.iot.tvcontrol.scene.SceneCommandVerification;
import com.draratro.dtv.seeds.iot.tvcontrol.scene.model.PresetSceneCommandCompleter;
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.AuthSeedRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.ExecuteApiWrapper;
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.IotSeedRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.CheckSendState;
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.SendStateWorker;
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.StateMigrateWorker;
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.GetDeviceStates;
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.StateNotifyWorker;
import com.draratro.dtv.seeds.iot.tvcontrol.tvinput.AffiliateM6RepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.tvinput.AffiliateRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.tvinput.ChannelRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.tvinput.InputLabelManager;
import com.draratro.dtv.seeds.iot.tvcontrol.tvinput.LastWatchedChannelM6RepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.tvinput.LastWatchedChannelRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.tvinput.OperatorInfoRepositoryImpl;
import com.draratro.dtv.seeds.iot.tvcontrol.tvinput.TvServiceListRepository;
import com.draratro.dtv.seeds.iot.tvcontrol.tvname.TvNameRepositoryImpl;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import kotlin.collections.CollectionsKt;

public final class SeedsIotComponent extends ApplicationComponent {
	/**
	 * Self reference handed to the subcomponent builders, so they all see this same instance of
	 * the graph.
	 */
	public final SeedsIotComponent component = this;

	/**
	 * Holds the application Context. Almost every binding that needs a Context reads it from here
	 * and checks it for null first.
	 */
	public final ContextHolder appModule;

	public final CommonModule dataModule;

	public final ContextModule contextModule;

	public final BindingModule networkModule;

	/**
	 * Passed as the first argument to most RepositoryModule factory calls, such as the privacy
	 * policy, locale, state reporter and scene use-case bindings.
	 */
	public final AppModule systemModule;

	public final AuthenticationModule authModule;

	/**
	 * Used only by the sessionStore binding (id 50) among the shown cases.
	 */
	public final BindingModule workModule;

	public final CommonModule preferencesModule;

	/**
	 * Passed to RepositoryModule.grpcServer when the ixnoVoControl binding (id 93) is built.
	 */
	public final ContextModule packageModule;

	/**
	 * Passed to RepositoryModule.iotResourceProvidersHolder for the binding with id 94.
	 */
	public final BindingModule deviceModule;

	/**
	 * Passed to RepositoryModule.ixnoVoCallback for the binding with id 97.
	 */
	public final AppModule serviceModule;

	/**
	 * Scope from id 3. Capabilities, receivers, the notification manager, the HDMI audio
	 * repository and the TV event dispatcher all launch work through it.
	 */
	public Provider<CoroutineScope> coroutineScope;

	public Provider<ApplicationCapability> applicationCapability;

	public Provider<ApplicationDeepLinkCapability> applicationDeepLinkCapability;

	public Provider<PowerCapability> powerCapability;

	public Provider<PackageManager> packageManager;

	/**
	 * Built by id 11, which picks one of two implementations depending on whether a content
	 * provider resolves on the device.
	 */
	public Provider<AsyncStringProvider> modelVariationRepository;

	public Provider<TvChannelRepository> tvChannelRepository;

	/**
	 * Raw factory for id 9 with no wrapper, so each get() builds a new AffiliateRepositoryImpl.
	 * Only affiliateSource (id 7) calls it, and only when its provider check succeeds.
	 */
	public ProviderFactory repoProvider;

	/**
	 * Raw factory for id 12. affiliateSource calls it when the content provider lookup returns
	 * null or has no package name.
	 */
	public ProviderFactory repoM6Provider;

	/**
	 * Resolves to whichever affiliate repository id 7 chose, so callers never see which variant
	 * they got.
	 */
	public Provider<AffiliateSource> affiliateSource;

	public Provider<TvNameStore> tvNameStore;

	public Provider<SystemSettingFriendlyNameCapability> systemSettingFriendlyNameCapability;

	public Provider<OtrCapability> otrCapability;

	public Provider<MuteCapability> muteCapability;

	public Provider<RemoteKeyCapability> remoteKeyCapability;

	public Provider<RemoteStartCapability> remoteStartCapability;

	/**
	 * Shared by WifiAvailabilityCapability inside the capability map and by SetupService, both of
	 * which read it through this field.
	 */
	public Provider<TransferWifiSettingsRepository> transferWifiSettingsRepositoryProvider;

	public Provider<FocusedUiElementCapability> focusedUiElementCapability;

	public Provider<SelectMediaCapability> selectMediaCapability;

	public Provider<SeekCapability> seekCapability;

	public Provider<UiElementsCapability> uiElementsCapability;

	public Provider<SoundModeCapability> soundModeCapability;

	/**
	 * Built by id 25 as an AudioSystemRepositoryImpl. It backs HdmiSshCapability,
	 * CapabilityNotificationManager and IxnoVoManager.
	 */
	public Provider<SshInfoStore> getHdmiDevice;

	public Provider<AccountManager> accountManagerProvider;

	public Provider<SharedPreferences> sharedPreferencesProvider;

	/**
	 * Id 31. authenticationRepositoryProvider (id 30) returns this same provider's object, so both
	 * fields hand out what id 31 built.
	 */
	public Provider<AuthenticationDataStoreProvider> authenticationDataStoreProvider;

	public Provider<AccountSettingsProvider> authenticationRepositoryProvider;

	/**
	 * Id 27 builds an AuthenticationRepositoryImpl from the account manager, shared preferences
	 * and the data store object. Most cloud, worker and capability bindings depend on it.
	 */
	public Provider<AccountRepository> accountRepository;

	/**
	 * Id 32 builds an AuthSeedRepositoryImpl. getAuthSeedRepository exposes it, and both
	 * account-info capabilities receive it.
	 */
	public Provider<CloudTokenService> cloudTokenService;

	public Provider<AccountInfoUserListCapability> accountInfoUserListCapability;

	public Provider<AccountInfoUnregisteredUserCapability> accountInfoUnregisteredUserCapability;

	public Provider<AutoPictureModeCapability> autoPictureModeCapability;

	public Provider<PictureModeCapability> pictureModeCapability;

	public Provider<SearchCapability> searchCapability;

	public Provider<UiActionCapability> uiActionCapability;

	public Provider<Bt3dSurroundSettingCapability> bt3dSurroundSettingCapability;

	public Provider<Bt3dSurroundAvailabilityCapability> bt3dSurroundAvailabilityCapability;

	/**
	 * Id 2 builds the holder that maps names to all forty capabilities. Reading it triggers
	 * construction of every capability binding that is not built yet.
	 */
	public Provider<CapabilitiesHolder> getCapabilities;

	public Provider<AlexaCommandLogger> alexaCommandLoggerProvider;

	public Provider<MainThreadEventBus> eventBusProvider;

	public Provider<PluginController> pluginControllerProvider;

	public Provider<OkHttpClient> okHttpClient;

	/**
	 * Retrofit implementation of SeedsCloudApi built by id 44 on the client from id 45.
	 */
	public Provider<SeedsCloudApi> seedsCloudApi;

	/**
	 * Id 43 wraps seedsCloudApi together with the account repository in an IotSeedRepositoryImpl.
	 * Device registration, FCM token and update-device work call through it.
	 */
	public Provider<CloudApi> getSeedsApiProvider;

	public Provider<DataLoaderRepository> notifyProvider;

	public Provider<LocaleProvider> getLocaleProvides;

	public Provider<PrivacyPolicyRepository> privacyPolicyRepository;

	public Provider<DeviceModeSource> getDeviceState;

	/**
	 * Id 1. Getting it pulls in the capability map, the plugin controller, the event bus, the
	 * cloud API, the privacy policy repository and the device state, in that order of arguments.
	 */
	public Provider<CommandAndEventProcessor> commandAndEventProcessor;

	public Provider<SessionStore> sessionStore;

	/**
	 * Holds a WorkerCreator (id 0), not a worker. The same typing applies to every other worker
	 * field below. inject places these providers in the worker map.
	 */
	public Provider<Object> fcmReceiverWorker;

	public Provider<FcmRepository> fcmRepository;

	public Provider<Object> fcmTokenWorker;

	public Provider<Object> privacyPolicyDownloadWorker;

	public Provider<Object> privacyPolicyUpdatedNotificationWorker;

	public Provider<VoiceAssistantRepository> voiceAssistantRepository;

	public Provider<DeviceVoiceService> deviceVoiceService;

	/**
	 * Id 58 creates an empty InputListState. The scene input and channel use cases and the media
	 * selector use case receive the one this field hands out.
	 */
	public Provider<InputListState> inputListState;

	/**
	 * Raw factory for id 62 (TunerTvInputListLoader). It is passed to
	 * RepositoryModule.inputRepository unbuilt.
	 */
	public ProviderFactory inputRepositoryInternalDeviceProvider;

	/**
	 * Raw factory for id 63 (TvInputListLoader), passed alongside
	 * inputRepositoryInternalDeviceProvider so only the variant RepositoryModule asks for gets
	 * built.
	 */
	public ProviderFactory inputRepositoryProvider;

	public Provider<InputInfoSource> inputInfoSource;

	public ProviderFactory getSceneInputListUseCaseProvider;

	/**
	 * Id 65 returns the TvServiceListRepository from createTvInputRepository. Only the M6 scene
	 * input use case (id 64) reads it.
	 */
	public Provider<TvInputResolver> accessStateController;

	/**
	 * Id 66 returns an OperatorInfoRepositoryImpl, which createInputLabelManager passes on to
	 * InputLabelManager.
	 */
	public Provider<ServiceListLookup> serviceListLookup;

	public ProviderFactory getSceneInputListM6UseCaseProvider;

	/**
	 * Id 59. RepositoryModule chooses between the scene input list use cases of ids 60 and 64,
	 * given the package manager.
	 */
	public Provider<InputEntryLoader> inputEntryRepository;

	public Provider<PreferencesRepository> preferencesRepository;

	public Provider<Object> registerSceneWorker;

	public Provider<FeatureFlagProvider> featureFlagProvider;

	public Provider<StateReporter> stateReporter;

	public Provider<Object> sendStateWorker;

	public Provider<Object> stateMigrateWorker;

	public Provider<Object> stateNotifyWorker;

	public Provider<DeviceInfoSource> deviceInfoSource;

	/**
	 * Id 75 builds this from shared preferences. It feeds AttributesProvider and IxnoVoManager.
	 */
	public Provider<DeviceIdSource> appInfoRepository;

	public Provider<Object> updateDeviceWorker;

	public Provider<CapabilityNotificationManager> capabilityNotificationManagerProvider;

	public Provider<FirebaseRemoteConfigRepository> firebaseRemoteConfigRepository;

	public Provider<RegisterTvEventDispatcher> registerTvEventDispatcher;

	public Provider<StringResourceRepository> stringResourceRepository;

	public Provider<RemoteStartChecker> remoteStartChecker;

	public ProviderFactory getScenePictureModeM5Provider;

	public ProviderFactory getScenePictureModeM6Provider;

	public Provider<ScenePictureModeProvider> scenePictureModeProvider;

	public ProviderFactory getSceneChannelListUseCaseProvider;

	public ProviderFactory getSceneChannelListM6UseCaseProvider;

	/**
	 * Id 84 chooses between the scene channel list use cases of ids 85 and 86.
	 */
	public Provider<GetSceneChannelListUseCase> tvInputChannelSource;

	public Provider<SceneDialogStore> sceneDialogStore;

	public Provider<JalbeVikRepository> jalbeVikRepository;

	public ProviderFactory lastWatchedChannelRepositoryProvider;

	public ProviderFactory lastWatchedChannelM6RepositoryProvider;

	/**
	 * Id 89 chooses between the last-watched-channel repositories of ids 90 and 91.
	 */
	public Provider<LastWatchedChannelSource> lastWatchedChannelSource;

	public Provider<CapabilityProcessor> capabilityProcessor;

	public Provider<IotResourceProvidersHolder> iotResourceProvidersHolder;

	public Provider<SessionRandomManager> sessionRandomManagerProvider;

	public Provider<NonceManager> nonceManagerProvider;

	/**
	 * Id 93 builds the gRPC service list from a fresh ControlDeviceService and SetupService.
	 */
	public Provider<GrpcServiceListHolder> ixnoVoControl;

	public ProviderFactory noOpIxnoVoCallbackProvider;

	public ProviderFactory ixnoVoManagerProvider;

	/**
	 * Id 97. Its existing case comment covers how the no-op callback and the manager are deferred.
	 */
	public Provider<IxnoVoCallback> ixnoVoCallback;

	/**
	 * Only stores modules and creates provider objects; no get() is called here. Each case reads
	 * the fields it needs when it runs, so the order of these assignments does not have to follow
	 * the dependency order or the ids. Each id must match the case in ProviderFactory.get that
	 * builds the field's declared type.
	 */
	public SeedsIotComponent(ContextModule contextModule, ContextHolder appModule, CommonModule dataModule, AppModule systemModule, AppModule serviceModule, CommonModule preferencesModule, AuthenticationModule authModule, ContextModule packageModule, BindingModule deviceModule, BindingModule networkModule, BindingModule workModule) {
		this.appModule = appModule;
		this.dataModule = dataModule;
		this.contextModule = contextModule;
		this.networkModule = networkModule;
		this.systemModule = systemModule;
		this.authModule = authModule;
		this.workModule = workModule;
		this.preferencesModule = preferencesModule;
		this.packageModule = packageModule;
		this.deviceModule = deviceModule;
		this.serviceModule = serviceModule;
		// The DoubleCheckProviders.of lines and the bare ProviderFactory lines differ. A bare
		// factory runs its case again on every get(), so repoProvider and similar fields yield a
		// new object per call.
		this.coroutineScope = DoubleCheckProviders.of(this, 3);
		this.applicationCapability = DoubleCheckProviders.of(this, 4);
		this.applicationDeepLinkCapability = DoubleCheckProviders.of(this, 5);
		this.powerCapability = DoubleCheckProviders.of(this, 6);
		this.packageManager = DoubleCheckProviders.of(this, 8);
		this.modelVariationRepository = DoubleCheckProviders.of(this, 11);
		this.tvChannelRepository = DoubleCheckProviders.of(this, 10);
		this.repoProvider = new ProviderFactory<>(this, 9);
		this.repoM6Provider = new ProviderFactory<>(this, 12);
		this.affiliateSource = DoubleCheckProviders.of(this, 7);
		this.tvNameStore = DoubleCheckProviders.of(this, 14);
		this.systemSettingFriendlyNameCapability = DoubleCheckProviders.of(this, 13);
		this.otrCapability = DoubleCheckProviders.of(this, 15);
		this.muteCapability = DoubleCheckProviders.of(this, 16);
		this.remoteKeyCapability = DoubleCheckProviders.of(this, 17);
		this.remoteStartCapability = DoubleCheckProviders.of(this, 18);
		this.transferWifiSettingsRepositoryProvider = DoubleCheckProviders.of(this, 19);
		this.focusedUiElementCapability = DoubleCheckProviders.of(this, 20);
		this.selectMediaCapability = DoubleCheckProviders.of(this, 21);
		this.seekCapability = DoubleCheckProviders.of(this, 22);
		this.uiElementsCapability = DoubleCheckProviders.of(this, 23);
		this.soundModeCapability = DoubleCheckProviders.of(this, 24);
		this.getHdmiDevice = DoubleCheckProviders.of(this, 25);
		this.accountManagerProvider = DoubleCheckProviders.of(this, 28);
		this.sharedPreferencesProvider = DoubleCheckProviders.of(this, 29);
		this.authenticationDataStoreProvider = DoubleCheckProviders.of(this, 31);
		this.authenticationRepositoryProvider = DoubleCheckProviders.of(this, 30);
		this.accountRepository = DoubleCheckProviders.of(this, 27);
		this.cloudTokenService = DoubleCheckProviders.of(this, 32);
		this.accountInfoUserListCapability = DoubleCheckProviders.of(this, 26);
		this.accountInfoUnregisteredUserCapability = DoubleCheckProviders.of(this, 33);
		this.autoPictureModeCapability = DoubleCheckProviders.of(this, 34);
		this.pictureModeCapability = DoubleCheckProviders.of(this, 35);
		this.searchCapability = DoubleCheckProviders.of(this, 36);
		this.uiActionCapability = DoubleCheckProviders.of(this, 37);
		this.bt3dSurroundSettingCapability = DoubleCheckProviders.of(this, 38);
		this.bt3dSurroundAvailabilityCapability = DoubleCheckProviders.of(this, 39);
		this.getCapabilities = DoubleCheckProviders.of(this, 2);
		this.alexaCommandLoggerProvider = DoubleCheckProviders.of(this, 40);
		this.eventBusProvider = DoubleCheckProviders.of(this, 42);
		this.pluginControllerProvider = DoubleCheckProviders.of(this, 41);
		this.okHttpClient = DoubleCheckProviders.of(this, 45);
		this.seedsCloudApi = DoubleCheckProviders.of(this, 44);
		this.getSeedsApiProvider = DoubleCheckProviders.of(this, 43);
		this.notifyProvider = DoubleCheckProviders.of(this, 47);
		this.getLocaleProvides = DoubleCheckProviders.of(this, 48);
		this.privacyPolicyRepository = DoubleCheckProviders.of(this, 46);
		this.getDeviceState = DoubleCheckProviders.of(this, 49);
		this.commandAndEventProcessor = DoubleCheckProviders.of(this, 1);
		this.sessionStore = DoubleCheckProviders.of(this, 50);
		// Worker creators are wrapped with SingleCheckProvider over a ProviderFactory rather than
		// through DoubleCheckProviders. The creator's create method resolves its dependencies per
		// worker.
		this.fcmReceiverWorker = SingleCheckProvider.of(new ProviderFactory<>(this, 0));
		this.fcmRepository = DoubleCheckProviders.of(this, 52);
		this.fcmTokenWorker = SingleCheckProvider.of(new ProviderFactory<>(this, 51));
		this.privacyPolicyDownloadWorker = SingleCheckProvider.of(new ProviderFactory<>(this, 53));
		this.privacyPolicyUpdatedNotificationWorker = SingleCheckProvider.of(new ProviderFactory<>(this, 54));
		this.voiceAssistantRepository = DoubleCheckProviders.of(this, 56);
		this.deviceVoiceService = DoubleCheckProviders.of(this, 57);
		this.inputListState = DoubleCheckProviders.of(this, 58);
		this.inputRepositoryInternalDeviceProvider = new ProviderFactory<>(this, 62);
		this.inputRepositoryProvider = new ProviderFactory<>(this, 63);
		this.inputInfoSource = DoubleCheckProviders.of(this, 61);
		this.getSceneInputListUseCaseProvider = new ProviderFactory<>(this, 60);
		this.accessStateController = DoubleCheckProviders.of(this, 65);
		this.serviceListLookup = DoubleCheckProviders.of(this, 66);
		this.getSceneInputListM6UseCaseProvider = new ProviderFactory<>(this, 64);
		this.inputEntryRepository = DoubleCheckProviders.of(this, 59);
		this.preferencesRepository = DoubleCheckProviders.of(this, 67);
		this.registerSceneWorker = SingleCheckProvider.of(new ProviderFactory<>(this, 55));
		this.featureFlagProvider = DoubleCheckProviders.of(this, 70);
		this.stateReporter = DoubleCheckProviders.of(this, 69);
		this.sendStateWorker = SingleCheckProvider.of(new ProviderFactory<>(this, 68));
		this.stateMigrateWorker = SingleCheckProvider.of(new ProviderFactory<>(this, 71));
		this.stateNotifyWorker = SingleCheckProvider.of(new ProviderFactory<>(this, 72));
		this.deviceInfoSource = DoubleCheckProviders.of(this, 74);
		this.appInfoRepository = DoubleCheckProviders.of(this, 75);
		this.updateDeviceWorker = SingleCheckProvider.of(new ProviderFactory<>(this, 73));
		this.capabilityNotificationManagerProvider = DoubleCheckProviders.of(this, 76);
		this.firebaseRemoteConfigRepository = DoubleCheckProviders.of(this, 77);
		this.registerTvEventDispatcher = DoubleCheckProviders.of(this, 78);
		this.stringResourceRepository = DoubleCheckProviders.of(this, 79);
		this.remoteStartChecker = DoubleCheckProviders.of(this, 80);
		this.getScenePictureModeM5Provider = new ProviderFactory<>(this, 82);
		this.getScenePictureModeM6Provider = new ProviderFactory<>(this, 83);
		this.scenePictureModeProvider = DoubleCheckProviders.of(this, 81);
		this.getSceneChannelListUseCaseProvider = new ProviderFactory<>(this, 85);
		this.getSceneChannelListM6UseCaseProvider = new ProviderFactory<>(this, 86);
		this.tvInputChannelSource = DoubleCheckProviders.of(this, 84);
		this.sceneDialogStore = DoubleCheckProviders.of(this, 87);
		this.jalbeVikRepository = DoubleCheckProviders.of(this, 88);
		this.lastWatchedChannelRepositoryProvider = new ProviderFactory<>(this, 90);
		this.lastWatchedChannelM6RepositoryProvider = new ProviderFactory<>(this, 91);
		this.lastWatchedChannelSource = DoubleCheckProviders.of(this, 89);
		this.capabilityProcessor = DoubleCheckProviders.of(this, 92);
		this.iotResourceProvidersHolder = DoubleCheckProviders.of(this, 94);
		this.sessionRandomManagerProvider = DoubleCheckProviders.of(this, 95);
		this.nonceManagerProvider = DoubleCheckProviders.of(this, 96);
		this.ixnoVoControl = DoubleCheckProviders.of(this, 93);
		this.noOpIxnoVoCallbackProvider = new ProviderFactory<>(this, 98);
		this.ixnoVoManagerProvider = new ProviderFactory<>(this, 99);
		this.ixnoVoCallback = DoubleCheckProviders.of(this, 97);
	}

	/**
	 * Static accessors like this one let the later factory cases reach a field through a method,
	 * and they return the same objects the fields hold.
	 */
	public static Provider getSharedPreferencesProvider(SeedsIotComponent instance) {
		return instance.sharedPreferencesProvider;
	}

	/**
	 * Builds a new banner provider on each call. Only id 94 calls it, with the package manager and
	 * the capability map.
	 */
	public static ApplicationBannerProvider createApplicationBannerProvider(SeedsIotComponent instance) {
		return new ApplicationBannerProvider(instance.packageManager.get(), instance.getCapabilities.get());
	}

	public static AttributesProvider createAttributesProvider(SeedsIotComponent instance) {
		return new AttributesProvider(instance.getLocaleProvides.get(), instance.appInfoRepository.get(), instance.featureFlagProvider.get(), instance.modelVariationRepository.get());
	}

	/**
	 * Gathers the capability map, the notification manager, the resource holders, session state
	 * and both random and nonce managers. Each call makes a new service, and id 93 is the only
	 * caller shown.
	 */
	public static ControlDeviceService createControlDeviceService(SeedsIotComponent instance) {
		return new ControlDeviceService(instance.capabilityProcessor.get(), instance.capabilityNotificationManagerProvider.get(), instance.getCapabilities.get(), instance.iotResourceProvidersHolder.get(), instance.sessionStore.get(), instance.sessionRandomManagerProvider.get(), instance.nonceManagerProvider.get(), instance.accountRepository.get());
	}

	public static DeviceInfoProvider createDeviceInfoProvider(SeedsIotComponent instance) {
		return new DeviceInfoProvider(instance.getLocaleProvides.get(), instance.modelVariationRepository.get(), instance.deviceInfoSource.get());
	}

	/**
	 * Every call builds a new wrapper around the account repository. Ids 32, 43, 56 and 69 each
	 * get their own.
	 */
	public static ExecuteApiWrapper createExecuteApiWrapper(SeedsIotComponent instance) {
		return new ExecuteApiWrapper(instance.accountRepository.get());
	}

	/**
	 * Throws NullPointerException from Preconditions when the application Context is missing,
	 * before the lookup binding is read.
	 */
	public static InputLabelManager createInputLabelManager(SeedsIotComponent instance) {
		Context context = instance.appModule.context;
		Preconditions.checkNotNull(context);
		ServiceListLookup operatorInfoRepository = instance.serviceListLookup.get();
		return new InputLabelManager(context, operatorInfoRepository);
	}

	public static OperatorInfoRepositoryImpl createOperatorInfoRepository(SeedsIotComponent instance) {
		Context context = instance.appModule.context;
		Preconditions.checkNotNull(context);
		return new OperatorInfoRepositoryImpl(context);
	}

	public static PreferencesRepositoryImpl createPreferencesRepository(SeedsIotComponent instance) {
		Context context = instance.appModule.context;
		Preconditions.checkNotNull(context);
		return new PreferencesRepositoryImpl(context);
	}

	/**
	 * Builds all of its collaborators fresh except the shared repositories. That includes a new
	 * capability-availability use case, a preset command completer and a SceneCommandVerification
	 * over the capability map and input entries. Each RegisterSceneWorker run calls this once.
	 */
	public static RegisterSceneUseCase createRegisterSceneUseCase(SeedsIotComponent instance) {
		return new RegisterSceneUseCase(instance.accountRepository.get(), instance.voiceAssistantRepository.get(), instance.deviceVoiceService.get(), instance.createDeviceRegistrationUseCase(), instance.createPresetSceneCommandCompleter(), new SceneCommandVerification(instance.getCapabilities.get(), instance.inputEntryRepository.get()));
	}

	public static TvServiceListRepository createTvInputRepository(SeedsIotComponent instance) {
		Context context = instance.appModule.context;
		Preconditions.checkNotNull(context);
		return new TvServiceListRepository(context);
	}

	/**
	 * Reads the dispatcher before the wifi repository. Both are read from their fields, while the
	 * service itself is new on each call.
	 */
	public static SetupService createSetupService(SeedsIotComponent instance) {
		Context context = instance.appModule.context;
		Preconditions.checkNotNull(context);
		RegisterTvEventDispatcher dispatcher = instance.registerTvEventDispatcher.get();
		TransferWifiSettingsRepository repository = instance.transferWifiSettingsRepositoryProvider.get();
		return new SetupService(context, dispatcher, repository);
	}

	public static ContextHolder getAppModule(SeedsIotComponent instance) {
		return instance.appModule;
	}

	public static AppModule getSystemModule(SeedsIotComponent instance) {
		return instance.systemModule;
	}

	public static AppModule getServiceModule(SeedsIotComponent instance) {
		return instance.serviceModule;
	}

	public static ContextModule getPackageModule(SeedsIotComponent instance) {
		return instance.packageModule;
	}

	public static ProviderFactory getNoOpIxnoVoCallbackProvider(SeedsIotComponent instance) {
		return instance.noOpIxnoVoCallbackProvider;
	}

	public static BindingModule getDeviceModule(SeedsIotComponent instance) {
		return instance.deviceModule;
	}

	public static ProviderFactory getLastWatchedChannelM6RepositoryProvider(SeedsIotComponent instance) {
		return instance.lastWatchedChannelM6RepositoryProvider;
	}

	public static ProviderFactory getLastWatchedChannelRepositoryProvider(SeedsIotComponent instance) {
		return instance.lastWatchedChannelRepositoryProvider;
	}

	public static ProviderFactory getIxnoVoManagerProvider(SeedsIotComponent instance) {
		return instance.ixnoVoManagerProvider;
	}

	public static Provider getAppInfoRepositoryProvider(SeedsIotComponent instance) {
		return instance.appInfoRepository;
	}

	public static Provider getHdmiDeviceProvider(SeedsIotComponent instance) {
		return instance.getHdmiDevice;
	}

	public static Provider getCapabilitiesProvider(SeedsIotComponent instance) {
		return instance.getCapabilities;
	}

	public static Provider getNotifyProvider(SeedsIotComponent instance) {
		return instance.notifyProvider;
	}

	public static Provider getPackageManagerProvider(SeedsIotComponent instance) {
		return instance.packageManager;
	}

	/**
	 * New wrapper over the capability map each call. Device registration, SendStateWorker,
	 * StateMigrateWorker and UpdateDeviceWorker each take their own.
	 */
	public final AvailableCapability createAvailableCapability() {
		return new AvailableCapability(getCapabilities.get());
	}

	/**
	 * Each call returns a new DeviceControlRepositoryImpl. Most capabilities in id 2 call it
	 * separately, so they do not share a repository instance.
	 */
	public final DeviceControlRepositoryImpl createDeviceControlRepository() {
		Context context = appModule.context;
		Preconditions.checkNotNull(context);
		DeviceControlRepositoryImpl deviceControlRepositoryImpl = new DeviceControlRepositoryImpl(context);
		return deviceControlRepositoryImpl;
	}

	/**
	 * Combines the input list state, a fresh AvailableCapability and the cloud API from id 43.
	 */
	public final GetAvailableCapabilityUseCase createDeviceRegistrationUseCase() {
		return new GetAvailableCapabilityUseCase(inputListState.get(), createAvailableCapability(), getSeedsApiProvider.get());
	}

	/**
	 * Built from selectMediaCapability, which comes from its own field, plus the input list state.
	 * Both the scene input use cases and the preset command completer call it.
	 */
	public final GetMediaSelectorContentsUseCase createMediaSelectorUseCase() {
		return new GetMediaSelectorContentsUseCase(selectMediaCapability.get(), inputListState.get());
	}

	/**
	 * Each call makes a new notifier, so every receiver that is injected gets its own notifier.
	 */
	public final NotifyAlexaFaq createNotifyAlexaFaq() {
		Context context = appModule.context;
		Preconditions.checkNotNull(context);
		AccountRepository account = accountRepository.get();
		PluginController discovery = pluginControllerProvider.get();
		PreferencesRepository preferences = preferencesRepository.get();
		return new NotifyAlexaFaq(context, account, discovery, preferences);
	}

	public final NotifySceneFeatureUseCase createNotifySceneFeatureUseCase() {
		Context context = appModule.context;
		Preconditions.checkNotNull(context);
		PreferencesRepository preferences = preferencesRepository.get();
		return new NotifySceneFeatureUseCase(context, preferences);
	}

	/**
	 * Chains a fresh media selector use case into the completer with the capability map.
	 */
	public final PresetSceneCommandCompleter createPresetSceneCommandCompleter() {
		return new PresetSceneCommandCompleter(createMediaSelectorUseCase(), getCapabilities.get());
	}

	/**
	 * Each call returns a new builder tied to this component.
	 */
	@Override
	public final ActivityRetainedCBuilder retainedComponentBuilder() {
		return new ActivityRetainedCBuilder(component);
	}

	/**
	 * Delegates to the cloudTokenService binding (id 32) and returns whatever that provider
	 * yields.
	 */
	@Override
	public final CloudTokenService getAuthSeedRepository() {
		return cloudTokenService.get();
	}

	@Override
	public final void init() {
	}

	/**
	 * Calling this pulls capabilityNotificationManagerProvider, which in turn builds the full
	 * capability map, so injecting the application constructs all capabilities at that point.
	 */
	@Override
	public final void inject(SeedsIotServiceApp seedsIotServiceApp) {
		// The 9 is the expected entry count and matches the nine puts below. Adding a worker means
		// adding a put and raising this number together.
		// Each value is a provider of a WorkerCreator, not a worker. Workers are made later, one
		// per run, through MapWorkerFactory.
		ImmutableMap.Builder<String, Provider<Object>> builder = ImmutableMap.builderWithExpectedSize(9);
		builder.put("com.draratro.dtv.seeds.iot.service.FcmReceiverWorker", fcmReceiverWorker);
		builder.put("com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.FcmTokenWorker", fcmTokenWorker);
		builder.put("com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyDownloadWorker", privacyPolicyDownloadWorker);
		builder.put("com.draratro.dtv.seeds.iot.smartspeaker.feature.notification.PrivacyPolicyUpdatedNotificationWorker", privacyPolicyUpdatedNotificationWorker);
		builder.put("com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.RegisterSceneWorker", registerSceneWorker);
		builder.put("com.draratro.dtv.seeds.iot.tvcontrol.statereport.SendStateWorker", sendStateWorker);
		builder.put("com.draratro.dtv.seeds.iot.tvcontrol.statereport.StateMigrateWorker", stateMigrateWorker);
		builder.put("com.draratro.dtv.seeds.iot.tvcontrol.statereport.StateNotifyWorker", stateNotifyWorker);
		builder.put("com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.UpdateDeviceWorker", updateDeviceWorker);
		// Guava's buildOrThrow throws IllegalArgumentException if two puts use the same key, so a
		// repeated worker name fails here rather than being silently replaced.
		ImmutableMap map = builder.buildOrThrow();
		// Each key is the fully qualified name of the worker class that its creator returns. A
		// renamed worker needs the matching key changed here too.
		seedsIotServiceApp.workerFactory = new MapWorkerFactory(map);
		seedsIotServiceApp.capabilityNotificationManager = capabilityNotificationManagerProvider.get();
	}

	@Override
	public final AccountRepository getAuthenticationRepository() {
		return accountRepository.get();
	}

	/**
	 * Fills the three fields this receiver reads. The scene feature use case and the FAQ notifier
	 * are new objects on each injection.
	 */
	@Override
	public final void injectReceiver(PackageReplacedReceiver packageReplacedReceiver) {
		packageReplacedReceiver.scope = coroutineScope.get();
		packageReplacedReceiver.notifySceneFeatureUseCase = createNotifySceneFeatureUseCase();
		packageReplacedReceiver.notifyAlexaFaq = createNotifyAlexaFaq();
	}

	@Override
	public final void injectFeatureNotificationReceiver(FeatureNotificationReceiver featureNotificationReceiver) {
		featureNotificationReceiver.preferencesRepository = preferencesRepository.get();
	}

	/**
	 * Same fields as the package-replaced receiver, plus the remote config repository and the
	 * feature flags.
	 */
	@Override
	public final void injectReceiver(BootCompletedReceiver bootCompletedReceiver) {
		bootCompletedReceiver.scope = coroutineScope.get();
		bootCompletedReceiver.notifySceneFeatureUseCase = createNotifySceneFeatureUseCase();
		bootCompletedReceiver.notifyAlexaFaq = createNotifyAlexaFaq();
		bootCompletedReceiver.firebaseRemoteConfigRepository = firebaseRemoteConfigRepository.get();
		bootCompletedReceiver.featureFlagProvider = featureFlagProvider.get();
	}

	/**
	 * Gets only the scope and a new FAQ notifier, not the scene feature use case.
	 */
	@Override
	public final void injectReceiver(LocaleChangedReceiver localeChangedReceiver) {
		localeChangedReceiver.scope = coroutineScope.get();
		localeChangedReceiver.notifyAlexaFaq = createNotifyAlexaFaq();
	}

	@Override
	public final void injectAlexaFaqNotificationReceiver(AlexaFaqNotificationReceiver alexaFaqNotificationReceiver) {
		alexaFaqNotificationReceiver.scope = coroutineScope.get();
		alexaFaqNotificationReceiver.preferencesRepository = preferencesRepository.get();
	}

	/**
	 * Empty immutable set: no entries are contributed for this flag.
	 */
	@Override
	public final Set<Boolean> getDisableFragmentGetContextFix() {
		return ImmutableSet.of();
	}

	/**
	 * Each call returns a new service subcomponent builder over this component.
	 */
	@Override
	public final ServiceCBuilder serviceComponentBuilder() {
		return new ServiceCBuilder(component);
	}

	// Creates the binding registered under the given id.
	public static final class ProviderFactory<T> implements Provider<T> {
		/**
		 * The graph whose fields each case reads at get() time. It is never replaced after
		 * construction.
		 */
		public final SeedsIotComponent component;

		/**
		 * Selects the switch case in get(). Valid ids are 0 through 99; any other id throws
		 * AssertionError when get() runs.
		 */
		public final int id;

		/**
		 * Stores its arguments only. Creating a factory builds nothing, which is what lets
		 * bindings be passed around unbuilt.
		 */
		public ProviderFactory(SeedsIotComponent component, int id) {
			this.component = component;
			this.id = id;
		}

		/**
		 * Builds a new object on every call, because no case keeps a result. Any reuse comes from
		 * the wrapper a field puts around the factory.
		 */
		@Override
		public final T get() {
			switch (id) {
				// Returns a creator, not a worker. Each create call reads the processor, account
				// and session store at that moment and pairs the worker with a new
				// SessionKeysProcessor over the store and account.
				case 0:
					return (T) new WorkerCreator() {
						@Override
						public final ListenableWorker create(Context appContext, WorkerParameters params) {
							CommandAndEventProcessor processor = component.commandAndEventProcessor.get();
							AccountRepository account = component.accountRepository.get();
							SessionStore store = component.sessionStore.get();
							SessionKeysProcessor sessionKeysProcessor = new SessionKeysProcessor(store, account);
							return new FcmReceiverWorker(appContext, params, processor, sessionKeysProcessor);
						}
					};

				// Wraps the single discovery listener in EventMessageListeners, and builds the
				// command group builder over the same capability map the command processor uses.
				case 1: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					CommandProcessor commandProcessor = new CommandProcessor(component.getCapabilities.get(), component.alexaCommandLoggerProvider.get());
					DeviceDiscoveredEventMessageListener pluginState = new DeviceDiscoveredEventMessageListener(component.accountRepository.get(), component.pluginControllerProvider.get());
					EventMessageListeners pluginStateHolder = new EventMessageListeners(pluginState);
					MessageCommandGroupFactoryBuilder builder = new MessageCommandGroupFactoryBuilder(component.getCapabilities.get());
					return (T) new CommandAndEventProcessor(context, commandProcessor, pluginStateHolder, builder, component.eventBusProvider.get(), component.getSeedsApiProvider.get(), component.accountRepository.get(), component.privacyPolicyRepository.get(), component.getDeviceState.get());
				}

				// Capabilities taken from a field come from their own bindings (ids 4 to 39). The
				// others are built inline here, most around their own new
				// DeviceControlRepositoryImpl. Changing an inline capability to a field binding,
				// or back, changes whether it shares a repository.
				case 2: {
					CoroutineScope scope = component.coroutineScope.get();
					DPadCapability dPadCapability = new DPadCapability(component.createDeviceControlRepository());
					SleepTimerCapability sleepTimerCapability = new SleepTimerCapability(component.createDeviceControlRepository());
					ApplicationCapability applicationCapability = component.applicationCapability.get();
					ApplicationDeepLinkCapability applicationDeepLinkCapability = component.applicationDeepLinkCapability.get();
					BrightnessCapability brightnessCapability = new BrightnessCapability(component.createDeviceControlRepository());
					PowerCapability powerCapability = component.powerCapability.get();
					SkipChannelsCapability skipChannelsCapability = new SkipChannelsCapability(component.createDeviceControlRepository());
					Context channelContext = component.appModule.context;
					Preconditions.checkNotNull(channelContext);
					DeviceControlRepositoryImpl channelRepository = component.createDeviceControlRepository();
					AffiliateSource affiliateRepository = component.affiliateSource.get();
					ChannelCapability channelCapability = new ChannelCapability(channelContext, channelRepository, affiliateRepository);
					SystemSettingFriendlyNameCapability systemSettingFriendlyNameCapability = component.systemSettingFriendlyNameCapability.get();
					OtrCapability otrCapability = component.otrCapability.get();
					MuteCapability muteCapability = component.muteCapability.get();
					VolumeCapability volumeCapability = new VolumeCapability(component.createDeviceControlRepository());
					RemoteKeyCapability remoteKeyCapability = component.remoteKeyCapability.get();
					RemoteStartCapability remoteStartCapability = component.remoteStartCapability.get();
					WifiAvailabilityCapability wifiAvailabilityCapability = new WifiAvailabilityCapability(component.transferWifiSettingsRepositoryProvider.get());
					DeviceControlRepositoryImpl applicationInfoRepository = component.createDeviceControlRepository();
					ApplicationInfoCapability applicationInfoCapability = new ApplicationInfoCapability(applicationInfoRepository, component.packageManager.get());
					AvailableInputsCapability availableInputsCapability = new AvailableInputsCapability(component.createDeviceControlRepository());
					InputByIdCapability inputByIdCapability = new InputByIdCapability(component.createDeviceControlRepository());
					FocusedUiElementCapability focusedUiElementCapability = component.focusedUiElementCapability.get();
					SelectMediaCapability selectMediaCapability = component.selectMediaCapability.get();
					SeekCapability seekCapability = component.seekCapability.get();
					UiElementsCapability uiElementsCapability = component.uiElementsCapability.get();
					PlaybackCapability playbackCapability = new PlaybackCapability(component.createDeviceControlRepository());
					SoundModeCapability soundModeCapability = component.soundModeCapability.get();
					HdmiSshCapability audioSystemCapability = new HdmiSshCapability(component.getHdmiDevice.get());
					AccountInfoUserListCapability accountInfoUserListCapability = component.accountInfoUserListCapability.get();
					AccountInfoUnregisteredUserCapability accountInfoUnregisteredUserCapability = component.accountInfoUnregisteredUserCapability.get();
					AutoPictureModeCapability autoPictureModeCapability = component.autoPictureModeCapability.get();
					Context wideModeContext = component.appModule.context;
					Preconditions.checkNotNull(wideModeContext);
					WideModeCapability wideModeCapability = new WideModeCapability(wideModeContext, component.createDeviceControlRepository());
					LightSensorCapability lightSensorCapability = new LightSensorCapability(component.createDeviceControlRepository());
					PictureModeCapability pictureModeCapability = component.pictureModeCapability.get();
					Context accessShortcutContext = component.appModule.context;
					Preconditions.checkNotNull(accessShortcutContext);
					AccessShortcutCapability accessShortcutCapability = new AccessShortcutCapability(accessShortcutContext, component.createDeviceControlRepository());
					SpeakerTypeCapability speakerTypeCapability = new SpeakerTypeCapability(component.createDeviceControlRepository());
					LanveVikCapability lanveVikCapability = new LanveVikCapability(component.createDeviceControlRepository());
					PictureCapability pictureCapability = new PictureCapability(component.createDeviceControlRepository());
					SearchCapability searchCapability = component.searchCapability.get();
					Context inputContext = component.appModule.context;
					Preconditions.checkNotNull(inputContext);
					PackageManager inputPackageManager = component.packageManager.get();
					InputCapability inputCapability = new InputCapability(inputContext, inputPackageManager, component.createDeviceControlRepository());
					UiActionCapability uiActionCapability = component.uiActionCapability.get();
					Bt3dSurroundSettingCapability bt3dSurroundSettingCapability = component.bt3dSurroundSettingCapability.get();
					Bt3dSurroundAvailabilityCapability bt3dSurroundAvailabilityCapability = component.bt3dSurroundAvailabilityCapability.get();
					// The array size must equal the number of capabilities assigned below. An
					// unassigned slot would stay null and throw a NullPointerException at
					// getName() in the loop.
					RemoteCapability[] capabilities = new RemoteCapability[40];
					capabilities[0] = dPadCapability;
					capabilities[1] = sleepTimerCapability;
					capabilities[2] = applicationCapability;
					capabilities[3] = applicationDeepLinkCapability;
					capabilities[4] = brightnessCapability;
					capabilities[5] = powerCapability;
					capabilities[6] = skipChannelsCapability;
					capabilities[7] = channelCapability;
					capabilities[8] = systemSettingFriendlyNameCapability;
					capabilities[9] = otrCapability;
					capabilities[10] = muteCapability;
					capabilities[11] = volumeCapability;
					capabilities[12] = remoteKeyCapability;
					capabilities[13] = remoteStartCapability;
					capabilities[14] = wifiAvailabilityCapability;
					capabilities[15] = applicationInfoCapability;
					capabilities[16] = availableInputsCapability;
					capabilities[17] = inputByIdCapability;
					capabilities[18] = focusedUiElementCapability;
					capabilities[19] = selectMediaCapability;
					capabilities[20] = seekCapability;
					capabilities[21] = uiElementsCapability;
					capabilities[22] = playbackCapability;
					capabilities[23] = soundModeCapability;
					capabilities[24] = audioSystemCapability;
					capabilities[25] = accountInfoUserListCapability;
					capabilities[26] = accountInfoUnregisteredUserCapability;
					capabilities[27] = autoPictureModeCapability;
					capabilities[28] = wideModeCapability;
					capabilities[29] = lightSensorCapability;
					capabilities[30] = pictureModeCapability;
					capabilities[31] = accessShortcutCapability;
					capabilities[32] = speakerTypeCapability;
					capabilities[33] = lanveVikCapability;
					capabilities[34] = pictureCapability;
					capabilities[35] = searchCapability;
					capabilities[36] = inputCapability;
					capabilities[37] = uiActionCapability;
					capabilities[38] = bt3dSurroundSettingCapability;
					capabilities[39] = bt3dSurroundAvailabilityCapability;
					// Capabilities keyed by their name, in registration order.
					Iterable iterable = CollectionsKt.listOf(capabilities);
					// listOf over the array gives a list of 40, so collectionSizeOrDefault yields
					// 40. mapCapacity then gives 40 / 0.75 + 1, truncated to 54. The next line
					// keeps 54, since it is not below 16.
					int expectedCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10));
					int capacity = expectedCapacity >= 16 ? expectedCapacity : 16;
					LinkedHashMap map = new LinkedHashMap<>(capacity);
					for (Object item : iterable) {
						// A LinkedHashMap keeps a key's first position when it is put again. So if
						// two capabilities report the same name, the later one wins while staying
						// in the earlier slot.
						map.put(((RemoteCapability) item).getName(), item);
					}
					return (T) new CapabilitiesHolder(scope, map);
				}

				case 3:
					// SupervisorJob with no parent, so one failed child coroutine does not cancel
					// the others or the scope itself. Work runs on the Default dispatcher.
					return (T) CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));

				case 4:
					return (T) new ApplicationCapability(component.createDeviceControlRepository());

				case 5:
					return (T) new ApplicationDeepLinkCapability(component.createDeviceControlRepository());

				case 6:
					return (T) new PowerCapability(component.createDeviceControlRepository());

				case 7: {
					// Only one of the two factories is called, so only the chosen affiliate
					// repository is ever constructed. Both variants receive the channel repository
					// from id 10.
					PackageManager manager = component.packageManager.get();
					ProviderFactory repoProvider = component.repoProvider;
					ProviderFactory repoM6Provider = component.repoM6Provider;
					ProviderInfo info = manager.resolveContentProvider("com.draratro.dtv.tvinput.provider", 0);
					// Both a non-null ProviderInfo and a non-null packageName are required to pick
					// the id 9 variant. If the lookup returns null, or the info has no package, id
					// 12 is used.
					return (T) (info != null && info.packageName != null ? repoProvider.get() : repoM6Provider.get());
				}

				case 8: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					// Read from the application Context. Every binding and helper that needs a
					// package manager takes it from this field.
					PackageManager packageManager = context.getPackageManager();
					return (T) packageManager;
				}

				case 9: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) new AffiliateRepositoryImpl(context, component.tvChannelRepository.get());
				}

				case 10: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					// The helper wraps the model variation binding from id 11, and the channel
					// repository is built on top of it.
					ChannelRepositoryImpl channelRepositoryImpl = new ChannelRepositoryImpl(context, new ModelVariationHelper(component.modelVariationRepository.get()));
					return (T) channelRepositoryImpl;
				}

				case 11: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					Object repository;
					// Checks whether a content provider resolves, with flags 0. If it does, the
					// customization repository is used; otherwise the model variation repository
					// reads through the ContentResolver. Either way the result runs on the IO
					// dispatcher.
					if (context.getPackageManager().resolveContentProvider("com.draratro.dtv.provider.appcustomization", 0) != null) {
						repository = new AppCustomizationRepositoryImpl(context, Dispatchers.getIO());
					} else {
						ContentResolver contentResolver = context.getContentResolver();
						repository = new ModelVariationRepositoryImpl(contentResolver, Dispatchers.getIO());
					}
					return (T) repository;
				}

				case 12: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) new AffiliateM6RepositoryImpl(context, component.tvChannelRepository.get());
				}

				case 13:
					return (T) new SystemSettingFriendlyNameCapability(component.tvNameStore.get());

				case 14: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					// Reads names through the ContentResolver.
					// SystemSettingFriendlyNameCapability, CapabilityNotificationManager and
					// UpdateDeviceWorker use the same binding.
					return (T) new TvNameRepositoryImpl(context.getContentResolver());
				}

				case 15:
					return (T) new OtrCapability(component.createDeviceControlRepository());

				case 16:
					return (T) new MuteCapability(component.createDeviceControlRepository());

				case 17:
					return (T) new RemoteKeyCapability(component.createDeviceControlRepository());

				case 18:
					return (T) new RemoteStartCapability(component.createDeviceControlRepository());

				case 19: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) new TransferWifiSettingsRepositoryImpl(context);
				}

				case 20:
					return (T) new FocusedUiElementCapability(component.createDeviceControlRepository());

				case 21:
					return (T) new SelectMediaCapability(component.createDeviceControlRepository());

				case 22:
					return (T) new SeekCapability(component.createDeviceControlRepository());

				case 23:
					return (T) new UiElementsCapability(component.createDeviceControlRepository());

				case 24: {
					CoroutineScope scope = component.coroutineScope.get();
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					// The only capability here that also takes the shared coroutine scope and a
					// Context besides its own control repository.
					return (T) new SoundModeCapability(scope, context, component.createDeviceControlRepository());
				}

				case 25: {
					// Takes only the coroutine scope. The HDMI capability, the notification
					// manager and IxnoVoManager all read it through getHdmiDevice.
					AudioSystemRepositoryImpl audioSystemRepositoryImpl = new AudioSystemRepositoryImpl(component.coroutineScope.get());
					return (T) audioSystemRepositoryImpl;
				}

				case 26:
					return (T) new AccountInfoUserListCapability(component.accountRepository.get(), component.cloudTokenService.get());

				case 27: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					// Reads the account manager, preferences and authentication data store in that
					// argument order, and each comes from its own binding (ids 28, 29 and 30).
					AuthenticationRepositoryImpl authenticationRepositoryImpl = new AuthenticationRepositoryImpl(context, component.accountManagerProvider.get(), component.sharedPreferencesProvider.get(), component.authenticationRepositoryProvider.get());
					return (T) authenticationRepositoryImpl;
				}

				case 28: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					AccountManager manager = AccountManager.get(context);
					return (T) manager;
				}

				case 29: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					// Mode 0 is Context.MODE_PRIVATE. Account, discovery, privacy policy, voice
					// service, state reporter and other bindings read this same file through
					// sharedPreferencesProvider.
					SharedPreferences sharedPreferences = context.getSharedPreferences("sonysmarthome_prefs", 0);
					return (T) sharedPreferences;
				}

				case 30:
					// No new object: it returns what the id 31 binding gives, typed as the
					// AccountSettingsProvider field.
					return (T) component.authenticationDataStoreProvider.get();

				case 31: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) new AuthenticationDataStoreProvider(context);
				}

				case 32: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					// Gets its own ExecuteApiWrapper, separate from the wrappers other bindings
					// receive.
					AuthSeedRepositoryImpl authSeedRepositoryImpl = new AuthSeedRepositoryImpl(context, SeedsIotComponent.createExecuteApiWrapper(component));
					return (T) authSeedRepositoryImpl;
				}

				case 33:
					return (T) new AccountInfoUnregisteredUserCapability(component.accountRepository.get(), component.cloudTokenService.get());

				case 34:
					return (T) new AutoPictureModeCapability(component.createDeviceControlRepository());

				case 35: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) new PictureModeCapability(context, component.createDeviceControlRepository());
				}

				case 36: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) new SearchCapability(context);
				}

				case 37:
					return (T) new UiActionCapability(component.createDeviceControlRepository());

				case 38:
					return (T) new Bt3dSurroundSettingCapability(component.createDeviceControlRepository());

				case 39:
					return (T) new Bt3dSurroundAvailabilityCapability(component.createDeviceControlRepository());

				case 40: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) new AlexaCommandLogger(context);
				}

				case 41:
					return (T) new DeviceDiscoveryRepositoryImpl(component.sharedPreferencesProvider.get(), component.eventBusProvider.get());

				case 42:
					return (T) new MainThreadEventBus();

				case 43: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					// Combines the account repository, a new ExecuteApiWrapper and the Retrofit
					// API from id 44, so getting this builds the HTTP client as well.
					IotSeedRepositoryImpl iotSeedRepositoryImpl = new IotSeedRepositoryImpl(context, component.accountRepository.get(), SeedsIotComponent.createExecuteApiWrapper(component), component.seedsCloudApi.get());
					return (T) iotSeedRepositoryImpl;
				}

				case 44: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					OkHttpClient client = component.okHttpClient.get();
					com.squareup.moshi.Moshi.Builder moshiBuilder = new com.squareup.moshi.Moshi.Builder();
					EnumJsonAdapter<CapabilityName> capabilityNameType = EnumJsonAdapter.create(CapabilityName.class);
					// withUnknownFallback(null) makes an unrecognised enum string decode to null
					// instead of throwing. The same holds for CapabilityType and DeviceType below,
					// so callers must accept null enum values.
					moshiBuilder.add(CapabilityName.class, capabilityNameType.withUnknownFallback(null));
					EnumJsonAdapter<CapabilityType> capabilityTypeType = EnumJsonAdapter.create(CapabilityType.class);
					moshiBuilder.add(CapabilityType.class, capabilityTypeType.withUnknownFallback(null));
					EnumJsonAdapter<DeviceType> deviceTypeType = EnumJsonAdapter.create(DeviceType.class);
					moshiBuilder.add(DeviceType.class, deviceTypeType.withUnknownFallback(null));
					moshiBuilder.add(JsonObjectAdapter.INSTANCE);
					com.squareup.moshi.Moshi moshi = moshiBuilder.build();
					Retrofit.Builder restBuilder = new Retrofit.Builder();
					// The base URL comes from a string resource. Retrofit rejects a base URL whose
					// path does not end in a slash, with IllegalArgumentException at this call.
					restBuilder.baseUrl(context.getString(com.draratro.dtv.seeds.iot.R.string.api_host));
					restBuilder.addConverterFactory(MoshiConverterFactory.create(moshi));
					restBuilder.client(client);
					Object seedsApiProvider = restBuilder.build().create(SeedsCloudApi.class);
					return (T) seedsApiProvider;
				}

				case 45: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					OkHttpClient.Builder builder = new OkHttpClient.Builder();
					// Connect and read each allow 120 seconds before OkHttp fails the call.
					builder.connectTimeout(120L, TimeUnit.SECONDS);
					builder.readTimeout(120L, TimeUnit.SECONDS);
					// Application interceptors run in the order they are added, so the two header
					// interceptors act before the logger and the log shows the request after they
					// have run.
					builder.addInterceptor(new HeaderInterceptor(context, 1));
					builder.addInterceptor(new HeaderInterceptor(context, 0));
					// Every log line from OkHttp goes to Logger.tree rather than to the platform
					// log directly.
					HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Logger.tree.log(message));
					// BODY is HttpLoggingInterceptor's most detailed level and is used only in
					// debuggable builds. Other builds log request and response lines alone.
					boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
					interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);
					builder.addInterceptor(interceptor);
					return (T) builder.build();
				}

				case 46:
					// Takes the system module, preferences, the loader from id 47 and the locale
					// provider. Getting it builds both of those bindings first.
					return (T) RepositoryModule.privacyPolicyRepository(component.systemModule, component.sharedPreferencesProvider.get(), component.notifyProvider.get(), component.getLocaleProvides.get());

				case 47: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) RepositoryModule.notifyRepository(component.systemModule, context, component.sharedPreferencesProvider.get());
				}

				case 48:
					return (T) RepositoryModule.localeProvider(component.systemModule);

				case 49: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) RepositoryModule.deviceStateRepository(component.systemModule, context);
				}

				case 50:
					// The only shown case that passes workModule. It needs the account repository.
					return (T) RepositoryModule.sessionStore(component.workModule, component.accountRepository.get());

				case 51:
					// Each worker run reads the account repository, the cloud API and the FCM
					// repository through their fields at create time.
					return (T) new WorkerCreator() {
						@Override
						public final ListenableWorker create(Context appContext, WorkerParameters params) {
							return new FcmTokenWorker(appContext, params, component.accountRepository.get(), component.getSeedsApiProvider.get(), component.fcmRepository.get());
						}
					};

				case 52:
					return (T) RepositoryModule.fcmRepository(component.systemModule);

				case 53:
					return (T) new WorkerCreator() {
						@Override
						public final ListenableWorker create(Context appContext, WorkerParameters params) {
							return new PrivacyPolicyDownloadWorker(appContext, params, component.privacyPolicyRepository.get());
						}
					};

				case 54:
					return (T) new WorkerCreator() {
						@Override
						public final ListenableWorker create(Context appContext, WorkerParameters params) {
							// Reads the application Context from appModule, not the appContext
							// argument, for the notification use case. The worker itself still
							// receives appContext.
							Context context = component.appModule.context;
							Preconditions.checkNotNull(context);
							NotifyPrivacyPolicyUpdatedUseCase notificationHelper = new NotifyPrivacyPolicyUpdatedUseCase(context);
							AccountRepository account = component.accountRepository.get();
							PrivacyPolicyRepository privacyPolicy = component.privacyPolicyRepository.get();
							return new PrivacyPolicyUpdatedNotificationWorker(appContext, params, notificationHelper, account, privacyPolicy);
						}
					};

				case 55:
					return (T) new WorkerCreator() {
						@Override
						public final ListenableWorker create(Context appContext, WorkerParameters params) {
							// Each run builds a complete RegisterSceneUseCase and a new scene
							// feature use case, so scene registration never reuses helpers from an
							// earlier run.
							return new RegisterSceneWorker(appContext, params, component.accountRepository.get(), SeedsIotComponent.createRegisterSceneUseCase(component), component.createNotifySceneFeatureUseCase());
						}
					};

				case 56: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					CapabilitiesHolder holder = component.getCapabilities.get();
					// The command group builder here is new, separate from the one inside
					// CommandAndEventProcessor, but it is built over the same capability map
					// field.
					return (T) RepositoryModule.voiceAssistantRepository(component.systemModule, context, new MessageCommandGroupFactoryBuilder(holder), SeedsIotComponent.createExecuteApiWrapper(component));
				}

				case 57:
					return (T) RepositoryModule.deviceVoiceService(component.systemModule, component.accountRepository.get(), component.voiceAssistantRepository.get(), component.sharedPreferencesProvider.get());

				case 58:
					return (T) new InputListState();

				case 59:
					// Both factories are passed unbuilt, so only the use case that
					// RepositoryModule calls get() on is constructed.
					return (T) RepositoryModule.inputEntryRepository(component.systemModule, component.packageManager.get(), component.getSceneInputListUseCaseProvider, component.getSceneInputListM6UseCaseProvider);

				case 60: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					// The M5-style input use case. Unlike id 64, it gets no TvInputResolver, no
					// direct model variation repository and no InputLabelManager.
					return (T) new GetSceneInputListUseCaseImpl(context, component.accountRepository.get(), component.tvChannelRepository.get(), component.inputInfoSource.get(), component.inputListState.get(), component.createDeviceRegistrationUseCase(), component.createMediaSelectorUseCase(), new ModelVariationHelper(component.modelVariationRepository.get()));
				}

				case 61:
					// Picks between the tuner loader (id 62) and the plain loader (id 63). The
					// package manager is passed for that decision, and neither loader exists until
					// one is requested.
					return (T) RepositoryModule.inputRepository(component.systemModule, component.packageManager.get(), component.inputRepositoryInternalDeviceProvider, component.inputRepositoryProvider);

				case 62: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) new TunerTvInputListLoader(context);
				}

				case 63: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) new TvInputListLoader(context);
				}

				case 64: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					// Receives the model variation repository twice: once directly and once inside
					// a new ModelVariationHelper. It also gets a fresh InputLabelManager.
					return (T) new GetSceneInputListM6UseCaseImpl(context, component.accountRepository.get(), component.tvChannelRepository.get(), component.inputInfoSource.get(), component.accessStateController.get(), component.modelVariationRepository.get(), component.inputListState.get(), component.createDeviceRegistrationUseCase(), component.createMediaSelectorUseCase(), new ModelVariationHelper(component.modelVariationRepository.get()), SeedsIotComponent.createInputLabelManager(component));
				}

				case 65:
					return (T) SeedsIotComponent.createTvInputRepository(component);

				case 66:
					return (T) SeedsIotComponent.createOperatorInfoRepository(component);

				case 67:
					return (T) SeedsIotComponent.createPreferencesRepository(component);

				case 68:
					return (T) new WorkerCreator() {
						@Override
						public final ListenableWorker create(Context appContext, WorkerParameters params) {
							// Each run gets a new CheckSendState over the account and device
							// state, and a new AvailableCapability, along with the capability map
							// and the state reporter.
							return new SendStateWorker(appContext, params, component.getCapabilities.get(), new CheckSendState(component.accountRepository.get(), component.getDeviceState.get()), component.createAvailableCapability(), component.stateReporter.get());
						}
					};

				case 69:
					// The reporter reads preferences, calls the cloud API directly through
					// seedsCloudApi with its own ExecuteApiWrapper, and consults feature flags.
					return (T) RepositoryModule.stateReporter(component.systemModule, component.sharedPreferencesProvider.get(), component.seedsCloudApi.get(), SeedsIotComponent.createExecuteApiWrapper(component), component.accountRepository.get(), component.featureFlagProvider.get());

				case 70:
					return (T) new FeatureFlagProvider();

				case 71:
					return (T) new WorkerCreator() {
						@Override
						public final ListenableWorker create(Context appContext, WorkerParameters params) {
							// GetDeviceStates is built per run with its own
							// DeviceControlRepositoryImpl and AvailableCapability.
							return new StateMigrateWorker(appContext, params, component.getDeviceState.get(), component.stateReporter.get(), component.accountRepository.get(), new GetDeviceStates(component.getCapabilities.get(), component.createDeviceControlRepository(), component.createAvailableCapability()));
						}
					};

				case 72:
					return (T) new WorkerCreator() {
						@Override
						public final ListenableWorker create(Context appContext, WorkerParameters params) {
							return new StateNotifyWorker(appContext, params, component.getCapabilities.get(), component.eventBusProvider.get());
						}
					};

				case 73:
					return (T) new WorkerCreator() {
						@Override
						public final ListenableWorker create(Context appContext, WorkerParameters params) {
							// Builds new device info and attributes providers each run. Those read
							// the locale, model variation, device info, app info and feature flag
							// bindings.
							return new UpdateDeviceWorker(appContext, params, component.accountRepository.get(), component.fcmRepository.get(), component.getSeedsApiProvider.get(), component.tvNameStore.get(), component.createAvailableCapability(), SeedsIotComponent.createDeviceInfoProvider(component), SeedsIotComponent.createAttributesProvider(component));
						}
					};

				case 74:
					return (T) RepositoryModule.deviceInfoSource(component.systemModule);

				case 75:
					return (T) RepositoryModule.appInfoRepository(component.systemModule, component.sharedPreferencesProvider.get());

				case 76: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					// Constructing this requires the full capability map, the TV name store and
					// the HDMI store. inject triggers it when the application is injected.
					return (T) new CapabilityNotificationManager(context, component.coroutineScope.get(), component.getCapabilities.get(), component.tvNameStore.get(), component.getHdmiDevice.get());
				}

				case 77:
					return (T) RepositoryModule.remoteConfigRepository(component.systemModule);

				case 78:
					return (T) new RegisterTvEventDispatcher(component.coroutineScope.get());

				case 79:
					return (T) RepositoryModule.stringResourceRepository(component.systemModule, component.notifyProvider.get(), component.getLocaleProvides.get());

				case 80: {
					Context context = component.appModule.context;
					Preconditions.checkNotNull(context);
					return (T) RepositoryModule.remoteStartChecker(component.systemModule, context);
				}

				case 81:
					// Defers both picture mode use cases (ids 82 and 83). Each one only needs the
					// capability map.
					return (T) RepositoryModule.getScenePictureModeUseCase(component.systemModule, component.packageManager.get(), component.getScenePictureModeM5Provider, component.getScenePictureModeM6Provider);

				case 82:
					return (T) new GetScenePictureModeM5Impl(component.getCapabilities.get());

				case 83:
					return (T) new GetScenePictureModeM6Impl(component.getCapabilities.get());

				case 84:
					// Same selection pattern as id 81, with the channel list use cases of ids 85
					// and 86.
					return (T) RepositoryModule.getSceneChannelListUseCase(component.systemModule, component.packageManager.get(), component.getSceneChannelListUseCaseProvider, component.getSceneChannelListM6UseCaseProvider);

				case 85:
					// The M5 variant also takes a ModelVariationHelper; the M6 variant in id 86
					// does not.
					return (T) new GetSceneChannelListUseCaseImpl(component.tvChannelRepository.get(), component.inputListState.get(), new ModelVariationHelper(component.modelVariationRepository.get()));

				case 86:
					return (T) new GetSceneChannelListM6UseCaseImpl(component.tvChannelRepository.get(), component.inputListState.get());

				case 87:
					return (T) RepositoryModule.sceneDialogStore(component.systemModule, component.sharedPreferencesProvider.get());

				case 88:
					// Reads the same fields as direct access would, but goes through the static
					// accessors. The preferences and loader are cast back from the raw Provider
					// type.
					return (T) RepositoryModule.jalbeVikRepository(SeedsIotComponent.getSystemModule(component), (SharedPreferences) SeedsIotComponent.getSharedPreferencesProvider(component).get(), (DataLoaderRepository) SeedsIotComponent.getNotifyProvider(component).get());

				case 89:
					// Passes the package manager plus both last-watched factories. Which one is
					// built depends on RepositoryModule.
					return (T) RepositoryModule.lastWatchedChannelRepository(SeedsIotComponent.getSystemModule(component), (PackageManager) SeedsIotComponent.getPackageManagerProvider(component).get(), SeedsIotComponent.getLastWatchedChannelRepositoryProvider(component), SeedsIotComponent.getLastWatchedChannelM6RepositoryProvider(component));

				case 90: {
					// Gets the Context through RepositoryModule.context on the holder rather than
					// through the null check used in earlier cases.
					Context context = RepositoryModule.context(SeedsIotComponent.getAppModule(component));
					return (T) new LastWatchedChannelRepositoryImpl(context, new ModelVariationHelper(component.modelVariationRepository.get()));
				}

				case 91: {
					Context context = RepositoryModule.context(SeedsIotComponent.getAppModule(component));
					return (T) new LastWatchedChannelM6RepositoryImpl(context);
				}

				case 92:
					// The processor shares the one capability holder from id 2 with the rest of
					// the graph through that field.
					return (T) new CapabilityProcessor((CapabilitiesHolder) SeedsIotComponent.getCapabilitiesProvider(component).get());

				case 93:
					// Building this creates a new ControlDeviceService and SetupService, which
					// pulls in the capability map, session and nonce managers, and the wifi
					// repository.
					return (T) RepositoryModule.grpcServer(SeedsIotComponent.getPackageModule(component), SeedsIotComponent.createControlDeviceService(component), SeedsIotComponent.createSetupService(component));

				case 94:
					return (T) RepositoryModule.iotResourceProvidersHolder(SeedsIotComponent.getDeviceModule(component), SeedsIotComponent.createApplicationBannerProvider(component));

				case 95:
					// Id 95 and id 96 take no dependencies. ControlDeviceService receives them
					// through their fields.
					return (T) new SessionRandomManager();

				case 96:
					return (T) new NonceManager();

				case 97:
					// The no-op callback (id 98) and IxnoVoManager (id 99) are passed as
					// factories. Neither is built until RepositoryModule calls get() on it.
					return (T) RepositoryModule.ixnoVoCallback(SeedsIotComponent.getServiceModule(component), RepositoryModule.context(SeedsIotComponent.getAppModule(component)), SeedsIotComponent.getNoOpIxnoVoCallbackProvider(component), SeedsIotComponent.getIxnoVoManagerProvider(component));

				case 98:
					return (T) new NoOpIxnoVoCallback();

				case 99: {
					Context context = RepositoryModule.context(SeedsIotComponent.getAppModule(component));
					DeviceIdSource appInfo = (DeviceIdSource) SeedsIotComponent.getAppInfoRepositoryProvider(component).get();
					SshInfoStore hdmiDevice = (SshInfoStore) SeedsIotComponent.getHdmiDeviceProvider(component).get();
					// Combines the Context with the app info binding (id 75) and the HDMI store
					// (id 25). It is built only if RepositoryModule asks the id 99 factory for it.
					return (T) new IxnoVoManager(context, appInfo, hdmiDevice);
				}

				default:
					// Any id outside 0 to 99 ends up here. The AssertionError message is the
					// unmatched id.
					throw new AssertionError(id);
			}
		}
	}
}
