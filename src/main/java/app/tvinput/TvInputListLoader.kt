/*
 * Builds the selectable TV input list like TunerTvInputListLoader, but it accepts tuner inputs
 * from either of two vendor id prefixes. Only top-level hardware inputs are kept. The input from
 * getLivingFitInput is appended, the list is sorted with InputInfoComparator, and
 * moveTunerInputsFirst is applied last.
 */
package app.tvinput

import android.content.Context
import android.media.tv.TvInputInfo
import android.media.tv.TvInputManager
import app.tvinput.TvInputs.getLivingFitInput
import app.tvinput.TvInputs.isHardwareInput
import app.tvinput.TvInputs.moveTunerInputsFirst

class TvInputListLoader(val context: Context) : InputInfoSource {
    override fun getInputInfos(): ArrayList<InputInfo>
        {
            val tm = context.getSystemService(Context.TV_INPUT_SERVICE) as TvInputManager
            val inputInfos: MutableList<InputInfo> = ArrayList()
            for (input in tm.tvInputList ?: emptyList()) {
                // Tuner inputs are kept only from the known vendor tuner services
                if (input.type == TvInputInfo.TYPE_TUNER) {
                    // A tuner whose id starts with neither prefix is skipped before its labels are
                    // loaded.
                    if (!input.id.startsWith("com.draratro.dtv.tvinput")
                        && !input.id.startsWith("com.mediatek.dtv.tvinput")) {
                        continue
                    }
                }
                val customLabel = input.loadLabel(context)?.toString()
                val customId = input.loadCustomLabel(context)?.toString()
                val inputInfo = InputInfo(input.type, customLabel, customId, input.id)
                if (input.parentId == null && isHardwareInput(input)) {
                    inputInfos.add(inputInfo)
                }
            }
            // The extra input is appended before sorting, so it is ordered together with the
            // hardware inputs.
            getLivingFitInput(context)?.let { inputInfos.add(it) }
            inputInfos.sortWith(InputInfoComparator())
            moveTunerInputsFirst(inputInfos)
            // The cast holds because the list was created as an ArrayList.
            return inputInfos as ArrayList<InputInfo>
        }

}
