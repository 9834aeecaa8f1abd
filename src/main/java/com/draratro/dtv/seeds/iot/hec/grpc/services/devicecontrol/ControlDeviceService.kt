/*
 * Serves the gRPC device-control calls that phone apps make to the TV. Capability reads and
 * commands go to capabilityProcessor, and resource reads go to providers looked up by URI
 * authority. Plain GetStates and ExecCommand refuse any request whose capability needs a nonce.
 * The WithAuth variants first consume a nonce handed out by getNonce and check an HMAC over the
 * nonce bytes followed by the serialized inner request; state and resource replies are then
 * encrypted with the session key. Keys are confirmed in two steps: getSessionRandom encrypts a
 * fresh random for a known session, then confirmKeys validates that random and checks its MAC. The
 * nonce and session-random lists are shared across calls and guarded by locking their managers.
 */
package com.draratro.dtv.seeds.iot.hec.grpc.services.devicecontrol

import android.net.Uri
import android.os.SystemClock
import app.account.AccountRepository
import com.draratro.dtv.seeds.iot.hec.capability.CapabilityProcessor
import com.draratro.dtv.seeds.iot.hec.grpc.secure.NonceManager
import com.draratro.dtv.seeds.iot.hec.grpc.secure.SessionRandomManager
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityNotificationManager
import com.draratro.dtv.seeds.iot.tvcontrol.common.MessageDigestUtil
import com.google.protobuf.ByteString
import io.grpc.Status
import io.grpc.StatusException
import iotresource.IotResourceProvidersHolder
import jp.co.draratro.hes.ssh.controldevice.v1.Auth
import jp.co.draratro.hes.ssh.controldevice.v1.ConfirmKeysRequest
import jp.co.draratro.hes.ssh.controldevice.v1.ConfirmKeysResponse
import jp.co.draratro.hes.ssh.controldevice.v1.ConfirmSigninRequest
import jp.co.draratro.hes.ssh.controldevice.v1.ConfirmSigninResponse
import jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceServiceGrpcKt
import jp.co.draratro.hes.ssh.controldevice.v1.EncryptedPayload
import jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandRequest
import jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandResponse
import jp.co.draratro.hes.ssh.controldevice.v1.ExecCommandWithAuthRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetCapabilitiesRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetCapabilitiesResponse
import jp.co.draratro.hes.ssh.controldevice.v1.GetNonceRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetNonceResponse
import jp.co.draratro.hes.ssh.controldevice.v1.GetResourcesRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetResourcesResponse
import jp.co.draratro.hes.ssh.controldevice.v1.GetResourcesWithAuthRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetResourcesWithAuthResponse
import jp.co.draratro.hes.ssh.controldevice.v1.GetSessionRandomRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetSessionRandomResponse
import jp.co.draratro.hes.ssh.controldevice.v1.GetStatesRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetStatesResponse
import jp.co.draratro.hes.ssh.controldevice.v1.GetStatesWithAuthRequest
import jp.co.draratro.hes.ssh.controldevice.v1.GetStatesWithAuthResponse
import jp.co.draratro.hes.ssh.controldevice.v1.Resource
import jp.co.draratro.hes.ssh.controldevice.v1.StartNotifyStatesRequest
import jp.co.draratro.hes.ssh.controldevice.v1.StartNotifyStatesResponse
import jp.co.draratro.hes.ssh.controldevice.v1.StopNotifyStatesRequest
import jp.co.draratro.hes.ssh.controldevice.v1.StopNotifyStatesResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.takeWhile
import logging.Logger
import session.SessionStore
import java.util.UUID

/**
 * The local control service that phone apps on the network call (jp.co.draratro.hes.ssh.controldevice.v1.ControlDeviceService).
 * Requests for capabilities that need a nonce are served only by the "WithAuth" RPCs: they carry a nonce from GetNonce,
 * the key id of a session received by push (SessionKeysProcessor) and an HMAC over nonce + request, and their answers
 * are encrypted with the session key.
 */
