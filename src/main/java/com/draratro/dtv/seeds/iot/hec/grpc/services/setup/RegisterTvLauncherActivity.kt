/*
 * Forwards a registration event token from its own intent to RegisterTvActivity. It asks that
 * activity to override duplicate TVs and not to navigate to an error screen, and fades the
 * transition.
 */
package com.draratro.dtv.seeds.iot.hec.grpc.services.setup

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import app.hilt.activity.HiltBaseActivity

import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.RegisterTvActivity

class RegisterTvLauncherActivity : HiltBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_register_tv_launcher)
        // The !! throws if the launching intent lacks this extra, so callers must always supply
        // it.
        val registerTvEventToken = intent.getStringExtra("EXTRA_REGISTER_TV_EVENT_TOKEN")!!

        // Registered in onCreate because result launchers must be registered before the activity
        // is started; the result it returns is ignored.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

        launcher.launch(
            Intent(this, RegisterTvActivity::class.java).apply {
                putExtra(
                    "EXTRA_REGISTER_TV_EVENT_TOKEN",
                    registerTvEventToken
                )
                putExtra("EXTRA_OVERRIDE_DUPLICATE_TV", true)
                putExtra("EXTRA_NAVIGATE_TO_ERROR", false)
            }
        )

        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }
}
