/*
 * Decides whether sending state is allowed by checking, in order, for an account with a device id
 * and for a device mode other than kids. Invoking the class reads the first emitted account list,
 * then queries the mode, and returns the first forbidding reason it finds or ALLOWED.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.statereport

import app.account.AccountRepository
import app.alrania.DeviceModeSource

import com.draratro.dtv.seeds.iot.tvcontrol.alrania.DeviceMode

import kotlinx.coroutines.flow.first

import logging.Logger

class CheckSendState(
    private val authenticationRepository: AccountRepository,
    private val deviceModeRepository: DeviceModeSource
) {

    enum class CheckSendStateResult {
        ALLOWED,
        FORBID_DEVICE_REGISTERED_ACCOUNT_NOT_FOUND,
        FORBID_DEVICE_MODE_KIDS
    }

    /**
     * An empty account list also counts as no registered account, because all() on an empty list
     * is true.
     */
    suspend operator fun invoke(): CheckSendStateResult {
        // check whether a device registered account exists.
        if (authenticationRepository.observeAccounts().first().all { account ->
                account.deviceId.isEmpty()
            }) {
            Logger.log("device registered account is not found.")
            return CheckSendStateResult.FORBID_DEVICE_REGISTERED_ACCOUNT_NOT_FOUND
        }
        // check whether deviceMode is not Kids.
        if (deviceModeRepository.queryDeviceMode() == DeviceMode.MODE_KIDS) {
            Logger.log("deviceMode is Kids.")
            return CheckSendStateResult.FORBID_DEVICE_MODE_KIDS
        }
        return CheckSendStateResult.ALLOWED
    }
}
