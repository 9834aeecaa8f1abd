/*
 * Sends every name from the repository's flow into tvNameData, suspending until the flow ends.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings

suspend fun SettingsViewModel.collectTvName() {
    TvNameCollector(this).run {
        tvNameRepository.nameFlow().collect(this)
    }

}
