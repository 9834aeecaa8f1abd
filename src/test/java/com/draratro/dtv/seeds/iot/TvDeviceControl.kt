package com.draratro.dtv.seeds.iot

import android.app.ActivityThread
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.draratro.dtv.devicecontrolservice.DeviceControlServiceStandIn
import com.draratro.dtv.devicecontrolservice.IDeviceTraitNotifyService
import com.draratro.dtv.devicecontrolservice.wrapper.DeviceControlManager
import com.draratro.dtv.seeds.iot.service.V2TraitNotifyService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The TV's Device Control Service, played by its stand-in, handed to the app right behind DeviceControlManager's
 * certificate check. Call it before the Application is made (tests with @LazyApplication(ON)): the capabilities
 * look the DCS up as the graph is built.
 */
object TvDeviceControl {
    const val DCS = "com.draratro.dtv.devicecontrolservice"

    fun connect(dcs: DeviceControlServiceStandIn = DeviceControlServiceStandIn.tv()): DeviceControlServiceStandIn {
        // The DCS package is on the TV (its version decides which commands the capabilities use).
        val systemContext = ActivityThread::class.java.getMethod("getSystemContext").invoke(ActivityThread.currentActivityThread()) as Context
        shadowOf(systemContext.packageManager).installPackage(PackageInfo().apply {
            packageName = DCS
            longVersionCode = 10101000L
            applicationInfo = ApplicationInfo().apply { packageName = DCS }
        })
        // The DCS passed DeviceControlManager's certificate check and bound: its connection hands over the binder.
        DeviceControlManager.getInstance().serviceConnection.run {
            onServiceDisconnected(null)
            onServiceConnected(ComponentName(DCS, "$DCS.service.DeviceControlService"), dcs)
        }
        return dcs
    }

    /**
     * The DCS calls the app's trait notify service (V2TraitNotifyService) on each state change; the call enters
     * behind the service binder's caller check.
     */
    fun notifyTheApp(dcs: DeviceControlServiceStandIn): V2TraitNotifyService {
        val notifyService = Robolectric.buildService(V2TraitNotifyService::class.java).create().get()
        dcs.traitListeners.add(object : IDeviceTraitNotifyService.Stub() {
            override fun getApiVersion() = "1.0.0"
            override fun notifyStateValueChange(traitId: String, stateId: String) = notifyService.onStateValueChange(traitId, stateId)
            override fun notifyAttributeValueChange(traitId: String, attributeId: String) = notifyService.onAttributeValueChange(traitId, attributeId)
            override fun notifyParameterChange(traitId: String, commandId: String, parameterId: String) {}
        })
        return notifyService
    }
}
