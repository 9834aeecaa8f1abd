/*
 * Runs a caller-supplied suspend request with an account token and retries it depending on the
 * response. executeWithRetry fetches a token, calls func, reads the JSON error body through
 * parseError, and then picks one of three outcomes from the status and error code: refresh the
 * token and retry at once, back off and retry, or stop. refreshAuthToken runs under a
 * companion-level Mutex shared by all instances, so concurrent refreshes are serialized.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud

import app.account.Account
import app.account.AccountRepository
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.Error
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.ResponseBody
import com.squareup.moshi.Moshi
import kotlin.math.pow
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import common.DataResult
import retrofit2.Response

class ExecuteApiWrapper(
    private val authenticationRepository: AccountRepository
) {
    companion object {
        /**
         * Caps the total number of func calls, the first call included, at four.
         */
        private const val MAX_RETRIES = 4
        private const val FIRST_RETRY_DELAY = 1000L
        private val mutex = Mutex()

        // Exponential backoff with random jitter
        private fun retryDelay(count: Int): Long = (FIRST_RETRY_DELAY * 2.0.pow(count) * Math.random()).toLong()
    }

    suspend fun <T : Any?> executeWithRetry(account: Account, func: suspend (Account, String) -> Response<T>): DataResult<T> {
        val initialTokenResult = authenticationRepository.fetchToken(account)
        if (initialTokenResult is DataResult.Failure) return DataResult.Failure(initialTokenResult.throwable)
        @Suppress("UNCHECKED_CAST")
        var token = (initialTokenResult as DataResult.Success<String>).data
        lateinit var response: Response<T>
        var error: Error? = null
        // Zero, so the first call is not delayed.
        var delay = 0L
        var tryCount = 0
        while (tryCount < MAX_RETRIES) {
            delay(delay)
            response = func(account, token)
            error = parseError(response)
            error?.let { Logger.debug("request error. code: ${it.code} message: ${it.message}") }
            // Yields the next delay. Null breaks the loop, and the response just received becomes
            // the result.
            delay = when (response.code()) {
                401 -> {
                    if (error?.code == "tokenExpired") {
                        when (val result = refreshAuthToken(account, token)) {
                            is DataResult.Success -> {
                                token = result.data
                            }

                            is DataResult.Failure -> {
                                return DataResult.Failure(result.throwable)
                            }
                        }
                        // Retries at once with the refreshed token. This still uses one of the
                        // MAX_RETRIES attempts.
                        0L
                    } else {
                        null
                    }
                }

                502, 504 -> {
                    retryDelay(tryCount)
                }

                503 -> {
                    if (error?.code == "serviceUnavailable") {
                        retryDelay(tryCount)
                    } else {
                        null
                    }
                }

                else -> {

                    null
                }
            } ?: break

            // If every attempt is retryable, the loop ends after the fourth, and the last response
            // is reported as a failure.
            tryCount++
        }

        val res = response
        val body = response.body()
        // Success needs both a 2xx status and a non-null body.
        return if (res.isSuccessful && body != null) {
            DataResult.Success(body!!)
        } else {
            DataResult.Failure(Throwable("request error. statusCode=${res.code()} errorCode=${error?.code} errorMessage=${error?.message}"))
        }
    }

    suspend fun refreshAuthToken(account: Account, olderToken: String): DataResult<String> {
        mutex.withLock {
            val tokenResult = authenticationRepository.fetchToken(account)
            if (tokenResult is DataResult.Failure) return tokenResult
            val token = (tokenResult as DataResult.Success).data
            // A token that differs from the rejected one means another caller already refreshed
            // it, so it is returned without invalidating.
            return if (olderToken != token) {
                DataResult.Success(token)
            } else {
                // The result of the second fetch is returned as it is, failure included.
                authenticationRepository.invalidateAuthToken(account)
                authenticationRepository.fetchToken(account)
            }
        }
    }

    private fun parseError(response: Response<*>): Error? {
        // A response with no error body yields no Error.
        val errorBody = response.errorBody() ?: return null
        val adapter = Moshi.Builder().build().adapter(ResponseBody::class.java)
        return kotlin.runCatching {
            // Reading the body consumes it, so each response can be parsed only once.
            val content = errorBody.string()
            adapter.fromJson(content)
        }.onFailure {
            Logger.warn("failed to parse response: $it")
            Logger.error(it, "details")
        }.getOrNull()?.error
    }
}
