package interceptor

import io.grpc.Metadata
import io.grpc.ServerCall
import io.grpc.ServerCallHandler
import io.grpc.ServerInterceptor
import logging.Logger

/**
 * Logs each incoming call of the local gRPC server and passes it on unchanged.
 */
class GrpcServerInterceptor : ServerInterceptor {
    override fun <ReqT, RespT> interceptCall(
        call: ServerCall<ReqT, RespT>,
        headers: Metadata,
        next: ServerCallHandler<ReqT, RespT>
    ): ServerCall.Listener<ReqT> {
        Logger.debug("gRPC call: ${call.methodDescriptor.fullMethodName}")
        return next.startCall(call, headers)
    }
}
