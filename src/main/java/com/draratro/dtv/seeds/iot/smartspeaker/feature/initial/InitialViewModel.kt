/*
 * Decides at app start which screen flow should follow, and publishes the outcome once through a
 * LiveData of one-shot events. The checks run in a fixed order, and each can end the run:
 * remote-config plugins, Play services, cloud status, then the local account, token and cloud
 * device state. A Ready result first registers the scene, and a SetupRequired result from start
 * first removes the current account, before the result is posted. Network and authenticator
 * exceptions raised by the helper checks travel upward and are turned into NetworkError or
 * AuthenticationFailed by the catch blocks.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.initial

import android.accounts.AuthenticatorException
import android.content.Context
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.common.GoogleApiAvailability
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.UpdateCapabilityUseCase
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import com.draratro.dtv.seeds.iot.tvcontrol.scene.RegisterSceneUseCase
import app.account.AccountRepository
import app.cloud.CloudApi
import app.cloud.CloudTokenService
import common.DataResult
import common.OneShotEvent
import kotlinx.coroutines.Dispatchers
import app.plugin.PluginController
import feature.initial.TargetAccountFilter
import logging.Logger
import remoteconfig.FirebaseRemoteConfigRepository
import androidx.lifecycle.viewModelScope
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class InitialViewModel internal constructor(
    private val authenticationRepository: AccountRepository,
    private val authSeedRepository: CloudTokenService,
    private val deviceDiscoveryRepository: PluginController,
    private val firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository,
    private val iotSeedRepository: CloudApi,
    internal val updateCapabilityUseCase: UpdateCapabilityUseCase,
    val registerSceneUseCase: RegisterSceneUseCase,
    private val context: Context
) : ViewModel() {
    /**
     * Written only from coroutines in viewModelScope, which run on the main dispatcher, so setting
     * value directly is allowed here.
     */
    private val mutableState = MutableLiveData<OneShotEvent<StartupResult>>()
    val state: MutableLiveData<OneShotEvent<StartupResult>> = mutableState

    fun start() {
        viewModelScope.launch {
            val result = startupCheck()
            // The side effect finishes before the state is posted, so observers never see Ready or
            // SetupRequired while scene registration or account removal is still running.
            when (result) {
                StartupResult.Ready -> {
                    registerSceneIfNeeded()
                }
                StartupResult.SetupRequired -> {
                    clearAccount()
                }
                else -> {
                    // Nothing to do. Barges through to send state result.
                }
            }

            mutableState.value = OneShotEvent(result)
        }
    }

    /**
     * With no current account nothing is removed.
     */
    private suspend fun clearAccount() {
        Logger.debug("Clear account.")
        authenticationRepository.getCurrentAccount()?.let {
            authenticationRepository.removeAccount(TargetAccountFilter(it, 0))
        }
    }

    /**
     * Returns quietly if there is no account, no device id, or the scene is already registered, so
     * each start after a successful registration skips the cloud calls.
     */
    private suspend fun registerSceneIfNeeded()  {
        val account = authenticationRepository.getCurrentAccount()
        if (account == null) {
            Logger.warn("account is not found.")
            return
        }

        if (account.deviceId.isEmpty()) {
            return
        }

        // Scene registration is already completed. nothing to do.
        if (account.sceneRegistered) {
            return
        }

        // Runs before every registration attempt, and its result is not checked, so a failed
        // capability update does not stop registration.
        updateCapabilityUseCase(account)

        // Register Scene if not yet registered.
        when (val result = registerSceneUseCase(account)) {
            is DataResult.Success -> {
                Logger.info("Success to register scene.")
            }
            is DataResult.Failure -> {
                // A failure is only logged, and start still posts Ready.
                Logger.warn("Failed to register scene.")
                Logger.exception(result.throwable)
            }
        }
    }

    /**
     * The plugin check comes first: a Failure ends the run with Error, and a Success falls through
     * to the next check.
     */
    private suspend fun startupCheck(): StartupResult {
        when (val plugins = firebaseRemoteConfigRepository.getPlugins()) {
            is DataResult.Success -> {
                // If the plugin map is empty, all returns true, so it is also reported as
                // PluginsUnavailable, the same as a map whose values are all null.
                if (plugins.data.values.all { it == null }) {
                    return StartupResult.PluginsUnavailable
                }
            }
            is DataResult.Failure -> {
                return StartupResult.Error(plugins.throwable)
            }
        }

        // Check if Play Services for Android devices is available.
        try {
            // The Play services query runs on the IO dispatcher, and only the integer status comes
            // back to the calling context.
            val error = withContext(Dispatchers.IO) {
                Logger.debug("Check Google play services.")

                if (Build.FINGERPRINT.contains("generic")) {
                    // If running on an emulator, skip the Play Services check
                    Logger.debug("Skip Play services check, running in emulator.")
                    // Zero is the value the code treats as available, so emulator builds go past
                    // the check below.
                    return@withContext 0
                }

                val googleApiAvailability = GoogleApiAvailability.getInstance()
                val status = googleApiAvailability.isGooglePlayServicesAvailable(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                if (status == 0) {
                    Logger.debug("Play services up to date.")
                }

                // Status codes that need installation or update of Play services
                if (status == 1
                    || status == 2
                    || status == 3
                    || status == 9
                ) {
                    Logger.debug("Play services needs installation/update.")
                }

                status
            }

            // Any nonzero status leads here, not only the codes logged above, and that status is
            // carried in the result.
            if (error != 0) {
                return StartupResult.GooglePlayServiceUnavailable(error)
            }
        } catch (e: Throwable) {
            return StartupResult.Error(e)
        }

        // If the status fetch fails, this check is skipped and startup goes on.
        val cloudStatus = iotSeedRepository.getStatus()
        if (cloudStatus is DataResult.Success) {
            // Both summaries must be exactly "operational". For example, iot "operational" with
            // auth "degraded" returns CloudServiceUnavailable.
            if (cloudStatus.data.iot.summary != "operational" || cloudStatus.data.auth.summary != "operational") {
                return StartupResult.CloudServiceUnavailable
            }
            Logger.info("Seeds cloud service is available")
        }

        try {
            // A completed setup still needs a working token refresh and the device id present in
            // the cloud group list before it counts as Ready.
            if (isSetupFlowCompleted()) {
                if (!isAccountValid()) {
                    Logger.info("Already setup. But account is invalid.")
                    return StartupResult.InvalidAccountAlreadySetup
                }

                if (!deviceRegisteredToCloud()) {
                    Logger.info("Already setup. But device info doesn't exist on cloud.")
                    return StartupResult.SetupRequired
                }

                Logger.info("Already setup.")
                return StartupResult.Ready
            }

            Logger.info("Setup not completed.")
            // The check short-circuits, so the token refresh only runs for an account that is
            // signed in.
            if (!isSignedIn() || !isAccountValid()) {
                Logger.info("Not signed in or account is invalid.")
                return StartupResult.SetupRequired
            }

            if (!deviceRegisteredToCloud()) {
                Logger.info("Device doesn't exist on cloud.")
                return StartupResult.SetupRequired
            }

            if (!PluginType.values().any { deviceDiscoveryRepository.isActive(it) }) {
                Logger.info("Device discovery is not completed.")
                return StartupResult.DeviceDiscoveryIncomplete
            }
            // Even when some plugin is active, an unfinished setup still returns SetupRequired.
            return StartupResult.SetupRequired
        } catch (e: Exception) {
            // The original network exception is replaced by a new one with a fixed message.
            if (e is ConnectException || e is UnknownHostException || e is SocketTimeoutException) {
                return StartupResult.NetworkError(Exception("Network disabled."))
            } else if (e is AuthenticatorException) {
                return StartupResult.AuthenticationFailed
            }
            return StartupResult.Error(e)
        }
    }

    /**
     * Matches the account's device id against the device ids of the groups returned by listGroups.
     * An empty id returns false without a cloud call.
     */
    suspend fun deviceRegisteredToCloud(): Boolean {
        val account = authenticationRepository.getCurrentAccount()
        if (account == null) {
            Logger.warn("account is not found.")
            return false
        }

        if (account.deviceId.isEmpty()) {
            return false
        }

        return when (val result = iotSeedRepository.listGroups(account)) {
            is DataResult.Success -> {
                val deviceIdList = result.data.map { it.deviceId }
                deviceIdList.contains(account.deviceId)
            }
            is DataResult.Failure -> {
                Logger.error("Failed to fetch devices.")
                Logger.exception(result.throwable)
                // Only network errors are rethrown for the caller to map. Any other failure,
                // including an authenticator error, gives false, which callers treat as
                // SetupRequired.
                if (result.throwable is ConnectException || result.throwable is UnknownHostException || result.throwable is SocketTimeoutException) {
                    throw result.throwable
                }
                false
            }
        }
    }

    /**
     * Treats a successful token refresh as proof that the account is valid.
     */
    suspend fun isAccountValid(): Boolean  {
        val account = authenticationRepository.getCurrentAccount()
        if (account == null) {
            Logger.info("account is not found.")
            return false
        }

        return when (val result = authSeedRepository.refreshToken(account)) {
            is DataResult.Success -> true
            is DataResult.Failure -> {
                Logger.error("Failed to get account info.")
                Logger.exception(result.throwable)
                // These exceptions reach startupCheck or restartAppCheck, which map them to
                // AuthenticationFailed or NetworkError. Any other failure means the account is
                // invalid.
                if (result.throwable is AuthenticatorException
                    || result.throwable is ConnectException
                    || result.throwable is UnknownHostException
                    || result.throwable is SocketTimeoutException
                ) {
                    throw result.throwable
                }
                false
            }
        }
    }

    /**
     * Uses only local state: a non-empty name, a non-empty device id and plugin readiness, with no
     * network call.
     */
    suspend fun isSetupFlowCompleted(): Boolean {
        val account = authenticationRepository.getCurrentAccount()
        if (account == null) {
            Logger.info("account is not found.")
            return false
        }

        return account.name.isNotEmpty()
                && account.deviceId.isNotEmpty()
                && deviceDiscoveryRepository.isReady()
    }

    suspend fun isSignedIn(): Boolean {
        val account = authenticationRepository.getCurrentAccount()
        if (account == null) {
            Logger.info("account is not found.")
            return false
        }

        return authenticationRepository.isSignIn(account)
    }

    /**
     * Runs a shorter recheck than start. Unlike start, it never removes the account or registers
     * the scene.
     */
    fun restartAppCheck() {
        viewModelScope.launch {
            try {
                if (isSetupFlowCompleted() && isAccountValid()) {
                    if (deviceRegisteredToCloud()) {
                        Logger.info("Already setup.")
                        // When everything passes, nothing is posted, so observers keep the last
                        // state.
                        return@launch
                    }
                }
                Logger.info("Setup not completed.")
                mutableState.value = OneShotEvent(StartupResult.SetupRequired)
            } catch (e: Exception) {
                if (e is ConnectException || e is UnknownHostException || e is SocketTimeoutException) {
                    mutableState.value = OneShotEvent(StartupResult.NetworkError(Exception("Network disabled.")))
                } else if (e is AuthenticatorException) {
                    mutableState.value = OneShotEvent(StartupResult.AuthenticationFailed)
                } else {
                    Logger.info("Setup not completed.")
                    mutableState.value = OneShotEvent(StartupResult.SetupRequired)
                }
            }
        }
    }

    /**
     * Holds every outcome that start and restartAppCheck can post. The data classes carry the Play
     * services status or the exception behind the outcome.
     */
    sealed class StartupResult {
        object Ready: StartupResult()
        object InvalidAccountAlreadySetup: StartupResult()
        object SetupRequired: StartupResult()
        object AuthenticationFailed: StartupResult()
        object DeviceDiscoveryIncomplete: StartupResult()
        object PluginsUnavailable: StartupResult()
        object CloudServiceUnavailable: StartupResult()
        data class GooglePlayServiceUnavailable(val errorId: Int): StartupResult()
        data class Error(val throwable: Throwable): StartupResult()
        data class NetworkError(val throwable: Throwable): StartupResult()
    }
}
