/*
 * Decides whether to push the device's current capabilities to the cloud for an account. It checks
 * registration, then FCM token availability, then capability difference, and only then calls
 * updateDevices. Each early exit and the final outcome maps to one ResultType value.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import app.account.Account
import app.cloud.CloudApi
import com.draratro.dtv.seeds.iot.tvcontrol.capability.AvailableCapability
import deviceregistration.FcmRepository
import logging.Logger

internal class UpdateCapabilityUseCase(
    private val cloudChecker: CloudChecker,
    private val fcmRepository: FcmRepository,
    private val iotSeedRepository: CloudApi,
    private val availableCapability: AvailableCapability
) {

    enum class ResultType {
        UPDATE_SUCCESS,
        UPDATE_FAILED,
        DEVICE_NOT_REGISTERED,
        FCM_TOKEN_NOT_FOUND,
        CAPABILITY_IS_SAME
    }

    /**
     * The checks run in a fixed order, so the first one that fails decides the result. For
     * example, an unregistered device returns DEVICE_NOT_REGISTERED without fetching a token or
     * comparing capabilities.
     */
    suspend operator fun invoke(account: Account): ResultType {
        if (cloudChecker.isRegistered(account).not()) {
            Logger.info("device not registered.")
            return ResultType.DEVICE_NOT_REGISTERED
        }
        // An exception from the token fetch is swallowed here and treated the same as a missing
        // token.
        val token = runCatching {
            fcmRepository.fetchFcmToken()
        }.getOrNull()
        if (token == null) {
            Logger.info("fcm token not found.")
            return ResultType.FCM_TOKEN_NOT_FOUND
        }
        if (cloudChecker.isDifferenceCapability(account).not()) {
            Logger.info("capability is same.")
            return ResultType.CAPABILITY_IS_SAME
        }

        // Exceptions from both the capability lookup and the cloud call are captured rather than
        // propagated, so invoke reports UPDATE_FAILED instead of throwing.
        val updateResult = runCatching {
            iotSeedRepository.updateDevices(account, availableCapability.getCapabilities())
        }
        return if (updateResult.isSuccess) {
            Logger.info("Successfully update capability.")
            ResultType.UPDATE_SUCCESS
        } else {
            Logger.warn("Failed update capability.")
            Logger.error(updateResult.exceptionOrNull())
            ResultType.UPDATE_FAILED
        }
    }
}
