/*
 * Binder stub that looks up a TV input by id and reads the HDMI port id from its extras. It
 * returns -1 when the input, its extras or the HDMI_PORT_ID key is missing.
 */
package com.mediatek.dtv.tvinput.framework.tifextapi.hdmi

import android.content.Context
import android.media.tv.TvInputInfo
import android.media.tv.TvInputManager

class HdmiInputInfo(private val context: Context) : IHdmiInputInfo.Stub() {
    private val TAG = "HdmiInputInfo"
    val INVALID_HDMI_PORT_ID = -1

    override fun getHdmiPortId(inputId: String): Int {
        val tm = context.getSystemService(Context.TV_INPUT_SERVICE) as TvInputManager
        val info = tm.getTvInputInfo(inputId) as TvInputInfo? ?: return INVALID_HDMI_PORT_ID
        return info.extras?.getInt("HDMI_PORT_ID", INVALID_HDMI_PORT_ID) ?: INVALID_HDMI_PORT_ID
    }
}
