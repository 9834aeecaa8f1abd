/*
 * Builds a Retrofit client for the auth host once, at construction, and uses it to refresh an
 * account's token. refreshToken passes the account to the retry wrapper, which supplies an access
 * token; the token is sent as a bearer header to fetch account info. The reply is reduced to an
 * AccountInfo, and any thrown error becomes a DataResult.Failure.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.seedscloud

import app.account.Account as Account2
import app.account.AccountInfo
import android.content.Context
import android.util.Log
import app.cloud.AuthApi
import app.cloud.CloudTokenService
import app.cloud.HeaderInterceptor
import com.draratro.dtv.seeds.iot.R
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import common.DataResult
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Service to handle Seeds Cloud associated tasks.
 */
class AuthSeedRepositoryImpl(context: Context, private val apiWrapper: ExecuteApiWrapper) :
    CloudTokenService {

    private val authApi: AuthApi

    init {
        val moshi = Moshi.Builder().build()
        val retrofit = Retrofit.Builder()
            .baseUrl(context.getString(R.string.auth_host))
            .addConverterFactory(MoshiConverterFactory.create(moshi))

        // Connect and read each wait up to 120 seconds before failing.
        val httpClient = OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor(context, 1))
            .addInterceptor(HeaderInterceptor(context, 0))

        val logging = HttpLoggingInterceptor { message -> Log.d("AuthSeedRepository", message) }
        logging.level = HttpLoggingInterceptor.Level.BASIC
        // BASIC level logs request and response lines only; the Authorization header carries the
        // bearer token and is masked at any level.
        logging.redactHeader("Authorization")
        // Logging is added after both header interceptors, so the log shows requests with those
        // headers already added.
        httpClient.addInterceptor(logging)

        // The client must be attached before build() at the next step, or Retrofit would not use
        // these timeouts and interceptors.
        retrofit.client(httpClient.build())

        authApi = retrofit.build().create(AuthApi::class.java)
    }

    override suspend fun refreshToken(account: Account2): DataResult<AccountInfo> {
        // Wrapping the call means the caller gets a DataResult even when executeWithRetry throws.
        val result = runCatching {
            apiWrapper.executeWithRetry(account) { _, accessToken ->
                return@executeWithRetry authApi.getAccountInfo("Bearer $accessToken")
            }
        }.getOrElse { DataResult.Failure(it) }
        // Only id, email and name are carried into AccountInfo; a failure keeps the original
        // throwable.
        return when (result) {
            is DataResult.Success -> DataResult.Success(
                AccountInfo(
                    result.data.id,
                    result.data.email,
                    result.data.name,
                )
            )
            is DataResult.Failure -> DataResult.Failure(result.throwable)
        }
    }

}
