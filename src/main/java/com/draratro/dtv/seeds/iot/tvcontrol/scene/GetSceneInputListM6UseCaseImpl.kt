/*
 * Builds the list of scene input entries and keeps it in the shared InputListState, so later calls
 * return the stored list. invoke checks the model-variation gates first. For NA and LA
 * destinations it then folds every type-0 tuner input into one channels entry. It passes the
 * remaining inputs to convertSceneInputs, which turns each one into an entry, gated by the
 * capabilities available to the current account. Service list ids come from TvInputResolver and
 * are checked against TvChannelRepository before an entry carrying them is built; lookup failures
 * are logged and the affected input is skipped.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene

import android.content.Context
import app.account.AccountRepository
import app.inputs.InputEntry
import app.inputs.InputEntryLoader
import app.inputs.InputListState
import app.tvinput.InputInfo
import app.tvinput.InputInfoSource
import app.tvinput.ServiceListInfo
import app.tvinput.TvChannelRepository
import app.tvinput.TvInputResolver
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.common.ModelVariationHelper
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.GetAvailableCapabilityUseCase
import com.draratro.dtv.seeds.iot.tvcontrol.tvinput.InputLabelManager
import common.AsyncStringProvider
import common.DataResult
import logging.Logger as Logger2

/**
 * Get Scene InputList implementation.
 */
