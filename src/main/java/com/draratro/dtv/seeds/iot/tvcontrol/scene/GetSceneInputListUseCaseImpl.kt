/*
 * Builds the input entries offered to scenes and caches them in the shared InputListState. Control
 * runs through several steps: the cached entries come back when present. Otherwise the model must
 * be 2K or 4K and have a valid destination, and an account must exist, before the account's
 * capability names are fetched. Each input then passes through a filter keyed on its type. Tuner
 * inputs and type 10000 inputs are gated by capabilities and by extra lookups.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene

import app.account.AccountRepository
import android.content.Context
import android.media.tv.TvInputInfo
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.common.ModelVariationHelper
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.GetAvailableCapabilityUseCase
import app.inputs.InputEntry
import app.inputs.InputEntryLoader
import app.inputs.InputListState
import logging.Logger as Logger2
import common.DataResult
import app.tvinput.InputInfoSource
import app.tvinput.TvChannelRepository

class GetSceneInputListUseCaseImpl(
    private val context: Context,
    private val authenticationRepository: AccountRepository,
    private val channelRepository: TvChannelRepository,
    private val inputInfoRepository: InputInfoSource,
    private val deviceControlInfoCache: InputListState,
    private val deviceRegistration: GetAvailableCapabilityUseCase,
    private val getMediaSelectorContentsUseCase: GetMediaSelectorContentsUseCase,
    private val modelVariationHelper: ModelVariationHelper,
) : InputEntryLoader {

    override suspend operator fun invoke(): List<InputEntry> {
        // Only null forces a rebuild, so an empty list that was cached earlier is still returned
        // as is.
        deviceControlInfoCache.entries?.let { return it }

        val inputInfos = inputInfoRepository.inputInfos

        // The early empty returns below are not cached, so a later call runs every check again.
        if (!modelVariationHelper.isResolution2kOr4k()) {
            return listOf()
        }

        if (!modelVariationHelper.isValidDestination()) {
            return listOf()
        }

        val account = authenticationRepository.getCurrentAccount()
        if (account == null) {
            Logger2.w("account is not found.")
            return listOf()
        }

        // Only the names matter here. They gate the tuner and type 10000 branches below.
        val capabilities = deviceRegistration(account).map { it.name }

        val entries = inputInfos.mapNotNull { info ->
            when {
                // ignore inputs with no label
                info.label == null -> null

                // Without the CHANNEL capability, every tuner input is dropped before any channel
                // lookup.
                info.type == TvInputInfo.TYPE_TUNER && !capabilities.contains(CapabilityName.CHANNEL) -> {
                    null
                }

                info.type == TvInputInfo.TYPE_TUNER -> {
                    // A tuner is kept only when getProgListType succeeds with a value of 0 or more
                    // and the channel check returns Success(true). For example, Success(-1), a
                    // Failure, or Success(false) from the channel check all drop the input.
                    when (val channelId = channelRepository.getProgListType(info.inputId)) {
                        is DataResult.Success ->
                            if (channelId.data >= 0 &&
                                channelRepository.hasChannelFromSonyTvContract(channelId.data)
                                    .let { it is DataResult.Success && it.data }
                            )
                                // The label prefers the custom label, then the localized channels
                                // string where destination renaming applies, then the raw label.
                                // The raw label is always passed separately as the original label.
                                InputEntry.InputEntryWithId(
                                    TvInputInfo.TYPE_TUNER,
                                    info.customLabel
                                        ?: if (modelVariationHelper.shouldRenameInputOfDestinations()) context.getString(R.string.input_label_channels) else info.label,
                                    info.label,
                                    info.inputId,
                                )
                            else null
                        is DataResult.Failure -> null
                    }
                }

                // media selector input, listed only when its contents are available
                info.type == 10000 -> {
                    when {
                        !capabilities.contains(CapabilityName.SELECT_MEDIA) -> null
                        // This call also fills the cached inputs on its first non-empty fetch. The
                        // contents themselves are discarded; only null versus non-null decides.
                        getMediaSelectorContentsUseCase.invoke() == null -> null
                        else ->
                            InputEntry.InputEntryWithId(
                                info.type,
                                info.customLabel ?: info.label,
                                info.label,
                                info.inputId,
                            )
                    }
                }

                else -> InputEntry.InputEntryWithId(
                    info.type,
                    info.customLabel ?: info.label,
                    info.label,
                    info.inputId,
                )
            }
        }
        // Stored only after a full build, so the early exits above never poison the cache.
        deviceControlInfoCache.entries = entries
        return entries
    }
}
