/*
 * Handles device events: a Device.Discovered event is logged and, when its account equals the
 * current account, the event's plugin type is activated; every other event type is ignored.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remotemessage

import app.account.AccountRepository
import logging.Logger as Logger2
import app.messages.DeviceDiscoveredHandler
import app.messages.DeviceEvent
import app.plugin.PluginController

class DeviceDiscoveredEventMessageListener(
    private val authenticationRepository: AccountRepository,
    private val deviceDiscoveryRepository: PluginController,
) : DeviceDiscoveredHandler {
    override suspend fun onEvent(event: DeviceEvent) {
        when (event) {
            is DeviceEvent.DeviceDiscovered -> {
                Logger2.instance.log("Received Device.Discovered event.")
                // Only the account match gates activation, so a discovered event for another
                // account is still logged but activates nothing.
                if (authenticationRepository.getCurrentAccount() == event.account) {
                    deviceDiscoveryRepository.activate(event.pluginType)
                }
            }
            else -> {}
        }
    }
}