class GetSceneInputListM6UseCaseImpl(
    private val context: Context,
    private val authenticationRepository: AccountRepository,
    private val channelRepository: TvChannelRepository,
    private val inputInfoRepository: InputInfoSource,
    private val serviceListRepository: TvInputResolver,
    private val modelVariationRepository: AsyncStringProvider,
    private val deviceControlInfoCache: InputListState,
    private val deviceRegistration: GetAvailableCapabilityUseCase,
    private val mediaSelectorContentsUseCase: GetMediaSelectorContentsUseCase,
    private val modelVariationHelper: ModelVariationHelper,
    private val inputLabelManager: InputLabelManager
) : InputEntryLoader {

    /**
     * Get SceneInputList from the TV.
     */
    override suspend fun invoke(): List<InputEntry> {
        // A non-null cached list returns at once, so the gates and lookups below run only while
        // entries is null; an empty list stored earlier also counts as a hit.
        this.deviceControlInfoCache.entries?.let { return it }

        // The input infos are read before the gates, so this lookup runs even when a gate then
        // returns an empty list.
        var inputInfoList: List<InputInfo> = this.inputInfoRepository.getInputInfos()

        // The empty results returned by the gates are not cached, so the next call repeats the
        // whole check.
        if (!modelVariationHelper.isResolution2kOr4k()) {
            Logger2.log.warn("panel resolution is not 2k or 4k")
            return emptyList()
        }

        if (!modelVariationHelper.isValidDestination()) {
            Logger2.log.warn("destination is invalid")
            return emptyList()
        }

        val resultList: MutableList<InputEntry> = mutableListOf()

        val destination = modelVariationRepository.provideSecond()
        // Only here are the tuner inputs merged; for example, inputs of type 0, 0 and 5 give one
        // channels entry plus one type-5 entry. Elsewhere each tuner service list becomes its own
        // entry inside convertSceneInputs.
        if (destination == "NA" || destination == "LA") {
            val isAnyTunerInputAvailable = inputInfoList.any { it.type == 0 }
            if (isAnyTunerInputAvailable) {
                combineTunerInputs(inputInfoList)?.run { resultList.add(this) }
                // Tuner inputs are dropped even when combineTunerInputs returned null, so in that
                // case no tuner entry appears at all.
                inputInfoList = inputInfoList.filter { it.type != 0 }
            }
        }

        resultList += convertSceneInputs(inputInfoList)
        // Only this path stores the list in the cache.
        this.deviceControlInfoCache.entries = resultList
        Logger2.log.debug("resultList: %s", resultList)
        return resultList
    }

    private suspend fun combineTunerInputs(tvInputInfoList: List<InputInfo>): InputEntry? {
        val tunerInputs = tvInputInfoList.filter { it.type == 0 }

        // Holds one list per tuner that resolved; a tuner whose lookup fails is logged and left
        // out.
        val serviceListInfos = mutableListOf<List<ServiceListInfo>>()
        tunerInputs.forEach { inputInfo ->
            when (val result = serviceListRepository.resolveInput(inputInfo.inputId)) {
                is DataResult.Success -> serviceListInfos.add(result.data)
                is DataResult.Failure -> {
                    Logger2.log.warn("failed to get service list info list")
                    Logger2.log.error(result.throwable)
                }
            }
        }

        // Ids from every tuner are flattened into one list, and service lists without an id are
        // dropped.
        val idList = serviceListInfos.flatten().mapNotNull { it.serviceListId }
        val channelList = when (val result = channelRepository.getChannelInfoList(idList)) {
            is DataResult.Success -> result.data
            is DataResult.Failure -> {
                Logger2.log.warn("failed to get channel list")
                Logger2.log.error(result.throwable)
                emptyList()
            }
        }

        // The channel list is only tested for emptiness; the entry carries idList, not the
        // channels.
        if (channelList.isEmpty()) return null

        val label = context.getString(R.string.input_label_channels)

        // The entry uses type 0 and the same channels string for both labels.
        return InputEntry.InputEntryWithServices(
            0,
            label,
            context.getString(R.string.input_label_channels),
            idList
        )
    }

    private suspend fun convertSceneInputs(tvInputInfoList: List<InputInfo>): List<InputEntry> {
        // With no account the method returns an empty list, so invoke caches only the combined
        // tuner entry, if there is one.
        val account = this.authenticationRepository.getCurrentAccount().let {
            if (it == null) {
                Logger2.log.warn("account is not found.")
                return emptyList()
            }

            return@let it
        }
        // Capability names gate the media selector and tuner entries below.
        val capabilityName = this.deviceRegistration.invoke(account).map { it.name }

        val resultList: MutableList<InputEntry> = mutableListOf()
        tvInputInfoList.forEach { inputInfo ->
            // Type 0 is a tuner input, type 10000 the media selector
            if (inputInfo.type != 0) {
                // An input without a label is skipped whatever its type.
                val defaultLabel = inputInfo.label ?: return@forEach
                // Any other non-tuner type is added without a capability check, preferring
                // customLabel over the default label.
                if (inputInfo.type != 10000) {
                    resultList += InputEntry.InputEntryWithServices(
                        inputInfo.type,
                        inputInfo.customLabel ?: defaultLabel,
                        defaultLabel,
                    )
                } else {
                    if (!capabilityName.contains(CapabilityName.SELECT_MEDIA)) {
                        Logger2.log.warn("selectmedia capability not available")
                        return@forEach
                    }

                    val mediaSelectorContentsList =
                        this.mediaSelectorContentsUseCase.invoke()

                    // The contents are only tested for null and are not stored in the entry.
                    if (mediaSelectorContentsList != null) {
                        resultList += InputEntry.InputEntryWithServices(
                            inputInfo.type,
                            inputInfo.customLabel ?: defaultLabel,
                            defaultLabel,
                        )
                    } else {
                        Logger2.log.warn("selectmedia capability not available")
                    }
                }
                return@forEach
            }

            // Tuner input
            if (!capabilityName.contains(CapabilityName.CHANNEL)) {
                Logger2.log.warn("channel capability not available")
                return@forEach
            }

            // Reached only for type-0 inputs when the CHANNEL capability is present; a failed
            // resolve skips this input.
            val serviceListInfoList = when (val result =
                this.serviceListRepository.resolveInput(inputInfo.inputId)) {
                is DataResult.Success -> result.data
                is DataResult.Failure -> {
                    Logger2.log.warn("failed to get service list info list")
                    Logger2.log.error(result.throwable)
                    null
                }
            } ?: return@forEach

            // Each service list becomes its own entry holding a single-id list.
            serviceListInfoList.forEach {
                val serviceListId = it.serviceListId
                if (serviceListId == null) {
                    Logger2.log.warn("serviceListIds is null")
                    // This return@forEach continues the inner loop, skipping only this service
                    // list.
                    return@forEach
                }
                val ids = listOf(serviceListId)

                val serviceId = when (val result = this.channelRepository.getChannelInfoList(ids)) {
                    is DataResult.Success -> result.data
                    is DataResult.Failure -> {
                        Logger2.log.warn("failed to get channel list")
                        Logger2.log.error(result.throwable)
                        null
                    }
                } ?: return@forEach

                // A service list with no channels yields no entry.
                if (serviceId.isNotEmpty()) {
                    val mediaselectorSourceLabel =
                        inputLabelManager.getLabel(inputInfo.inputId, listOf(it))
                    if (mediaselectorSourceLabel == null) {
                        Logger2.log.warn("input label is null")
                        return@forEach
                    }

                    resultList += InputEntry.InputEntryWithServices(
                        inputInfo.type,
                        mediaselectorSourceLabel,
                        mediaselectorSourceLabel,
                        ids
                    )
                }
            }
        }

        return resultList
    }
}
