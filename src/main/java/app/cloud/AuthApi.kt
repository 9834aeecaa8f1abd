package app.cloud

import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.AccountInfoInformation
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * Seeds sign-in service, relative to R.string.auth_host.
 *
 * Paths (the cloud stand-in serves the same):
 *   GET account    getAccountInfo
 */
interface AuthApi {
    @GET("account")
    suspend fun getAccountInfo(@Header("Authorization") bearer: String): Response<AccountInfoInformation>
}
