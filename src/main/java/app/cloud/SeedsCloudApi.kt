/*
 * Declares the Retrofit calls the app makes to the Seeds cloud: device registration and removal,
 * device info, capabilities, attributes, push credentials and state reports, plus a status check
 * and message results sent to a caller-given URL. Every call is a suspend function, so it must run
 * in a coroutine. Most calls take the bearer string as the Authorization header and return
 * Response, which lets the caller read the HTTP code of a failure instead of catching an
 * exception. getStatus and createStatesRepo return the body type alone, so Retrofit throws
 * HttpException for any non-2xx reply.
 */
package app.cloud

import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data.CapabilityInformationList
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data.DeviceInformation
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data.DeviceInformationList
import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.data.DeviceInfosInfoForPatch
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.AttributesInformationContainer
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.CloudStatusInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.CredentialInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.IotSeedStatesInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.MessagesResultInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.PostStatesRepoResult
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.StatesOldInformation
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Seeds cloud REST API, relative to R.string.api_host. bearer is the whole Authorization value
 * ("Bearer <token>").
 *
 * Paths (the cloud stand-in serves the same):
 *   GET    <status_api_host>                               getStatus
 *   POST   devices                                         registerDevice
 *   GET    devices                                         listGroups
 *   PATCH  devices/{deviceId}                              updateDeviceInfo (device_infos)
 *   DELETE devices/{deviceId}                              unregisterDevice
 *   GET    devices/{deviceId}/capabilities                 getCapabilities
 *   PUT    devices/{deviceId}/capabilities                 updateCapabilities
 *   PUT    devices/{deviceId}/attributes                   updateAttributes
 *   PUT    devices/{deviceId}/credentials/{credentialKey}  registerCredentials
 *   PUT    devices/{deviceId}/states_info                  updateStatesInfo
 *   POST   devices/{deviceId}/states                       sendStatesOld
 *   POST   states                                          createStatesRepo
 *   POST   <endpoint>/messages/{messageId}/result          sendMessagesResult (full URL)
 */
interface SeedsCloudApi {
    @GET
    suspend fun getStatus(@Url url: String): CloudStatusInformation

    @POST("devices")
    suspend fun registerDevice(
        @Header("Authorization") bearer: String,
        @Body deviceInformation: DeviceInformation,
    ): Response<DeviceInformation>

    @GET("devices")
    suspend fun listGroups(@Header("Authorization") bearer: String): Response<DeviceInformationList>

    @PATCH("devices/{deviceId}")
    suspend fun updateDeviceInfo(
        @Header("Authorization") bearer: String,
        @Path("deviceId") deviceId: String,
        @Body body: DeviceInfosInfoForPatch,
    ): Response<DeviceInfosInfoForPatch>

    /**
     * Response<Unit> discards any reply body, so success is read from the status code alone.
     */
    @DELETE("devices/{deviceId}")
    suspend fun unregisterDevice(
        @Header("Authorization") bearer: String,
        @Path("deviceId") deviceId: String,
    ): Response<Unit>

    @GET("devices/{deviceId}/capabilities")
    suspend fun getCapabilities(
        @Header("Authorization") bearer: String,
        @Path("deviceId") deviceId: String,
    ): Response<CapabilityInformationList>

    @PUT("devices/{deviceId}/capabilities")
    suspend fun updateCapabilities(
        @Header("Authorization") bearer: String,
        @Path("deviceId") deviceId: String,
        @Body body: CapabilityInformationList,
    ): Response<CapabilityInformationList>

    @PUT("devices/{deviceId}/attributes")
    suspend fun updateAttributes(
        @Header("Authorization") bearer: String,
        @Path("deviceId") deviceId: String,
        @Body body: AttributesInformationContainer,
    ): Response<AttributesInformationContainer>

    /**
     * credentialKey picks the credential slot in the path, while the body is always an FcmToken,
     * and the server's echo comes back as the same type.
     */
    @PUT("devices/{deviceId}/credentials/{credentialKey}")
    suspend fun registerCredentials(
        @Header("Authorization") bearer: String,
        @Path("deviceId") deviceId: String,
        @Path("credentialKey") credentialKey: String,
        @Body body: CredentialInformation.FcmToken,
    ): Response<CredentialInformation.FcmToken>

    @PUT("devices/{deviceId}/states_info")
    suspend fun updateStatesInfo(
        @Header("Authorization") bearer: String,
        @Path("deviceId") deviceId: String,
        @Body body: IotSeedStatesInformation,
    ): Response<Unit>

    @POST("devices/{deviceId}/states")
    suspend fun sendStatesOld(
        @Header("Authorization") bearer: String,
        @Path("deviceId") deviceId: String,
        @Body body: StatesOldInformation,
    ): Response<Unit>

    /**
     * Sends no Authorization header and no body, and yields the parsed reply directly, so a failed
     * request surfaces as an exception.
     */
    @POST("states")
    suspend fun createStatesRepo(): PostStatesRepoResult

    /**
     * url is taken whole, so the caller builds the endpoint and message id into it; the parameter
     * order does not matter to Retrofit because each parameter is matched by its annotation.
     */
    @POST
    suspend fun sendMessagesResult(
        @Header("Authorization") bearer: String,
        @Body result: MessagesResultInformation,
        @Url url: String,
    ): Response<MessagesResultInformation>
}
