package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import common.FeatureFlagProvider
import common.ModelVariationRepository
import model.AppInfoRepository
import deviceregistration.Attributes
import deviceregistration.LocaleProvider

class AttributesProvider(
    private val localeRepository: LocaleProvider,
    private val appInfoRepository: AppInfoRepository,
    private val featureFlagProvider: FeatureFlagProvider,
    private val modelVariationRepository: ModelVariationRepository,
) {

    /**
     * Language and Region come from a single locale read, so they always agree; the last three
     * fields are always null.
     */
    suspend operator fun invoke(): Attributes {
        val locale = localeRepository.getCurrentLocale()
        return Attributes(
            Language = locale.language,
            Region = locale.country,
            SPSheetModelNumber = modelVariationRepository.getSpSheetModelNumber(),
            null,
            null,
            null,
        )
    }
}
