/*
 * Assembles a TV Device for registration from the local capability list, an FCM token, optional
 * states, device info and attributes. A failure while fetching the token or building states
 * returns DataResult.Failure early, and no Device is built.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import com.draratro.dtv.seeds.iot.tvcontrol.capability.AvailableCapability
import common.DataResult
import common.FeatureFlagProvider
import logging.Logger
import deviceregistration.CredentialToken
import deviceregistration.Credentials
import deviceregistration.Device
import deviceregistration.FcmRepository
import app.statereport.StateReporter

class CreateDevice(
    private val iotSeedStatesRepository: StateReporter,
    private val fcmRepository: FcmRepository,
    private val availableCapability: AvailableCapability,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val attributesProvider: AttributesProvider,
    private val featureFlagProvider: FeatureFlagProvider,

) {

    suspend operator fun invoke(name: String): DataResult<Device> {
        val capabilities = availableCapability.getCapabilities()

        // runCatching turns an exception thrown by the token fetch into a returned Failure instead
        // of letting it escape this call.
        val result = runCatching { fcmRepository.fetchFcmToken() }
        val cause = result.exceptionOrNull()
        if (cause != null) {
            Logger.e("Get fcm token failed.")
            Logger.e(cause)
            return DataResult.Failure(cause)
        }
        // A fetch that succeeds but yields null still fails, with its own message.
        val token = result.getOrNull() ?: return DataResult.Failure(Throwable("FCM Token is not found."))
        // States are built only in quality mode, and a states failure there aborts creation;
        // otherwise states stay null.
        val states = if (featureFlagProvider.isQualityModeEnabled()) {
            when (val statesResult = iotSeedStatesRepository.buildStates()) {
                is DataResult.Success -> statesResult.data
                is DataResult.Failure -> return DataResult.Failure(statesResult.throwable)
            }

        } else null
        return DataResult.Success(
            Device(
                null,
                DeviceType.TV,
                deviceInfoProvider(name),
                capabilities,
                attributesProvider(),
                Credentials(
                    CredentialToken.FcmToken(
                        token,
                    ),
                ),
                null,
                null,
                states,
            ),
        )
    }
}
