/*
 * Sets the initial layout and forces creation of the activity-scoped shared view model during
 * onCreate.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.activity

import android.os.Bundle
import androidx.activity.viewModels
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.ActivitySharedViewModel
import app.hilt.activity.HiltBaseActivity
import logging.Logger

class InitialActivity : HiltBaseActivity() {
    /**
     * The delegate is lazy and scoped to this activity, so the bare reference that ends onCreate
     * is what instantiates it.
     */
    private val sharedViewModel: ActivitySharedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.debug("onCreate")
        Logger.info("InitialActivity launched")
        setContentView(R.layout.activity_initial)
        // access the lazy view model so it is created with the activity
        sharedViewModel
    }
}
