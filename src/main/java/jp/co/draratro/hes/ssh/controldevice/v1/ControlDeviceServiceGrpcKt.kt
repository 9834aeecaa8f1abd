package jp.co.draratro.hes.ssh.controldevice.v1

import app.lormeria.ConfirmKeysRequest
import app.lormeria.ConfirmSigninRequest
import app.lormeria.ConfirmSigninResponse
import app.lormeria.ControlDeviceMethods
import app.lormeria.ExecCommandResponse
import app.lormeria.ExecCommandWithAuthRequest
import app.lormeria.GetCapabilitiesRequest
import app.lormeria.GetNonceRequest
import app.lormeria.GetResourcesWithAuthRequest
import app.lormeria.GetResourcesWithAuthResponse
import app.lormeria.GetSessionRandomRequest
import app.lormeria.GetStatesWithAuthRequest
import app.lormeria.StartNotifyStatesRequest
import app.lormeria.StopNotifyStatesRequest
import io.grpc.ServerServiceDefinition
import io.grpc.ServerServiceDefinition.builder
import io.grpc.Status.UNIMPLEMENTED
import io.grpc.StatusException
import io.grpc.kotlin.ServerCalls.serverStreamingServerMethodDefinition
import io.grpc.kotlin.ServerCalls.unaryServerMethodDefinition
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Holder for Kotlin coroutine-based server APIs for jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.
 */
