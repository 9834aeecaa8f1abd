/*
 * Resolves the channel list for a scene input of the id-based kind. It returns a list cached under
 * the input's id when present. Otherwise it reads the input's stored list type and, when the model
 * supports cable antenna, asks the repository to confirm two fixed candidate types in order, using
 * the first confirmed one and otherwise the stored type. Channels of the chosen type are loaded,
 * stripped of entries with neither number nor name, and cached when non-empty. Any repository
 * failure ends the call with an empty list and nothing cached.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.domain

import app.inputs.InputEntry
import app.inputs.InputListState
import logging.Logger as Logger2
import common.DataResult
import app.tvinput.ChannelInfo
import app.tvinput.TvChannelRepository
import usecase.GetSceneChannelListUseCase
import utils.StringUtils
import com.draratro.dtv.seeds.iot.tvcontrol.common.ModelVariationHelper

class GetSceneChannelListUseCaseImpl(
    private val channelRepository: TvChannelRepository,
    private val deviceControlInfoCache: InputListState,
    private val modelVariationHelper: ModelVariationHelper,
) : GetSceneChannelListUseCase {

    /**
     * Unlike the failure paths below, a null input returns without logging.
     */
    override suspend operator fun invoke(sceneInput: InputEntry?): List<ChannelInfo> {
        // Check the sceneInput is valid and if a cache exists, return it
        if (sceneInput == null) return emptyList()
        // The cache is checked before the type checks, so a cached entry is returned even for an
        // input that would now be rejected.
        deviceControlInfoCache.lookup[sceneInput.id]?.let { return it }

        // Only inputs of type 0 are supported
        if (sceneInput.type != 0) return emptyList()
        if (sceneInput !is InputEntry.InputEntryWithId) {
            Logger2.tree.log("SceneInput model is not for M5")
            return emptyList()
        }
        // Get the stored channel type of the input
        val storedChannelType =
            when (val result = channelRepository.getProgListType(sceneInput.inputId)) {
                is DataResult.Success -> result.data.toInt()
                is DataResult.Failure -> return emptyList()
            }
        // Prefer the first of the two fixed channel types the repository confirms, else the stored one
        val cableChannelType =
            when {
                // Without cable antenna support no validity checks are made and the stored type is
                // used directly.
                !modelVariationHelper.isCableAntennaSupported() -> storedChannelType
                else -> {
                    val firstTryChannelType = 17039360
                    val secondTryChannelType = 17039616
                    // A Failure from either check aborts the whole call with an empty list instead
                    // of falling back to the stored type.
                    val firstTryConfirmed =
                        when (val result = channelRepository.isValidProgList(firstTryChannelType)) {
                            is DataResult.Success -> result.data
                            is DataResult.Failure -> return emptyList()
                        }
                    // The second candidate is queried only when the first is reported invalid, so
                    // at most two validity calls are made.
                    if (firstTryConfirmed) {
                        firstTryChannelType
                    } else {
                        val secondTryConfirmed =
                            when (val result = channelRepository.isValidProgList(secondTryChannelType)) {
                                is DataResult.Success -> result.data
                                is DataResult.Failure -> return emptyList()
                            }
                        if (secondTryConfirmed) {
                            secondTryChannelType
                        } else {
                            // Reached only when both candidates come back false, e.g. false then
                            // false yields storedChannelType.
                            storedChannelType
                        }
                    }
                }
            }
        // Load the channels of the chosen type and cache the ones with a number or a name
        return when (val result = channelRepository.getChannelListFromSonyTvContract(cableChannelType)) {
            is DataResult.Success -> {
                val channelList =
                    result.data.filterNot { StringUtils.isBlank(it.channelNumber) && StringUtils.isBlank(it.channelName) }
                // An empty filtered list is not cached, so a later call repeats every repository
                // query above.
                if (channelList.isEmpty()) return emptyList()
                deviceControlInfoCache.lookup[sceneInput.id] = channelList
                channelList
            }
            is DataResult.Failure -> emptyList()
        }
    }
}
