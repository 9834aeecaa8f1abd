/*
 * Handles a push message's data map in stages: it checks that type, body and device_id are
 * present, that the type is session_key, and that an account with that device id exists. It then
 * parses the body as SessionKeysBody JSON with Moshi and stores the keys as a new session. Any
 * failed check logs a message and drops the push.
 */
package com.draratro.dtv.seeds.iot.hec.grpc.secure

import app.account.AccountRepository
import com.squareup.moshi.Moshi
import com.draratro.dtv.seeds.iot.hec.grpc.secure.data.json.SessionKeysBody
import kotlinx.coroutines.flow.first
import logging.Logger
import session.SessionStore
import app.session.SessionKeys

class SessionKeysProcessor(
    private val sessionManager: SessionStore,
    private val authenticationRepository: AccountRepository,
) {
    suspend fun processFcmMessage(data: Map<String, String>) {
        val type = data[PARAM_TYPE]
        val body = data[PARAM_BODY]
        val deviceId = data[PARAM_DEVICE_ID]

        if (type == null || body == null || deviceId == null) {
            Logger.warn("Missing required parameters in message.")
            return
        }

        if (type != TYPE_SESSION_KEY) {
            Logger.debug("unsupported message type. type=$type")
            return
        }

        // Takes only the first emitted account list, and drops the message unless one account's
        // deviceId matches.
        if (authenticationRepository.observeAccounts().first().find { it.deviceId == deviceId } == null) {
            Logger.warn("account is not found.")
            return
        }

        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(SessionKeysBody::class.java)
        runCatching {
            adapter.fromJson(body)
        }.onFailure {
            Logger.error(it)
            Logger.warn("Failed to parse message.")
        }.onSuccess { sessionKeys ->
            val keyId = sessionKeys?.keyId
            val sessionKey = sessionKeys?.sessionKey
            val hmacKey = sessionKeys?.hmacKey
            val expiresIn = sessionKeys?.expiresIn
            // fromJson can return null and fields may be absent, so all four are required; because
            // onSuccess is inline, this return leaves processFcmMessage.
            if (keyId == null || sessionKey == null || hmacKey == null || expiresIn == null) {
                Logger.warn("Missing required parameters in body.")
                return
            }

            sessionManager.createSession(SessionKeys(deviceId, keyId, sessionKey, hmacKey, expiresIn))
        }
    }

    companion object {
        private const val PARAM_TYPE = "type"
        private const val PARAM_BODY = "body"
        private const val PARAM_DEVICE_ID = "device_id"

        private const val TYPE_SESSION_KEY = "session_key"
    }
}
