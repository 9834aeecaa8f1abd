package com.draratro.dtv.hdmicecutil;

/**
 * Target of hotplug events from IxnoVoUtil$4; it declares no methods.
 */
public interface HotplugListener {
}
