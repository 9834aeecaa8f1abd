/*
 * Reports TV capability states to a cloud service and keeps the states id, token and region it
 * gets back in SharedPreferences. buildStates asks the cloud to create a states repo through
 * postStates, saves the three values and returns only the id and region. registerDevice sends the
 * id and region for one account's device and saves all three values only when that call succeeds.
 * reportStates sends the given states once per account that has a non-empty device id. Exceptions
 * from the network calls are caught and returned as DataResult.Failure.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.statereport

import android.content.SharedPreferences
import app.account.Account as Account2
import app.account.AccountRepository
import app.cloud.SeedsCloudApi
import common.DataResult
import common.FeatureFlagProvider
import app.statereport.CapabilityState
import app.statereport.StateReporter
import com.draratro.dtv.seeds.iot.tvcontrol.common.PhantomString
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.ExecuteApiWrapper
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.IotSeedStatesInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.PostStatesRepoResult
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.StateInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.StatesOldInformation
import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first

class IotSeedStatesRepositoryImpl(
    private val pref: SharedPreferences,
    private val seedsCloudApi: SeedsCloudApi,
    private val executeApiWrapper: ExecuteApiWrapper,
    private val authenticationRepository: AccountRepository,
    private val featureFlagProvider: FeatureFlagProvider
): StateReporter {

    override suspend fun postStates(): DataResult<PostStatesRepoResult> {
        // Any exception thrown by createStatesRepo becomes a Failure, and a returned repo result
        // becomes a Success.
        return runCatching { seedsCloudApi.createStatesRepo() }
            .fold({ DataResult.Success(it) }, { DataResult.Failure(it) })
    }

    override suspend fun buildStates(): DataResult<IotSeedStatesInformation> {
        return when (val result = postStates()) {
            is DataResult.Success -> {
                // These are the same keys registerDevice writes, so whichever call saves last
                // decides the stored values; apply writes to disk in the background.
                pref.edit()
                    .putString("states_id", result.data.statesId)
                    .putString("states_token", result.data.statesToken)
                    .putString("states_region", result.data.statesRegion)
                    .apply()
                // The token is stored in preferences but is not part of the returned information.
                DataResult.Success(IotSeedStatesInformation(result.data.statesId, result.data.statesRegion))
            }
            is DataResult.Failure -> DataResult.Failure(result.throwable)
        }
    }

    override suspend fun reportStates(states: List<CapabilityState>?): DataResult<Unit> {
        return sendStatesOldApi(states)
    }

    override fun isReady(): Boolean? {
        return false
    }

    override suspend fun registerDevice(
        account: Account2,
        statesId: String,
        statesToken: String,
        statesRegion: String,
    ): DataResult<Unit> {
        // An exception thrown by executeWithRetry is turned into a Failure here, so the when below
        // only handles DataResult values.
        val registerResult = runCatching {
            executeApiWrapper.executeWithRetry(account) { _, sonyToken ->
                seedsCloudApi.updateStatesInfo("Bearer $sonyToken", account.deviceId, IotSeedStatesInformation(statesId, statesRegion))
            }
        }.getOrElse { DataResult.Failure(it) }
        // Preferences change only on Success; after a Failure the previously stored id, token and
        // region stay as they were.
        return when (registerResult) {
            is DataResult.Success -> {
                // Store the current states id to preferences
                pref.edit()
                    .putString("states_id", PhantomString<Any>(statesId).value)
                    .apply()

                // Store the current states token to preferences
                saveStatesToken(PhantomString(statesToken))

                // Store the current states region to preferences
                pref.edit()
                    .putString("states_region", PhantomString<Any>(statesRegion).value)
                    .apply()
                DataResult.Success(Unit)
            }
            is DataResult.Failure -> registerResult
        }
    }

    private fun saveStatesToken(token: PhantomString<Any>) {
        pref.edit()
            .putString("states_token", token.value)
            .apply()
    }

    private suspend fun sendStatesOldApi(states: List<CapabilityState>?): DataResult<Unit> {

        // Keeps only the last failure. One failing account makes the whole result a Failure even
        // when every other account succeeded.
        var atLeastOneFailure: DataResult.Failure<Unit>? = null

        //todo: probably business logic
        authenticationRepository.observeAccounts()
            .first()
            .filter { account -> account.deviceId.isNotEmpty() }
            .forEach { account ->
                val result = runCatching {
                    // The timestamp is taken inside the lambda, so each send gets its own instant
                    // in ISO_INSTANT form (UTC with a trailing Z). A null states list is sent as
                    // null states.
                    executeApiWrapper.executeWithRetry(account) { apiAccount, sonyToken ->
                        // Todo: how to measure in what format do we need to send states to backend
                        val statesOld = StatesOldInformation(
                            timestamp = DateTimeFormatter.ISO_INSTANT.format(Instant.now()),
                            states =       states
                                ?.map { StateInformation(it.name, it.value) }
                        )
                        // The device id comes from the account the wrapper passes in, not from the
                        // loop variable.
                        seedsCloudApi.sendStatesOld("Bearer $sonyToken", apiAccount.deviceId, statesOld)
                    }

                }.getOrElse { DataResult.Failure(it) }



                if (result is DataResult.Failure) {
                    atLeastOneFailure = result
                }
            }
        // With no accounts, or none with a device id, nothing is sent and Success is returned.
        return atLeastOneFailure ?: DataResult.Success(Unit)
    }

}
