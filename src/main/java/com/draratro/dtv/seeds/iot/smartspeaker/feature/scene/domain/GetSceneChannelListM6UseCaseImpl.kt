/*
 * Resolves the channel list for a scene input of the services-based kind. A list cached under the
 * input's id wins. Otherwise the input must be type 0 and carry service list ids. Channels for
 * those ids are fetched from the repository, entries with neither number nor name are dropped, and
 * a non-empty result is stored in the cache before being returned.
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

class GetSceneChannelListM6UseCaseImpl(
    private val channelRepository: TvChannelRepository,
    private val deviceControlInfoCache: InputListState,
) : GetSceneChannelListUseCase {
    override suspend operator fun invoke(sceneInput: InputEntry?): List<ChannelInfo> {
        val inputInfo =
            sceneInput ?: run {
                Logger2.tree.log("sceneInput is null")
                return emptyList()
            }
        // If a cache exists, return it
        deviceControlInfoCache.lookup[inputInfo.id]?.let { return it }
        // Only inputs of type 0 are supported
        if (inputInfo.type != 0) {
            // The cache is read before this check, so a cached id returns its list whatever its
            // type.
            Logger2.tree.log("unsupported inputInfo type. type: %s", inputInfo.type)
            return emptyList()
        }
        // Type 0 alone is not enough; the entry must also be the subtype that holds service list
        // ids.
        if (inputInfo !is InputEntry.InputEntryWithServices) {
            Logger2.tree.log("SceneInput model is not for M6")
            return emptyList()
        }
        // The service list IDs are required
        val serviceListIds =
            inputInfo.serviceListIds ?: run {
                Logger2.tree.log("serviceListIds is null")
                return emptyList()
            }
        // Get the channel list of those services
        val channelList =
            when (val result = channelRepository.getChannelInfoList(serviceListIds)) {
                is DataResult.Success ->
                    result.data.filterNot { StringUtils.isBlank(it.channelNumber) && StringUtils.isBlank(it.channelName) }
                is DataResult.Failure -> {
                    // Failures are logged and not cached, so the next call for this input queries
                    // the repository again.
                    Logger2.tree.log("failed to get channel list")
                    Logger2.tree.error(result.throwable)
                    return emptyList()
                }
            }

        // An empty result is never cached, so each later call for that id repeats the whole
        // lookup.
        if (channelList.isNotEmpty()) deviceControlInfoCache.lookup[inputInfo.id] = channelList
        return channelList
    }
}
