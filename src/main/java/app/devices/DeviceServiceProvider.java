/*
 * Gathers the device-control and setup gRPC services given at construction into a list, so any
 * consumer of a GrpcServiceListHolder can bind both.
 */
package app.devices;

import com.draratro.dtv.seeds.iot.hec.grpc.services.devicecontrol.ControlDeviceService;
import com.draratro.dtv.seeds.iot.hec.grpc.services.setup.SetupService;

import java.util.List;

import holder.GrpcServiceListHolder;
import io.grpc.BindableService;

public final class DeviceServiceProvider implements GrpcServiceListHolder {
  public final ControlDeviceService controlService;
  public final SetupService setupService;

  public DeviceServiceProvider(ControlDeviceService controlService, SetupService setupService) {
    this.controlService = controlService;
    this.setupService = setupService;
  }

  @Override
  public List<BindableService> get() {
    // Both services go into an AbstractCoroutineServerImpl array, which they must extend for this
    // to compile; the list keeps the control service first, then setup.
    List<BindableService> services =
        kotlin.collections.CollectionsKt.<BindableService>listOf(
            new io.grpc.kotlin.AbstractCoroutineServerImpl[] {controlService, setupService});
    return services;
  }
}
