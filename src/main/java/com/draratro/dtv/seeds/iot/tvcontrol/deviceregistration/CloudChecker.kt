package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import app.account.Account
import app.account.AccountRepository
import app.cloud.CloudApi
import com.draratro.dtv.seeds.iot.tvcontrol.capability.AvailableCapability
import common.DataResult
import logging.Logger

class CloudChecker(
    private val authenticationRepository: AccountRepository,
    private val iotSeedRepository: CloudApi,
    private val availableCapability: AvailableCapability,
) {

    /**
     * Checks whether the local capability list differs from the cloud capability list.
     *
     * @return `true` if the capability list differs. `false` if the capability list is the same. Also returns `false`
     * on fetch failure.
     */
    suspend fun isDifferenceCapability(account: Account?): Boolean {
        // The local list is read before the cloud request, even when that request later fails.
        val capabilities = availableCapability.getCapabilities()
        return when (val result = iotSeedRepository.listDevices(account)) {
            is DataResult.Success -> {
                val cloudCapabilities = result.data
                // The size check plus containsAll compares the lists while ignoring order: local
                // [a, b] against cloud [b, a] reports no difference.
                capabilities.size != cloudCapabilities.size
                        || !capabilities.containsAll(cloudCapabilities)
            }

            is DataResult.Failure -> {
                Logger.e("Failed to fetch cloud capability list.")
                Logger.e(result.throwable)
                false
            }
        }
    }

    /**
     * Checks whether this device is registered in the cloud.
     *
     * @return Returns `true` if the device ID is found in the cloud device list. Returns `false` if it is not found,
     * if the account check fails or if the request fails.
     */
    suspend fun isRegistered(account: Account): Boolean {
        val signedIn = authenticationRepository.isSignIn(account)
        // Without a confirmed sign-in, no cloud request is made.
        if (!signedIn) return false

        // Searches the device ID in the cloud device list.
        return when (val result = iotSeedRepository.listGroups(account)) {
            is DataResult.Success -> {
                // A match depends only on the device ID, whatever else the cloud entry holds.
                result.data.any { it.deviceId == account.deviceId }
            }

            is DataResult.Failure -> {
                Logger.e("Failed to fetch device list.")
                Logger.e(result.throwable)
                false
            }
        }
    }
}
