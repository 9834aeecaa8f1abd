/*
 * Shows the device setup screen inside a navigation host and lets the host's primary fragment
 * intercept key events before the default activity dispatch. The navHostFragment field is assigned
 * in onCreate, so key dispatch depends on onCreate having run first.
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

class DeviceSetupActivity : HiltBaseActivity() {
    private lateinit var navHostFragment: NavHostFragment
    private val sharedViewModel: ActivitySharedViewModel by viewModels()

    /**
     * Returns true only when the primary fragment is a KeyEventDispatcher that handled the event;
     * otherwise super decides.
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

        Logger.debug("onCreate")
        Logger.info("DeviceSetupActivity launched")
        setContentView(R.layout.activity_device_setup)
        title = " " // disable showing title
        // A null or non-NavHostFragment result here makes the cast throw.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment
        // access the lazy view model so it is created with the activity
        sharedViewModel
    }
}
