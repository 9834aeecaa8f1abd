/*
 * Builds the DeviceInfos record from the given name, the manufacturer, a fixed version string,
 * three model variation strings and the locale text.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import common.DeviceInfoSource as BuildInfoRepository
import common.AsyncStringProvider as ModelVariationRepository
import deviceregistration.DeviceInfos
import deviceregistration.LocaleProvider

class DeviceInfoProvider(
    private val localeRepository: LocaleProvider,
    private val modelVariationRepository: ModelVariationRepository,
    private val buildInfoRepository: BuildInfoRepository,
) {
    /**
     * The name passes through unchanged; every other value is fetched again on each call, and the
     * final field is left null.
     */
    suspend operator fun invoke(name: String): DeviceInfos {
        return DeviceInfos(
            name,
            buildInfoRepository.getManufacturer(),
            "2.3.7",
            modelVariationRepository.provideFirst(),
            modelVariationRepository.provideFourth(),
            localeRepository.getLocale().toString(),
            modelVariationRepository.provideThird(),
            null,
        )
    }
}
