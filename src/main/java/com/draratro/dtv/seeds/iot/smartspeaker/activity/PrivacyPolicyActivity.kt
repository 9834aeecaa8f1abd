/*
 * Shows the privacy policy layout and passes key events to the nav host's primary fragment when
 * one exists. Unlike the other activities, the host is nullable, so a layout without a
 * NavHostFragment at main_fragment leaves key handling entirely to the default dispatch.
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

class PrivacyPolicyActivity : HiltBaseActivity() {
    private var navHostFragment: NavHostFragment? = null
    private val sharedViewModel: ActivitySharedViewModel by viewModels()

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Skipped while navHostFragment is null, including before onCreate assigns it.
        navHostFragment?.let { navHostFragment ->
            val primaryFragment = navHostFragment.childFragmentManager.primaryNavigationFragment
            if (primaryFragment is KeyEventDispatcher) {
                if (primaryFragment.dispatchKeyEvent(event)) {
                    return true
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.debug("onCreate")
        Logger.info("PrivacyPolicyActivity launched")
        setContentView(R.layout.activity_privacy_policy)
        title = " " // disable showing title
        // The safe cast stores null instead of throwing when main_fragment is missing or is
        // another fragment type.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as? NavHostFragment
        // access the lazy view model so it is created with the activity
        sharedViewModel
    }
}
