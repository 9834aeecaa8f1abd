/*
 * Hosts a navigation-based settings screen and moves D-pad focus between up to three panes. On
 * creation it inflates the layout and finds the nav host. It also watches a startup result that
 * sends the user to InitialActivity and closes this screen when setup is still required. Key
 * events go first to the current primary navigation fragment, then to left/right pane switching
 * through FocusViewModel, and only then to the default handling. A receiver registered only on a
 * fresh start closes the activity when the system locale changes, and onDestroy unregisters it.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.navigation.fragment.NavHostFragment
import app.hilt.activity.HiltBaseActivity
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.ActivitySharedViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.feature.initial.InitialViewModel
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel
import common.KeyEventDispatcher
import common.OneShotObserver
import logging.Logger as Logger2

class SettingsActivity : HiltBaseActivity() {
    private val focusViewModel by viewModels<FocusViewModel>()
    private val initialViewModel by viewModels<InitialViewModel>()
    private val activitySharedViewModel by viewModels<ActivitySharedViewModel>()

    /**
     * Stays null when the lookup finds no NavHostFragment, and dispatchKeyEvent then skips
     * fragment delegation.
     */
    private var navHostFragment: NavHostFragment? = null

    /**
     * Needed because the receiver is registered only on a fresh start, so a restored instance must
     * not unregister it; unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private var localeReceiverRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val logger = Logger2.tree
        logger.debug("onCreate")
        logger.info("SettingsActivity launched")

        setContentView(R.layout.activity_settings)

        // Override actionbar title
        title = " "

        navHostFragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as? NavHostFragment

        // Only SetupRequired acts; any other startup result leaves the settings screen open.
        initialViewModel.state.observe(
            this,
            OneShotObserver { result ->
                when (result) {
                    is InitialViewModel.StartupResult.SetupRequired -> {
                        // initial setting is not completed
                        // navigate to initial setup screen
                        startActivity(Intent(this, InitialActivity::class.java))
                        // Finishing keeps this screen out of the back stack behind the setup
                        // screen.
                        finish()
                    }

                    else -> Unit // do nothing
                }
            },
        )

        // create the shared view model
        activitySharedViewModel

        // A restored instance returns here and never registers the locale receiver.
        if (savedInstanceState != null) {
            // already opened
            return
        }

        val localeChangedFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        registerReceiver(localeChangedReceiver, localeChangedFilter)
        localeReceiverRegistered = true
    }

    override fun onDestroy() {
        super.onDestroy()
        if (localeReceiverRegistered) {
            unregisterReceiver(localeChangedReceiver)
            localeReceiverRegistered = false
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Re-runs the startup check when the activity comes back from the stopped state; any
        // SetupRequired result arrives through the state observer set in onCreate.
        initialViewModel.restartAppCheck()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // check fragment's dispatchKeyEvent
        val fragment = navHostFragment?.childFragmentManager?.primaryNavigationFragment
        // A fragment that handles the event stops all further processing, including pane
        // switching.
        if (fragment is KeyEventDispatcher && fragment.dispatchKeyEvent(event)) {
            return true
        }

        // Looked up on every event; if the layout has no such view, consumed becomes false and the
        // event goes to super.
        val motionLayout: MotionLayout? = findViewById(R.id.motion_layout_settings)
        val consumed = motionLayout?.let {
            // Only key-down events can move focus; key-up and repeat-free other actions fall
            // through to super.
            if (event.action == KeyEvent.ACTION_DOWN) {
                val origin = event.keyCode
                // swap LEFT/RIGHT key -> Layout direction is RTL
                val input = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    when (origin) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> KeyEvent.KEYCODE_DPAD_RIGHT
                        KeyEvent.KEYCODE_DPAD_RIGHT -> KeyEvent.KEYCODE_DPAD_LEFT
                        else -> origin
                    }
                } else {
                    origin
                }
                // fragmentType holds the focused pane index (0, 1 or 2)
                val focusMoved = when (input) {
                    // LEFT moves one pane back (2 to SETTINGS, 1 to MENU); on pane 0 or an unset
                    // value the event is not consumed.
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        when (focusViewModel.fragmentType.value) {
                            1 -> {
                                focusViewModel.navigateTo(FocusViewModel.SettingsFragmentType.MENU)
                                true
                            }

                            2 -> {
                                focusViewModel.navigateTo(FocusViewModel.SettingsFragmentType.SETTINGS)
                                true
                            }

                            else -> false
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        when (motionLayout.currentState) {
                            // In the three-pane list state RIGHT is swallowed without moving
                            // focus.
                            R.id.state_settings_scene_list_3pane -> true
                            else -> {
                                when (focusViewModel.fragmentType.value) {
                                    0 -> {
                                        focusViewModel.navigateTo(FocusViewModel.SettingsFragmentType.SETTINGS)
                                        true
                                    }

                                    2 -> {
                                        // From pane 2 RIGHT is always consumed, but it navigates
                                        // only when the flag is exactly false; true or null leaves
                                        // focus where it is.
                                        if (focusViewModel.sceneSettingsAvailable.value == false) {
                                            focusViewModel.navigateTo(FocusViewModel.SettingsFragmentType.SCENE_SETTINGS)
                                        }
                                        true
                                    }

                                    else -> false
                                }
                            }
                        }
                    }

                    else -> false
                }
                focusMoved
            } else {
                false
            }
        } ?: false

        // Unconsumed events, including those not handled by panes, get the default activity
        // handling.
        return if (consumed) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    /**
     * Only ACTION_LOCALE_CHANGED finishes the activity; any other action is ignored.
     */
    private val localeChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_LOCALE_CHANGED -> {
                    finish()
                }
            }
        }
    }
}
