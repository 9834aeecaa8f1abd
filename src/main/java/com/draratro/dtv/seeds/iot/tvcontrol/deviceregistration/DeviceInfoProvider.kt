package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import common.BuildInfoRepository
import common.ModelVariationRepository
import deviceregistration.DeviceInfos
import deviceregistration.LocaleProvider

class DeviceInfoProvider(
    private val localeRepository: LocaleProvider,
    private val modelVariationRepository: ModelVariationRepository,
    private val buildInfoRepository: BuildInfoRepository,
) {
    suspend operator fun invoke(name: String): DeviceInfos {
        // modelNumber is a fixed string and not read from the device. productLocalizationCode is
        // the full locale string, not just its language.
        return DeviceInfos(
            deviceName = name,
            manufacturer = buildInfoRepository.getManufacturer(),
            modelNumber = "2.3.7",
            firmwareVersion = modelVariationRepository.getFirmwareVersion(),
            productCode = modelVariationRepository.getProductCode(),
            productLocalizationCode = localeRepository.getCurrentLocale().toString(),
            saleModelNumber = modelVariationRepository.getSaleModelNumber(),
            null,
        )
    }
}
