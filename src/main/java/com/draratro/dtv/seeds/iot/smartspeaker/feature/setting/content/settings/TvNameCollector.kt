package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings

import kotlinx.coroutines.flow.FlowCollector

// Pushes every emitted TV name into the view model's live data.
class TvNameCollector(
    private val viewModel: SettingsViewModel
) : FlowCollector<String> {
    override suspend fun emit(newName: String) {
        // LiveData.setValue must run on the main thread, so the flow must emit there.
        viewModel.tvNameData.value = newName
    }
}
