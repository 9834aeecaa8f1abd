/*
 * Builds the list of selectable TV inputs from the system TvInputManager. Tuner inputs are kept
 * only from one service id prefix, and only top-level hardware inputs are kept. The extra input
 * from getLivingFitInput is then appended, the list is sorted with InputInfoComparator, and
 * moveTunerInputsFirst is applied last.
 */
package app.tvinput

import android.content.Context
import android.media.tv.TvInputInfo
import android.media.tv.TvInputManager
import app.tvinput.TvInputs.getLivingFitInput
import app.tvinput.TvInputs.isHardwareInput
import app.tvinput.TvInputs.moveTunerInputsFirst

class TunerTvInputListLoader(val context: Context) : InputInfoSource {
    override fun getInputInfos(): ArrayList<InputInfo>
        {
            val tm = context.getSystemService(Context.TV_INPUT_SERVICE) as TvInputManager
            val inputInfos: MutableList<InputInfo> = ArrayList()
            // A null input list from the manager is treated as empty, which yields a list holding
            // at most the extra input.
            for (input in tm.tvInputList ?: emptyList()) {
                // Tuner inputs are kept only from the known tuner service
                if (input.type == TvInputInfo.TYPE_TUNER) {
                    if (!input.id.startsWith("com.draratro.dtv.tvinput.tuner")) {
                        continue
                    }
                }
                val customLabel = input.loadLabel(context).toString()
                val customId = input.loadCustomLabel(context)?.toString()
                val inputInfo = InputInfo(input.type, customLabel, customId, input.id)
                // Inputs with a parent id are dropped, so only top-level inputs remain.
                if (input.parentId == null && isHardwareInput(input)) {
                    inputInfos.add(inputInfo)
                }
            }
            getLivingFitInput(context)?.let { inputInfos.add(it) }
            inputInfos.sortWith(InputInfoComparator())
            moveTunerInputsFirst(inputInfos)
            // The cast holds because the list was created as an ArrayList.
            return inputInfos as ArrayList<InputInfo>
        }

}
