/*
 * Registers this TV with a cloud service through a chain of guarded steps, each returning a
 * RegisterDeviceResult early when it fails. invoke checks the account's token, stops if the
 * account's deviceId already appears in the cloud group list, loads the stored TV name, and
 * optionally rejects a name already in use. It then processes same-name devices, builds and sends
 * a device body, and stores the returned ID in a replacement account. Uploading states and
 * registering scenes come last and only log their failures. The helpers each call listGroups on
 * their own, so one invoke can list groups up to three times.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import app.account.Account as Account2
import app.account.AccountRepository
import app.cloud.CloudApi
import app.cloud.CloudTokenService
import deviceregistration.Device
import deviceregistration.RegisterDeviceResult
import logging.Logger
import app.rename.TvNameStore as TvNameRepository
import common.DataResult
import app.statereport.StateReporter
import com.draratro.dtv.seeds.iot.tvcontrol.scene.RegisterSceneUseCase
import com.draratro.dtv.seeds.iot.tvcontrol.statereport.GetDeviceStates

/** Use case: Register this device to IoT Seed */
class RegisterDeviceUseCase(
    private val iotSeedRepository: CloudApi,
    private val iotSeedStatesRepository: StateReporter,
    private val authSeedRepository: CloudTokenService,
    private val authenticationRepository: AccountRepository,
    private val tvNameRepository: TvNameRepository,
    private val deviceStates: GetDeviceStates,
    private val createDevice: CreateDevice,
    private val registerSceneUseCase: RegisterSceneUseCase,
) {
    suspend operator fun invoke(account: Account2, skipTvNameCheck: Boolean): RegisterDeviceResult {
        Logger.d("Registering this device to IoT Seed.")
        // Validity depends only on whether the token refresh succeeds, and a failed refresh ends
        // the flow before any cloud listing happens.
        if (!isValidAccount(account)) {
            Logger.i("RegisterDeviceUseCase result: InvalidAccount")
            return RegisterDeviceResult.InvalidAccount
        }
        // isRegistered returns false when listing fails, so a listing error here lets registration
        // continue rather than stopping it.
        if (isRegistered(account)) {
            Logger.i("RegisterDeviceUseCase result: AlreadyRegistered")
            return RegisterDeviceResult.AlreadyRegistered
        }
        val tvName = tvNameRepository.loadName()
        if (tvName == null) {
            Logger.i("RegisterDeviceUseCase result: Error")
            return RegisterDeviceResult.Error(Exception("TV name is not found."))
        }

        // With skipTvNameCheck true a duplicate name is allowed through, and the existing
        // same-name devices are then handled by deleteDevicesByName below.
        if (!skipTvNameCheck) {
            when (val uniqueResult = isTvNameUnique(account, tvName)) {
                is DataResult.Success -> {
                    if (!uniqueResult.data) {
                        Logger.i("RegisterDeviceUseCase result: DuplicateTvName")
                        return RegisterDeviceResult.DuplicateTvName
                    }
                }
                is DataResult.Failure -> {
                    Logger.i("RegisterDeviceUseCase result: Error")
                    return RegisterDeviceResult.Error(uniqueResult.throwable)
                }
            }
        }

        // This runs whether or not the name check ran; with the check on and passed, no group has
        // this name, so the call only lists groups and finds nothing to process.
        when (val deleteResult = deleteDevicesByName(account, tvName)) {
            is DataResult.Success -> {}
            is DataResult.Failure -> {
                Logger.i("RegisterDeviceUseCase result: Error")
                return RegisterDeviceResult.Error(deleteResult.throwable)
            }
        }

        // Register this device to IoT Seed.
        val device = when (val registerResult = registerDevice(account, tvName)) {
            is DataResult.Success -> registerResult.data
            is DataResult.Failure -> {
                Logger.i("RegisterDeviceUseCase result: Error")
                return RegisterDeviceResult.Error(registerResult.throwable)
            }
        }

        // Device exposes a nullable ID, and without one no replacement account can be built, so
        // this is reported as an error after the cloud call already succeeded.
        val deviceId = device.deviceId
        if (deviceId == null) {
            Logger.i("RegisterDeviceUseCase result: Error")
            return RegisterDeviceResult.Error(Exception("Registered device ID is null."))
        }
        // Keeps the incoming account's name but swaps in the newly issued deviceId; scenes below
        // are registered against this new account, not the one passed in.
        val registeredAccount = Account2(account.name, deviceId, false)
        authenticationRepository.replaceAccount(registeredAccount)

        // Upload current device states to IoT Seed.
        uploadDeviceState()

        // Register scenes.
        val registerSceneResult = registerSceneUseCase(registeredAccount)

        // A scene failure is only logged, so invoke still returns Success with the registered
        // device.
        when (registerSceneResult) {
            is DataResult.Failure -> {
                Logger.w("Failed to register scenes.")
                Logger.e(registerSceneResult.throwable)
            }
            is DataResult.Success -> {}
        }

        Logger.i("RegisterDeviceUseCase result: Success")
        return RegisterDeviceResult.Success(device)
    }

    suspend fun isRegistered(account: Account2): Boolean {
        // Matching uses Kotlin equality, so a null account deviceId matches any group whose
        // deviceId is also null.
        return when (val result = iotSeedRepository.listGroups(account)) {
            is DataResult.Success -> result.data.any { it.deviceId == account.deviceId }
            is DataResult.Failure -> {
                Logger.w("Failed to fetch device list.")
                Logger.e(result.throwable)
                false
            }
        }
    }

    suspend fun isTvNameUnique(account: Account2, name: String): DataResult<Boolean> {
        return when (val result = iotSeedRepository.listGroups(account)) {
            is DataResult.Success -> {
                // none is true for an empty list, so an account with no groups always reports the
                // name as unique.
                DataResult.Success(result.data.none { it.deviceInfos.name == name })
            }
            is DataResult.Failure -> {
                Logger.w("Failed to get devices")
                DataResult.Failure(result.throwable)
            }
        }
    }

    suspend fun deleteDevicesByName(account: Account2, name: String): DataResult<Unit> {
        Logger.d("Deleting devices which has the same name as this device.")
        val devices = when (val result = iotSeedRepository.listGroups(account)) {
            is DataResult.Success -> result.data
            is DataResult.Failure -> {
                Logger.w("Get device error.")
                return DataResult.Failure(result.throwable)
            }
        }
        // For example, with groups named "Living" (id "a"), "Living" (id null) and "Bed" (id "b")
        // and name "Living", only "a" is kept; groups without an ID are never processed.
        val deviceIds = devices
            .filter { it.deviceInfos.name == name }
            .mapNotNull { it.deviceId }

        // Processing stops at the first failing ID, and earlier IDs are not rolled back; the
        // returned failure wraps a generic exception rather than the call's own throwable.
        deviceIds.forEach { deviceId ->
            when (val result = iotSeedRepository.getDevice(account, deviceId)) {
                is DataResult.Success -> {
                    Logger.i("Deleted a device (ID: $deviceId)")
                }
                is DataResult.Failure -> {
                    Logger.w("Unregister device error.")
                    Logger.i("Failed to delete a device. (ID: $deviceId)")
                    return DataResult.Failure(Exception("Failed to delete a device"))
                }
            }
        }
        return DataResult.Success(Unit)
    }

    suspend fun registerDevice(
        account: Account2,
        name: String
    ): DataResult<Device> {
        // A failed createDevice result is returned unchanged, so its throwable reaches invoke as
        // the error.
        val createDeviceBody = when (val createDeviceResult = createDevice(name)) {
            is DataResult.Success -> createDeviceResult.data
            is DataResult.Failure -> return createDeviceResult
        }
        // The Device returned by updateDevice, not the request body, is what invoke reads the
        // deviceId from.
        return when (val result = iotSeedRepository.updateDevice(account, createDeviceBody)) {
            is DataResult.Success -> {
                Logger.d("Successfully registered this device.")
                // This logs the ID from the returned Device.
                Logger.i("Registered device ID: ${result.data.deviceId}")
                DataResult.Success(result.data)
            }
            is DataResult.Failure -> {
                result
            }
        }
    }

    /**
     * The refreshed token itself is discarded; only success or failure matters here.
     */
    suspend fun isValidAccount(account: Account2): Boolean {
        return when (val result = authSeedRepository.refreshToken(account)) {
            is DataResult.Success -> true
            is DataResult.Failure -> {
                Logger.w("Failed to get account info")
                Logger.e(result.throwable)
                false
            }
        }
    }

    suspend fun uploadDeviceState() {
        val deviceStates = this.deviceStates()
        // Nothing is reported or logged when there are no states.
        if (deviceStates.isEmpty()) return
        // The outcome is only logged, and invoke has no way to learn that the upload failed.
        when (val updateResult = iotSeedStatesRepository.reportStates(deviceStates)) {
            is DataResult.Success -> {
                Logger.i("Uploaded initial device states. states = $deviceStates")
            }
            is DataResult.Failure -> {
                Logger.w("Failed to upload initial device states.")
                Logger.e(updateResult.throwable)
            }
        }
    }
}
