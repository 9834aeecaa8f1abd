/*
 * Hosts a navigation fragment and offers each key event to that host's current primary fragment
 * before the default activity handling. onCreate must run before any key dispatch, because
 * dispatchKeyEvent reads the lateinit navHostFragment.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.ActivitySharedViewModel
import app.hilt.activity.HiltBaseActivity
import common.KeyEventDispatcher
import logging.Logger

class DeviceMeltaVanActivity : HiltBaseActivity() {
    private lateinit var navHostFragment: NavHostFragment
    private val sharedViewModel: ActivitySharedViewModel by viewModels()

    /**
     * A KeyEventDispatcher fragment that returns true consumes the event; false, or any other
     * fragment type, falls through to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val primaryFragment = navHostFragment.childFragmentManager.primaryNavigationFragment
        if (primaryFragment is KeyEventDispatcher) {
            if (primaryFragment.dispatchKeyEvent(event)) {
                return true
            }
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.info("MeltaVanActivity launched")
        setContentView(R.layout.activity_device_re_sign_in)
        title = " "
        // The cast throws unless main_fragment in this layout is a NavHostFragment.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment
        // access the lazy view model so it is created with the activity
        sharedViewModel
    }
}
