/*
 * Returns the media selector contents, using the shared InputListState's cached inputs first, even
 * when that list is empty. Only when that cache is null does it ask SelectMediaCapability.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene

import com.draratro.dtv.seeds.iot.tvcontrol.capability.selectmedia.SelectMediaCapability
import app.inputs.InputListState
import logging.Logger as Logger2

class GetMediaSelectorContentsUseCase(
    private val selectMediaCapability: SelectMediaCapability,
    private val deviceControlInfoCache: InputListState
) {
    suspend operator fun invoke(): List<SelectMediaCapability.Content>? =
        deviceControlInfoCache.inputs ?: selectMediaCapability.getAvailableContents()
            ?.takeIf { it.isNotEmpty() }
            ?.also { deviceControlInfoCache.inputs = it }
            ?: run {
                Logger2.d("select media contents is null or empty")
                null
            }
}
