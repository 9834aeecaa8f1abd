package com.draratro.dtv.seeds.iot.tvcontrol.tvinput

import android.content.Context
import android.media.tv.TvInputManager
import app.tvinput.ServiceListInfo
import app.tvinput.ServiceListLookup
import common.DataResult

/**
 * Names a tuner entry of the scene input list: the operator of its service lists when the TV can
 * name one, otherwise the label of the TV input itself.
 */
class InputLabelManager(
    private val context: Context,
    private val operatorInfoRepository: ServiceListLookup,
) {
    suspend fun getLabel(inputId: String, serviceListInfos: List<ServiceListInfo>): String? {
        serviceListInfos.forEach { info ->
            val result = operatorInfoRepository.getOperatorDisplayName(inputId, info)
            if (result is DataResult.Success) return result.data
        }
        val tvInputManager = context.getSystemService(Context.TV_INPUT_SERVICE) as? TvInputManager
        return tvInputManager?.getTvInputInfo(inputId)?.loadLabel(context)?.toString()
    }
}
