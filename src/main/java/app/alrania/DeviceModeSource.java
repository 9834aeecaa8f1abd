/*
 * Suspending source of the current DeviceMode, resumed through the supplied Kotlin continuation.
 */
package app.alrania;

import com.draratro.dtv.seeds.iot.tvcontrol.alrania.DeviceMode;

import kotlin.coroutines.Continuation;

public interface DeviceModeSource {
  Object queryDeviceMode(Continuation<? super DeviceMode> continuation);
}