object ControlDeviceServiceGrpcKt {
  /**
   * Skeletal implementation of the jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService service. */
  abstract class ControlDeviceServiceCoroutineImplBase(
    coroutineContext: CoroutineContext = EmptyCoroutineContext
  ) : io.grpc.kotlin.AbstractCoroutineServerImpl(coroutineContext)  {
    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetCapabilities.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun getCapabilities(request: GetCapabilitiesRequest): GetCapabilitiesResponse = throw
        /**
         * Every default body throws UNIMPLEMENTED, so a subclass needs to override only the RPCs
         * it actually serves. A client calling any other RPC gets UNIMPLEMENTED with this
         * description, not UNKNOWN.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetCapabilities is unimplemented"))

    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetStates.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun getStates(request: GetStatesRequest): GetStatesResponse = throw
        /**
         * Without an override, GetStates fails with UNIMPLEMENTED even if GetStatesWithAuth is
         * overridden. Each RPC is bound separately.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetStates is unimplemented"))

    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetStatesWithAuth.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun getStatesWithAuth(request: GetStatesWithAuthRequest): GetStatesWithAuthResponse = throw
        /**
         * The request and response types differ from getStates, so the two cannot share one
         * override. Each must be implemented on its own.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetStatesWithAuth is unimplemented"))

    /**
     * Returns a [Flow] of responses to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.StartNotifyStates.
     *
     * If creating or collecting the returned flow fails with a [StatusException], the RPC
     * will fail with the corresponding [io.grpc.Status].  If it fails with a
     * [java.util.concurrent.CancellationException], the RPC will fail
     * with status `Status.CANCELLED`.  If creating
     * or collecting the returned flow fails for any other reason, the RPC will fail with
     * `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open fun startNotifyStates(request: StartNotifyStatesRequest): Flow<StateNotification> = throw
        /**
         * StartNotifyStates is the only server-streaming RPC here, and this is the only function
         * that is not suspend. The default throws while the flow is being created, before anything
         * is collected, so the call ends with UNIMPLEMENTED without sending a message. An override
         * that does blocking work should defer it into the flow rather than do it in this body.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.StartNotifyStates is unimplemented"))

    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.StopNotifyStates.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun stopNotifyStates(request: StopNotifyStatesRequest): StopNotifyStatesResponse = throw
        /**
         * StopNotifyStates is a unary call apart from the StartNotifyStates stream. Overriding one
         * does not provide the other, so a subclass serving the stream usually needs both.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.StopNotifyStates is unimplemented"))

    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.ExecCommand.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun execCommand(request: ExecCommandRequest): ExecCommandResponse = throw
        /**
         * Shares its response type with execCommandWithAuth. Changing ExecCommandResponse affects
         * both RPCs.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.ExecCommand is unimplemented"))

    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.ExecCommandWithAuth.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun execCommandWithAuth(request: ExecCommandWithAuthRequest): ExecCommandResponse = throw
        /**
         * This RPC returns the same ExecCommandResponse type as execCommand, so one response path
         * can serve both. Only the request type differs.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.ExecCommandWithAuth is unimplemented"))

    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetResources.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun getResources(request: GetResourcesRequest): GetResourcesResponse = throw
        /**
         * Without an override, this fails with UNIMPLEMENTED whether or not getResourcesWithAuth
         * is overridden.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetResources is unimplemented"))

    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetResourcesWithAuth.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun getResourcesWithAuth(request: GetResourcesWithAuthRequest): GetResourcesWithAuthResponse = throw
        /**
         * Unlike the exec pair, this RPC has its own response type, GetResourcesWithAuthResponse,
         * separate from getResources.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetResourcesWithAuth is unimplemented"))

    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.ConfirmSignin.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun confirmSignin(request: ConfirmSigninRequest): ConfirmSigninResponse = throw
        /**
         * A StatusException thrown here passes its status to the client unchanged. Any other
         * exception, other than cancellation, reaches the client as UNKNOWN.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.ConfirmSignin is unimplemented"))

    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.ConfirmKeys.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun confirmKeys(request: ConfirmKeysRequest): ConfirmKeysResponse = throw
        /**
         * Fails with UNIMPLEMENTED until it is overridden. The status description names this RPC
         * so the client can tell which call failed.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.ConfirmKeys is unimplemented"))

    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetNonce.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun getNonce(request: GetNonceRequest): GetNonceResponse = throw
        /**
         * A CancellationException thrown here, including one from a cancelled client, ends the
         * call as CANCELLED rather than UNKNOWN.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetNonce is unimplemented"))

    /**
     * Returns the response to an RPC for
     * jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetSessionRandom.
     *
     * If this method fails with a [StatusException], the RPC will fail with the corresponding
     * [io.grpc.Status].  If this method fails with a [java.util.concurrent.CancellationException],
     * the RPC will fail
     * with status `Status.CANCELLED`.  If this method fails for any other reason, the RPC will
     * fail with `Status.UNKNOWN` with the exception as a cause.
     *
     * @param request The request from the client.
     */
    open suspend fun getSessionRandom(request: GetSessionRandomRequest): GetSessionRandomResponse = throw
        /**
         * Runs in the coroutine context given to the constructor, which is EmptyCoroutineContext
         * by default. The same context applies to every RPC bound below.
         */
        StatusException(UNIMPLEMENTED.withDescription("Method jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService.GetSessionRandom is unimplemented"))

    /**
     * Each descriptor is paired with the override of the same RPC, so a subclass serves a method
     * just by overriding it. This function is final so that pairing cannot be changed. The service
     * definition builder rejects a method name added twice, and build() fails if any method of the
     * service descriptor has no entry. Adding or removing an RPC means editing this chain to match
     * the descriptor.
     */
    final override fun bindService(): ServerServiceDefinition = builder(ControlDeviceMethods.getServiceDescriptor())
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getGetCapabilitiesMethod(),
      implementation = ::getCapabilities
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getGetStatesMethod(),
      implementation = ::getStates
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getGetStatesWithAuthMethod(),
      implementation = ::getStatesWithAuth
    ))
      .addMethod(serverStreamingServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getStartNotifyStatesMethod(),
      implementation = ::startNotifyStates
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getStopNotifyStatesMethod(),
      implementation = ::stopNotifyStates
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getExecCommandMethod(),
      implementation = ::execCommand
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getExecCommandWithAuthMethod(),
      implementation = ::execCommandWithAuth
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getGetResourcesMethod(),
      implementation = ::getResources
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getGetResourcesWithAuthMethod(),
      implementation = ::getResourcesWithAuth
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getConfirmSigninMethod(),
      implementation = ::confirmSignin
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getConfirmKeysMethod(),
      implementation = ::confirmKeys
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getGetNonceMethod(),
      implementation = ::getNonce
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = ControlDeviceMethods.getGetSessionRandomMethod(),
      implementation = ::getSessionRandom
    ))
      .build()
  }
}
