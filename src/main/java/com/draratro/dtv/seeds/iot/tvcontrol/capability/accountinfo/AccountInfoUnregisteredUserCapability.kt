/*
 * Removes a stored account picked by a remote SET command whose string value must match the
 * MessageDigestUtil.digestSha256 digest of that account's public user id. execute unwraps the
 * payload to a string and takes the current account list once from the repository's flow. It then
 * refreshes each account's token through the cloud service in order and stops at the first account
 * whose returned id digests to that string. That account is removed and the caller's own value is
 * echoed back. Reading state is refused with NOT_SUPPORTED, and the capability always reports
 * itself available with no toggle status.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.accountinfo

import app.account.AccountRepository
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import app.cloud.CloudTokenService
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType
import com.draratro.dtv.seeds.iot.tvcontrol.common.MessageDigestUtil
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import app.tvcontrol.result.NotificationSource
import kotlinx.coroutines.flow.first
import logging.Logger
import common.DataResult

class AccountInfoUnregisteredUserCapability(
    private val authenticationRepository: AccountRepository,
    private val authSeedRepository: CloudTokenService
) : RemoteCapability.MarkerCapability {

    override val name: CapabilityName = CapabilityName.ACCOUNT_INFO_UNREGISTERED_USER

    override val request: RemoteSource = UnregisteredUserCommandSet()

    override val securityState: SecurityState = UnregisteredUserSecurityPolicy()

    override suspend fun isAvailable(): Boolean {
        return true
    }

    override suspend fun fetchState(): Any {
        return ErrorFailure(ErrorType.NOT_SUPPORTED)
    }

    override suspend fun sendCommand(): Any {
        return NotificationSource.None
    }

    /**
     * A token refresh failure or a missing id ends the whole call at once. firstOrNull is inline,
     * so a return inside its lambda leaves execute itself, and the accounts after the failing one
     * are never checked.
     */
    override suspend fun execute(payload: Payload): Outcome.Command2 {
        if (payload !is Payload.TypedPayload.AnyPayload) {
            Logger.error("request is not supported. command=$payload")
            return Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)
        }
        val commandValue = payload.valueHolder
        if (commandValue !is TypedValue.ObjectValue.StringValue) {
            return Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)
        }
        val value = commandValue.value

        // The requested value is the hashed id of the account to pick.
        val targetAccount = authenticationRepository.observeAccounts().first().firstOrNull { account ->
            when (val result = authSeedRepository.refreshToken(account)) {
                is DataResult.Success -> {
                    // A refresh result without an id stops the search with INTERNAL_ERROR instead
                    // of skipping that account.
                    val publicUserId = result.data.id ?: run {
                        Logger.error("account doesn't have the required data.")
                        return Outcome.Command2.CommandFailure(ErrorType.INTERNAL_ERROR)
                    }
                    // Example: if the value equals the digest of the second account's id, the
                    // first account is refreshed and compared, the second one matches, and no
                    // third account is refreshed.
                    value == MessageDigestUtil.digestSha256(publicUserId)
                }
                is DataResult.Failure -> {
                    Logger.error("getAccountInfo is failed.")
                    return Outcome.Command2.CommandFailure(ErrorType.INTERNAL_ERROR)
                }
            }
        } ?: run {
            // Reached when the list is empty or no digest matched, so an empty account list also
            // gives INVALID_VALUE.
            Logger.warn("target account is not found.")
            return Outcome.Command2.CommandFailure(ErrorType.INVALID_VALUE)
        }
        // The predicate selects entries equal to the matched account object, not entries with the
        // same id.
        authenticationRepository.removeAccount { it == targetAccount }
        // The success result carries the caller's own hashed value, not any account data.
        return Outcome.Command2.CommandSuccess(payload.valueHolder)
    }

    override val status: Toggle? get() {
        return null
    }

    /**
     * The set holds only SET, the one command this capability accepts.
     */
    class UnregisteredUserCommandSet : RemoteSource {
        override fun fetch() = setOf(CommandName.SET)
    }

    /**
     * isRequired and isAllowed both return false, and both the request type and the privacy type
     * are NONCE.
     */
    class UnregisteredUserSecurityPolicy : SecurityState {
        override fun isRequired(): Boolean? {
            return false
        }

        override fun getRequestType(): SecurityRequestType {
            return SecurityRequestType.NONCE
        }

        override fun isAllowed(): Boolean? {
            return false
        }

        override fun getPrivacyType(): SecurityRequestType {
            return SecurityRequestType.NONCE
        }
    }
}
