/*
 * Sets the stored TV name, using an empty string when none is stored, then refreshes the current
 * account's token. On success it fills the account name and label. On failure it clears the label
 * and logs the error. With no account, neither account field is touched.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings

import common.DataResult
import logging.Logger

suspend fun SettingsViewModel.loadAccountInfo() {
    tvNameData.value = tvNameRepository.loadName() ?: ""

    when (val account = authenticationRepository.getCurrentAccount()) {
        null -> {
            Logger.tree.warn("account is not found.")
        }
        else -> when (val result = authSeedRepository.refreshToken(account)) {
            is DataResult.Success -> {
                val accountInfo = result.data
                // A null id leaves accountNameData at its previous value.
                accountInfo.id?.apply { accountNameData.value = this }
                accountInfoData.value = accountInfo.label()
            }
            is DataResult.Failure -> {
                accountInfoData.value = ""
                Logger.tree.debug("Error fetching account info.")
                Logger.tree.error(result.throwable)
            }
        }
    }
}
