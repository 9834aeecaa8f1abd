package iotresource

import resourceprovider.BannerProvider

/**
 * The providers of iot-resource:// URIs, keyed by URI authority (ControlDeviceService.getResources).
 */
class IotResourceProvidersHolder(val providers: Map<String, BannerProvider>)
