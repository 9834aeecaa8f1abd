package holder

import io.grpc.BindableService

/**
 * The gRPC services that GrpcServer serves (app.devices.DeviceServiceProvider).
 */
interface GrpcServiceListHolder {
    fun get(): List<BindableService>
}
