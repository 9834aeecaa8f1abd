/*
 * Retrofit declarations for the scene calls. Each call suspends and returns the raw Response, so
 * callers check the status and body themselves. Each passes the caller's Authorization header
 * unchanged.
 */
package service

import com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json.PresetSceneInformationList
import com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json.SceneCommandsInformation
import com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json.SceneInformation
import com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json.SceneInformationList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Seeds cloud scene API, relative to R.string.api_host.
 *
 * Paths (the cloud stand-in serves the same):
 *   GET    preset_scene_commands?deviceId=&sceneId=   getPresetSceneCommands
 *   GET    scenes                                     getSceneList
 *   PUT    scenes                                     setScene
 *   PUT    scenes/{sceneId}/commands                  setSceneCommands
 *   DELETE scenes/{sceneId}/commands/{deviceId}       deleteSceneCommands
 */
internal interface SceneApi {
    /**
     * Both ids travel as query parameters, not as path segments.
     */
    @GET("preset_scene_commands")
    suspend fun getPresetSceneCommands(
        @Header("Authorization") authorization: String,
        @Query("deviceId") deviceId: String,
        @Query("sceneId") sceneId: String,
    ): Response<PresetSceneInformationList>

    @GET("scenes")
    suspend fun getSceneList(@Header("Authorization") authorization: String): Response<SceneInformationList>

    /**
     * The request and the parsed response body are both SceneInformation.
     */
    @PUT("scenes")
    suspend fun setScene(
        @Header("Authorization") authorization: String,
        @Body scene: SceneInformation,
    ): Response<SceneInformation>

    /**
     * Retrofit places sceneId into the path URL-encoded.
     */
    @PUT("scenes/{sceneId}/commands")
    suspend fun setSceneCommands(
        @Header("Authorization") authorization: String,
        @Path("sceneId") sceneId: String,
        @Body commands: SceneCommandsInformation,
    ): Response<SceneCommandsInformation>

    /**
     * With Response<Unit> the body is discarded, and success is read only from the status.
     */
    @DELETE("scenes/{sceneId}/commands/{deviceId}")
    suspend fun deleteSceneCommands(
        @Header("Authorization") authorization: String,
        @Path("sceneId") sceneId: String,
        @Path("deviceId") deviceId: String,
    ): Response<Unit>
}