class ControlDeviceService(
    private val capabilityProcessor: CapabilityProcessor,
    private val capabilityNotificationManager: CapabilityNotificationManager,
    private val capabilitiesHolder: CapabilitiesHolder,
    private val iotResourceProvidersHolder: IotResourceProvidersHolder,
    private val sessionStore: SessionStore,
    private val sessionRandomManager: SessionRandomManager,
    private val nonceManager: NonceManager,
    private val accountRepository: AccountRepository,
) : ControlDeviceServiceGrpcKt.ControlDeviceServiceCoroutineImplBase() {

    /** Ends every running StartNotifyStates stream. */
    private val stopNotifyFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Answered straight from capabilityProcessor, with no nonce or MAC check.
     */
    override suspend fun getCapabilities(request: GetCapabilitiesRequest): GetCapabilitiesResponse =
        capabilityProcessor.processCapabilities()

    override suspend fun getStates(request: GetStatesRequest): GetStatesResponse {
        // A failed Result becomes NOT_FOUND inside isNonceRequired, and a true result is refused,
        // so such capabilities can only be read through getStatesWithAuth.
        if (isNonceRequired(capabilityProcessor.isNonceVerificationRequired(request))) {
            throw StatusException(Status.PERMISSION_DENIED.withDescription("nonce is required"))
        }
        return GetStatesResponse.newBuilder()
            .addAllStates(capabilityProcessor.processGetState(request))
            .build()
    }

    override suspend fun getStatesWithAuth(request: GetStatesWithAuthRequest): GetStatesWithAuthResponse {
        // Runs before any state is read, so a bad nonce or MAC throws UNAUTHENTICATED without
        // touching the processor. The MAC covers the serialized inner request, so the client must
        // sign exactly the bytes it sends.
        verifyAuth(request.auth, request.request.toByteArray())
        val response = GetStatesResponse.newBuilder()
            .addAllStates(capabilityProcessor.processGetState(request.request))
            .build()
        // The serialized response is encrypted with the key for auth.keyId; if encrypt finds no
        // session it throws UNAUTHENTICATED and the states are not sent.
        return GetStatesWithAuthResponse.newBuilder()
            .setPayload(encrypt(response.toByteArray(), request.auth.keyId))
            .build()
    }

    /**
     * Sends the state of each notified capability (all of them, or the requested names) until StopNotifyStates.
     */
    override fun startNotifyStates(request: StartNotifyStatesRequest): Flow<StartNotifyStatesResponse> =
        merge(capabilityNotificationManager.capabilityNotificationFlow, stopNotifyFlow)
            .takeWhile { it != Unit }
            .filterIsInstance<CapabilityName>()
            .filter { request.namesList.isEmpty() || it.value in request.namesList }
            .mapNotNull { capabilityProcessor.processGetState(it) }
            .map { StartNotifyStatesResponse.newBuilder().addStates(it).build() }

    override suspend fun stopNotifyStates(request: StopNotifyStatesRequest): StopNotifyStatesResponse {
        // Each running startNotifyStates stream subscribes to stopNotifyFlow through merge, so
        // result is true only when at least one stream was running at the time of the call.
        val result = stopNotifyFlow.subscriptionCount.value > 0
        // tryEmit does not suspend, because the flow has one extra buffer slot. With no
        // subscribers the Unit is dropped, so a stop sent before a stream starts does not end that
        // later stream. Every running stream sees the Unit in takeWhile and completes.
        stopNotifyFlow.tryEmit(Unit)
        return StopNotifyStatesResponse.newBuilder().setResult(result).build()
    }

    override suspend fun execCommand(request: ExecCommandRequest): ExecCommandResponse {
        // Same nonce gate as getStates: a required nonce means the client must use
        // execCommandWithAuth.
        if (isNonceRequired(capabilityProcessor.isNonceVerificationRequired(request))) {
            throw StatusException(Status.PERMISSION_DENIED.withDescription("nonce is required"))
        }
        return ExecCommandResponse.newBuilder()
            .setResult(capabilityProcessor.processCommands(request))
            .build()
    }

    /**
     * Only the request is authenticated; the command result goes back unencrypted, unlike the
     * state and resource replies.
     */
    override suspend fun execCommandWithAuth(request: ExecCommandWithAuthRequest): ExecCommandResponse {
        verifyAuth(request.auth, request.request.toByteArray())
        return ExecCommandResponse.newBuilder()
            .setResult(capabilityProcessor.processCommands(request.request))
            .build()
    }

    /**
     * No nonce check here; URIs that cannot be resolved are left out of the list instead of
     * failing the call.
     */
    override suspend fun getResources(request: GetResourcesRequest): GetResourcesResponse =
        GetResourcesResponse.newBuilder().addAllResources(fetchResources(request)).build()

    override suspend fun getResourcesWithAuth(request: GetResourcesWithAuthRequest): GetResourcesWithAuthResponse {
        // Same order as getStatesWithAuth: authenticate, fetch, then encrypt the serialized list.
        verifyAuth(request.auth, request.request.toByteArray())
        val response = GetResourcesResponse.newBuilder().addAllResources(fetchResources(request.request)).build()
        return GetResourcesWithAuthResponse.newBuilder()
            .setPayload(encrypt(response.toByteArray(), request.auth.keyId))
            .build()
    }

    /**
     * True when the SHA-256 of the device id of a signed-in account matches.
     */
    override suspend fun confirmSignin(request: ConfirmSigninRequest): ConfirmSigninResponse {
        // Each byte is printed as two lowercase hex digits, so bytes 0x0A 0xFF give "0aff". This
        // string is then compared as text with MessageDigestUtil.digestSha256 of each account's
        // device id.
        val hash = request.deviceIdHash.toByteArray().joinToString("") { "%02x".format(it) }
        // first() takes only the current account list and stops collecting; an empty list gives
        // false.
        val result = accountRepository.observeAccounts().first()
            .any { MessageDigestUtil.digestSha256(it.deviceId) == hash }
        return ConfirmSigninResponse.newBuilder().setResult(result).build()
    }

    /**
     * True when the session random was issued by GetSessionRandom and the MAC was made with the session's hmac key.
     */
    override suspend fun confirmKeys(request: ConfirmKeysRequest): ConfirmKeysResponse {
        val sessionRandom = request.sessionRandom.toByteArray()
        // validate and verifyMac report success by returning Unit, and any other return counts as
        // failure. Locking the manager keeps this check from overlapping getSessionRandom's add.
        val validated = synchronized(sessionRandomManager) {
            sessionRandomManager.validate(sessionRandom, request.sessionRandomId)
        } == Unit
        // The && skips the MAC check when the random did not validate.
        val result = validated &&
            sessionStore.verifyMac(request.keyId, sessionRandom, request.mac.toByteArray()) == Unit
        return ConfirmKeysResponse.newBuilder().setResult(result).build()
    }

    override suspend fun getNonce(request: GetNonceRequest): GetNonceResponse {
        // 32 random bytes go to the client as the nonce. The UUID string is the id the client
        // echoes back in Auth.nonceId, and elapsedRealtime records the time since boot, which is
        // not affected by wall-clock changes.
        val salt = ByteArray(RANDOM_SIZE).also { NonceManager.Nonce.random.nextBytes(it) }
        val nonce = NonceManager.Nonce(UUID.randomUUID().toString(), salt, SystemClock.elapsedRealtime())
        // Added under the same lock that verifyAuth holds while consuming.
        synchronized(nonceManager) { nonceManager.nonces.add(nonce) }
        return GetNonceResponse.newBuilder()
            .setNonceId(nonce.value)
            .setNonce(ByteString.copyFrom(salt))
            .build()
    }

    override suspend fun getSessionRandom(request: GetSessionRandomRequest): GetSessionRandomResponse {
        // Checked first, so no random is recorded for an unknown key id.
        if (!sessionStore.containsSession(request.keyId)) {
            throw StatusException(Status.UNAUTHENTICATED.withDescription("session is not found"))
        }
        val salt = ByteArray(RANDOM_SIZE).also { SessionRandomManager.SessionRandom.random.nextBytes(it) }
        val sessionRandom = SessionRandomManager.SessionRandom(UUID.randomUUID().toString(), salt, SystemClock.elapsedRealtime())
        // Encrypted before it is stored, so if encryption throws, no unusable random is left in
        // sessionRandoms.
        val payload = encrypt(salt, request.keyId)
        synchronized(sessionRandomManager) { sessionRandomManager.sessionRandoms.add(sessionRandom) }
        return GetSessionRandomResponse.newBuilder()
            .setSessionRandomId(sessionRandom.value)
            .setPayload(payload)
            .build()
    }

    /**
     * Returns the boolean of a successful Result. A failure is logged and rethrown as NOT_FOUND
     * carrying the failure's message.
     */
    private fun isNonceRequired(required: Result<Boolean>): Boolean = required.getOrElse {
        Logger.log("isNonceVerificationRequired failed. ${it.message}")
        throw StatusException(Status.NOT_FOUND.withDescription(it.message))
    }

    /**
     * Uses up the nonce, then checks the MAC over nonce + request; either failing refuses the request.
     */
    private fun verifyAuth(auth: Auth, data: ByteArray) {
        val nonce = auth.nonce.toByteArray()
        // The nonce is consumed before the MAC is checked, so it is used up even when the MAC then
        // fails, and a replay of the same nonce is refused as not found.
        val consumed = synchronized(nonceManager) { nonceManager.consume(nonce, auth.nonceId) }
        if (consumed != Unit) {
            throw StatusException(Status.UNAUTHENTICATED.withDescription("nonce is not found"))
        }
        // The MAC input is the nonce followed by the data: a 32-byte nonce and a 10-byte request
        // give 42 bytes.
        if (sessionStore.verifyMac(auth.keyId, nonce + data, auth.mac.toByteArray()) != Unit) {
            throw StatusException(Status.UNAUTHENTICATED.withDescription("hmac is not match"))
        }
    }

    private fun encrypt(data: ByteArray, keyId: String): EncryptedPayload {
        // Any result that is not EncryptedData, including null, is treated as a missing session.
        val encrypted = sessionStore.encrypt(data, keyId) as? SessionStore.EncryptedData
            ?: throw StatusException(Status.UNAUTHENTICATED.withDescription("session is not found"))
        return EncryptedPayload.newBuilder()
            .setCiphertext(ByteString.copyFrom(encrypted.ciphertext))
            .setIv(ByteString.copyFrom(encrypted.iv))
            .setTag(ByteString.copyFrom(encrypted.tag))
            .build()
    }

    /**
     * Keeps request order for the URIs that resolve and echoes each original string as the
     * resource's uri.
     */
    private suspend fun fetchResources(request: GetResourcesRequest): List<Resource> =
        request.urisList.mapNotNull { uriString ->
            val uri = Uri.parse(uriString)
            val provider = iotResourceProvidersHolder.providers[uri.authority] ?: run {
                Logger.log("resource provider is not found. uri=$uriString")
                return@mapNotNull null
            }
            // A failed read is logged and that URI is skipped; the other URIs are still served.
            provider.getResource(uri).getOrElse {
                Logger.log("getResource failed. uri=$uriString ${it.message}")
                return@mapNotNull null
            }.let { Resource.newBuilder().setUri(uriString).setData(ByteString.copyFrom(it.data)).build() }
        }

    private companion object {
        /**
         * Byte length of both the nonce and the session random.
         */
        const val RANDOM_SIZE = 32
    }
}
