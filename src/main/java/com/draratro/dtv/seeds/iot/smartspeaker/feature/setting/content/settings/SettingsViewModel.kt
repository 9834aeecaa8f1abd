package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings

import app.account.AccountRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cloud.CloudTokenService
import app.rename.TvNameStore as TvNameRepository

class SettingsViewModel(
    val tvNameRepository: TvNameRepository,
    val authenticationRepository: AccountRepository,
    val authSeedRepository: CloudTokenService
) : ViewModel() {

    val tvNameData = MutableLiveData<String>()
    /**
     * Same instance as tvNameData, so a write through either name reaches the same observers.
     */
    val tvNameLiveData: MutableLiveData<String> = tvNameData

    val accountInfoData = MutableLiveData<String>()
    val accountNameData = MutableLiveData<String>()
}
