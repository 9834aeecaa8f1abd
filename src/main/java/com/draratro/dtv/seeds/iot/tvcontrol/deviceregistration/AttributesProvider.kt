/*
 * Builds the device Attributes record from the current locale's language and country plus one
 * string from the model variation source, leaving the last three fields null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import common.FeatureFlagProvider
import common.AsyncStringProvider as ModelVariationRepository
import deviceregistration.DeviceIdSource as AppInfoRepository
import deviceregistration.Attributes
import deviceregistration.LocaleProvider

class AttributesProvider(
    private val localeRepository: LocaleProvider,
    private val appInfoRepository: AppInfoRepository,
    private val featureFlagProvider: FeatureFlagProvider,
    private val modelVariationRepository: ModelVariationRepository,
) {

    /**
     * The locale is read once, so language and country always come from the same value; the call
     * suspends while the variation string is fetched.
     */
    suspend operator fun invoke(): Attributes {
        val locale = localeRepository.getLocale()
        return Attributes(
            locale.language,
            locale.country,
            modelVariationRepository.provideSixth(),
            null,
            null,
            null,
        )
    }
}
