package com.draratro.dtv.seeds.iot.tvcontrol.unlink

import android.os.Bundle
import app.hilt.activity.HiltBaseActivity
import com.draratro.dtv.seeds.iot.R

/**
 * Opened by the action com.draratro.dtv.seeds.iot.intent.action.UNREGISTER_TV: the unlink
 * confirmation, then the unlink step (R.navigation.unlink_navigation).
 */
class UnlinkActivity : HiltBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unlink)
    }
}
