/*
 * Reports every stored account to a remote state query as a JSON list of hashed user ids and
 * names. fetchState reads the account list once from the repository's flow and refreshes each
 * account's token through the cloud service. For each account it digests the returned id and pairs
 * it with the returned name. The result is serialized through the Moshi adapter for Users into a
 * JSONObject. Commands are refused with NOT_SUPPORTED and no command names are advertised, so the
 * list is read-only.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.capability.accountinfo

import app.account.AccountRepository
import app.tvcontrol.result.Outcome
import app.tvcontrol.result.ErrorFailure
import app.tvcontrol.result.Payload
import app.tvcontrol.result.RemoteCapability
import app.tvcontrol.result.RemoteSource
import app.tvcontrol.result.SecurityState
import app.tvcontrol.result.StructuredSuccess
import app.tvcontrol.result.Toggle
import app.tvcontrol.result.TypedValue
import app.cloud.CloudTokenService
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.SecurityRequestType
import com.draratro.dtv.seeds.iot.tvcontrol.common.MessageDigestUtil
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import app.tvcontrol.result.NotificationSource
import kotlinx.coroutines.flow.first
import logging.Logger
import org.json.JSONObject
import common.DataResult

class AccountInfoUserListCapability(
    private val authenticationRepository: AccountRepository,
    private val authSeedRepository: CloudTokenService
) : RemoteCapability.MarkerCapability {

    override val name: CapabilityName = CapabilityName.ACCOUNT_INFO_USER_LIST

    override val request: RemoteSource = UserListCommandSet()

    override val securityState: SecurityState = UserListSecurityPolicy()

    override suspend fun isAvailable(): Boolean {
        return true
    }

    /**
     * If any one account fails to refresh or lacks an id or name, the whole call returns
     * INTERNAL_ERROR. map is inline, so the return leaves fetchState and no partial list is sent.
     */
    override suspend fun fetchState(): Any {
        val users = authenticationRepository.observeAccounts().first().map { account ->
            when (val result = authSeedRepository.refreshToken(account)) {
                is DataResult.Success -> {
                    val tokens = result.data
                    val publicUserId = tokens.id
                    val publicUserName = tokens.name
                    if (publicUserId == null || publicUserName == null) {
                        Logger.error("account doesn't have the required data.")
                        return ErrorFailure(ErrorType.INTERNAL_ERROR)
                    }
                    // Only the digest of the id goes into the output; the raw public id is not
                    // included.
                    User(
                        userId = MessageDigestUtil.digestSha256(publicUserId),
                        name = publicUserName
                    )
                }
                is DataResult.Failure -> {
                    Logger.error("getAccountInfo is failed.")
                    return ErrorFailure(ErrorType.INTERNAL_ERROR)
                }
            }
        }
        // Example: two accounts give
        // {"value":[{"user_id":digest1,"name":"A"},{"user_id":digest2,"name":"B"}]}, and no
        // accounts give {"value":[]}.
        return StructuredSuccess(TypedValue.ObjectValue.JsonObjectValue(JSONObject(usersAdapter.toJson(Users(users)))))
    }

    override suspend fun sendCommand(): Any {
        return NotificationSource.None
    }

    override suspend fun execute(payload: Payload): Outcome.Command2 {
        return Outcome.Command2.CommandFailure(ErrorType.NOT_SUPPORTED)
    }

    override val status: Toggle? get() {
        return null
    }

    private val usersAdapter: JsonAdapter<Users> = Moshi.Builder().build().adapter(Users::class.java)

    /**
     * Wraps the list under a single "value" key, which is the top-level shape of the fetched
     * state.
     */
    @JsonClass(generateAdapter = true)
    data class Users(
        val value: List<User>
    )

    /**
     * user_id holds the digest, not the raw id. Both fields are non-null, so a missing or null
     * value is rejected when reading.
     */
    @JsonClass(generateAdapter = true)
    data class User(
        @Json(name = "user_id") val userId: String,
        val name: String
    )

    /**
     * The set is empty, so no command is offered, which matches execute always refusing.
     */
    class UserListCommandSet : RemoteSource {
        override fun fetch(): Set<CommandName> {
            return emptySet()
        }
    }

    /**
     * Unlike the unregister policy, isAllowed returns true here. isRequired stays false and both
     * types are NONCE.
     */
    class UserListSecurityPolicy : SecurityState {
        override fun isRequired(): Boolean? {
            return false
        }

        override fun getRequestType(): SecurityRequestType {
            return SecurityRequestType.NONCE
        }

        override fun isAllowed(): Boolean? {
            return true
        }

        override fun getPrivacyType(): SecurityRequestType {
            return SecurityRequestType.NONCE
        }
    }
}
