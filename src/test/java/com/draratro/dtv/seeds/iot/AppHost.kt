package com.draratro.dtv.seeds.iot

import android.app.Application
import android.app.Service
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** The host's part for a service the app started: Robolectric records the start; this creates and starts it, as Android does. */
object AppHost {
    @Suppress("UNCHECKED_CAST")
    fun <T : Service> startRequestedService(app: Application): ServiceController<T> {
        val intent = checkNotNull(shadowOf(app).nextStartedService) { "the app started no service" }
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildService(type, intent).create().startCommand(0, 1)
    }
}
