package com.draratro.dtv.seeds.iot.tvcontrol.capability

import com.draratro.dtv.seeds.iot.TvDeviceControl
import android.content.ComponentName
import app.di.SeedsIotComponent
import com.draratro.dtv.devicecontrolservice.DeviceControlServiceStandIn
import com.draratro.dtv.devicecontrolservice.wrapper.DeviceControlManager
import com.draratro.dtv.seeds.iot.SeedsIotServiceApp
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.CommandProcessor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/**
 * The TV as the app meets it at start: the Device Control Service package is installed and its
 * service is connected to DeviceControlManager (entered right after the manager's certificate check,
 * through its own ServiceConnection), then the Application starts and registers its capabilities.
 * Tests using it run with @LazyApplication(ON), so the app starts only here.
 */
class TvUnderTest {
    val dcs: DeviceControlServiceStandIn = DeviceControlServiceStandIn.tv()
    val app: SeedsIotServiceApp
    val component: SeedsIotComponent

    init {
        TvDeviceControl.connect(dcs)
        app = RuntimeEnvironment.getApplication() as SeedsIotServiceApp
        component = app.generatedComponent() as SeedsIotComponent
        runBlocking { component.getCapabilities.get().availableMap.first() }
    }

    /** The service goes away (DeviceControlManager is a process-wide singleton, kept across tests). */
    fun stop() {
        val pkg = "com.draratro.dtv.devicecontrolservice"
        DeviceControlManager.getInstance().serviceConnection.onServiceDisconnected(ComponentName(pkg, "$pkg.service.DeviceControlService"))
    }

    /** The command processor as the component builds it for the cloud messages. */
    fun commandProcessor() = CommandProcessor(component.getCapabilities.get(), component.alexaCommandLoggerProvider.get())

    fun state(trait: String, state: String): Any? = dcs.traits["com.draratro.dtv.devicecontrolservice.trait.$trait"]!!.states[state]
}
