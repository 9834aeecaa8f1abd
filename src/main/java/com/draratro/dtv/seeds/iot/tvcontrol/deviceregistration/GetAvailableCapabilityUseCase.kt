/*
 * Filters the account's cloud device list down to entries found in the supported capability set,
 * which is loaded once and then kept in InputListState. A failed device lookup yields an empty
 * list rather than an error.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import app.account.Account
import app.inputs.InputListState
import app.cloud.CloudApi
import com.draratro.dtv.seeds.iot.tvcontrol.capability.AvailableCapability
import deviceregistration.Capability
import java.io.Serializable
import common.DataResult

/**
 * This UseCase populates the list of current available capabilities in TV control.
 *
 */
class GetAvailableCapabilityUseCase(
    private val deviceControlInfoCache: InputListState,
    private val availableCapability: AvailableCapability,
    private val iotSeedRepository: CloudApi
) {
    suspend operator fun invoke(
        account: Account
    ): List<Capability> {
        // The cached set is reused on later calls, so AvailableCapability is consulted only while
        // the cache is null.
        val inputs = deviceControlInfoCache.capabilities ?: availableCapability.getCapabilities().also {
            deviceControlInfoCache.capabilities = it
        }

        val result = iotSeedRepository.listDevices(account)

        // Failure is flattened to no devices, so callers cannot tell a failed lookup from an
        // account with none.
        val devices = when (result) {
            is DataResult.Success -> result.data
            is DataResult.Failure -> listOf()
        }

        val sendDevices = arrayListOf<Capability>()
        // Keeps device order and any duplicates: devices [A, B, A] with inputs {A} give [A, A].
        devices.forEach {
            if (inputs.contains(it)) {
                sendDevices.add(it)
            }
        }
        return sendDevices
    }
}
