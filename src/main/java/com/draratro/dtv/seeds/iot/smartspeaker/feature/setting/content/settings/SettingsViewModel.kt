/*
 * Holds the settings pane's live data: TV name, account label and account name. start launches two
 * coroutines in viewModelScope. One feeds the name flow into tvNameData, and the other loads the
 * stored name and the account. Both write tvNameData, so the later write wins.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings

import app.account.AccountRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.cloud.CloudTokenService
import app.rename.TvNameStore as TvNameRepository

class SettingsViewModel(
    val tvNameRepository: TvNameRepository,
    val authenticationRepository: AccountRepository,
    val authSeedRepository: CloudTokenService
) : ViewModel() {

    val tvNameData = MutableLiveData<String>()
    /**
     * Same object as tvNameData, exposed as a plain field for Java callers.
     */
    @JvmField val tvNameLiveData: MutableLiveData<String> = tvNameData

    @JvmField val accountInfoData = MutableLiveData<String>()
    @JvmField val accountNameData = MutableLiveData<String>()

    /**
     * Starts following the TV name and loads the account shown on the settings pane.
     */
    fun start() {
        viewModelScope.launch { collectTvName() }
        viewModelScope.launch { loadAccountInfo() }
    }
}
