/*
 * Reads the caller and plugin type from the launching intent. When a plugin type is present, it
 * inflates the plugin setup navigation graph into the host with those values as start arguments.
 * Key events go first to the host's primary fragment, as in the other setup activities. Whether an
 * already configured plugin is skipped depends only on the caller being DeviceSetupActivity.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.activity

import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.smartspeaker.feature.ActivitySharedViewModel
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import app.hilt.activity.HiltBaseActivity
import common.KeyEventDispatcher
import logging.Logger

class PluginSetupActivity : HiltBaseActivity() {
    private lateinit var navHostFragment: NavHostFragment
    var callerActivityName: String? = null
    /**
     * Defaults to true, matching the fallback used when the intent lacks the extra.
     */
    private var canBackCallerActivity: Boolean = true
    private val sharedViewModel: ActivitySharedViewModel by viewModels()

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
        Logger.info("PluginSetupActivity launched")
        setContentView(R.layout.activity_plugin_setup)
        title = " " // disable showing title
        navHostFragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment

        callerActivityName = intent.getStringExtra("com.draratro.dtv.seeds.iot.intent.extra.CALLER_ACTIVITY_NAME")
        canBackCallerActivity = intent.getBooleanExtra("com.draratro.dtv.seeds.iot.intent.extra.CAN_BACK_CALLER_ACTIVITY", true)

        // Compares fully qualified class names: a caller name equal to DeviceSetupActivity's gives
        // true, and any other name or a missing extra gives false.
        val shouldSkipPluginSetupIfAlreadySetup = callerActivityName == DeviceSetupActivity::class.java.name
        // The safe cast turns an absent or wrong-typed extra into null, which takes the warning
        // branch.
        val pluginType = intent.getSerializableExtra("com.draratro.dtv.seeds.iot.PLUGIN_TYPE") as? PluginType

        if (pluginType != null) {
            val arguments = bundleOf(
                "pluginType" to pluginType,
                "skipIfPluginAlreadySetup" to shouldSkipPluginSetupIfAlreadySetup
            )

            val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment
            with(fragment.navController) {
                // Setting the graph with arguments passes pluginType and the skip flag to its
                // start destination.
                val graph = navInflater.inflate(R.navigation.plugin_setup_navigation)
                setGraph(graph, arguments)
            }
        } else {
            Logger.warn("Unknown plugin type")
        }
        // access the lazy view model so it is created with the activity
        sharedViewModel
    }
}
