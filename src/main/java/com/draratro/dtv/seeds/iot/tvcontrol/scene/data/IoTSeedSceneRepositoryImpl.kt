/*
 * Wraps a scene web service behind the VoiceAssistantRepository interface, converting between the
 * scenemodel types and JSON request and response types. Each public method hands a lambda to
 * executeApiWrapper.executeWithRetry together with the account, and the lambda gets back an
 * account and a token that it passes as authorization. Any throwable from that call is caught and
 * returned as DataResult.Failure. A Success has its data mapped into model objects. The Retrofit
 * service is built lazily and cached in a field, so calls should reach it through getService
 * rather than the field.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.scene.data

import app.account.Account as Account2
import android.content.Context
import app.cloud.HeaderInterceptor
import app.cloud.JsonBodyInterceptor
import com.squareup.moshi.Moshi
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroupFactoryBuilder
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.PostAdapter
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.SetAnyAdapter
import com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json.SceneCommandsInformation
import com.draratro.dtv.seeds.iot.tvcontrol.scene.data.json.SceneInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.ExecuteApiWrapper
import common.DataResult
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import scenemodel.PresetScene
import scenemodel.Scene
import scenemodel.SceneCategory
import service.SceneApi
import app.data.service.VoiceAssistantRepository
import logging.Logger
import java.util.concurrent.TimeUnit

class IoTSeedSceneRepositoryImpl(
    private val context: Context,
    private val messageCommandGroupFactoryBuilder: MessageCommandGroupFactoryBuilder,
    private val executeApiWrapper: ExecuteApiWrapper
) : VoiceAssistantRepository {

    /**
     * Null until the first getService call, then reused by every later request made through this
     * instance.
     */
    private var service: SceneApi? = null

    // Builds the Retrofit service on first use and caches it for later calls.
    private suspend fun getService(): SceneApi {
        if (service == null) {
            // The converter uses this Moshi instance for both request bodies and responses, so it
            // needs the adapters from the command group factory and the two message adapters to
            // handle the command types.
            val moshi = Moshi.Builder()
                .add(messageCommandGroupFactoryBuilder.build())
                .add(PostAdapter)
                .add(SetAnyAdapter)
                .build()

            // The base URL comes from a string resource, and connect and read timeouts are 120
            // seconds each. Application interceptors run in the order they are added: JSON body,
            // header with argument 1, header with argument 0, then logging. Because the logger is
            // added last, it sees the request after the others have changed it. BASIC level logs
            // only the request and response lines, not headers or bodies.
            val retrofit = Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_host))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(
                    OkHttpClient.Builder()
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .readTimeout(120, TimeUnit.SECONDS)
                        .addInterceptor(JsonBodyInterceptor())
                        .addInterceptor(HeaderInterceptor(context, 1))
                        .addInterceptor(HeaderInterceptor(context, 0))
                        .addInterceptor(HttpLoggingInterceptor { Logger.log(it) }
                            .apply { level = HttpLoggingInterceptor.Level.BASIC })
                        .build()
                )
                .build()

            service = retrofit.create<SceneApi>(SceneApi::class.java)
        }
        // Not null here, since the branch above assigns it whenever it was null.
        return service!!
    }

    /**
     * Fetches the preset scenes for sceneId, using the device id of the account the wrapper
     * supplies. Each payload becomes a PresetScene, and its commands are converted with toPayload.
     */
    override suspend fun getDevices(account: Account2, sceneId: String): DataResult<List<PresetScene>> {
        // The try covers the whole wrapper call, so an exception thrown while building the service
        // also ends up as a Failure instead of propagating.
        val result = try {
            executeApiWrapper.executeWithRetry(account) { acc, token ->
                getService().getPresetSceneCommands(
                    authorization = token,
                    acc.deviceId,
                    sceneId = sceneId
                )
            }
        } catch (throwable: Throwable) {
            DataResult.Failure(throwable)
        }
        // A Failure is rebuilt here so that its type parameter becomes List<PresetScene>, and the
        // throwable is kept unchanged.
        return when (result) {
            is DataResult.Success -> DataResult.Success(result.data.presetSceneCommands.map { payload ->
                PresetScene(
                    roomType = payload.roomType,
                    sceneName = payload.sceneName,
                    presetSceneId = payload.presetSceneId,
                    commands = payload.sceneCommands.map { it.toPayload() }
                )
            })

            is DataResult.Failure -> DataResult.Failure(result.throwable)
        }
    }

    /**
     * Calls deleteSceneCommands for sceneId and the wrapper's account device. The wrapper's result
     * is returned as is, without mapping.
     */
    override suspend fun getDevice(account: Account2, sceneId: String): DataResult<Unit> = try {
        executeApiWrapper.executeWithRetry(account) { acc, token ->
            getService().deleteSceneCommands(
                authorization = token,
                sceneId = sceneId,
                deviceId = acc.deviceId
            )
        }
    } catch (throwable: Throwable) {
        DataResult.Failure(throwable)
    }

    /**
     * The device id sent here comes from information, not from the account the wrapper passes in.
     * The response is mapped to a SceneCategory with toPayload.
     */
    override suspend fun updateDevice(
        account: Account2,
        sceneId: String,
        information: SceneCategory
    ): DataResult<SceneCategory> {
        val result = try {
            executeApiWrapper.executeWithRetry(account) { acc, token ->
                getService().setSceneCommands(
                    token,
                    sceneId,
                    SceneCommandsInformation(
                        deviceId = information.deviceId,
                        commands = information.commands
                    )
                )
            }
        } catch (throwable: Throwable) {
            DataResult.Failure(throwable)
        }
        return when (result) {
            is DataResult.Success -> DataResult.Success(result.data.toPayload())
            is DataResult.Failure -> DataResult.Failure(result.throwable)
        }
    }

    /**
     * Sends the whole scene, converting each of its scene commands to a SceneCommandsInformation.
     * The saved scene is read back from the response with toSceneModel.
     */
    override suspend fun updateSetting(account: Account2, scene: Scene): DataResult<Scene> {
        val result = try {
            executeApiWrapper.executeWithRetry(account) { acc, token ->
                getService().setScene(
                    token, SceneInformation(
                        sceneId = scene.sceneId,
                        sceneName = scene.sceneName,
                        presetSceneId = scene.presetSceneId,
                        sceneCommands = scene.sceneCommands.map {
                            SceneCommandsInformation(
                                deviceId = it.deviceId,
                                it.commands
                            )
                        }
                    )
                )
            }
        } catch (throwable: Throwable) {
            DataResult.Failure(throwable)
        }
        return when (result) {
            is DataResult.Success -> DataResult.Success(result.data.toSceneModel())
            is DataResult.Failure -> DataResult.Failure(result.throwable)
        }
    }

    /**
     * Lists every scene for the token and maps each one to a Scene, so an empty scenes list gives
     * an empty Success.
     */
    override suspend fun getSettings(account: Account2): DataResult<List<Scene>> {
        val result = try {
            executeApiWrapper.executeWithRetry(account) { acc, token ->
                getService().getSceneList(token)
            }
        } catch (throwable: Throwable) {
            DataResult.Failure(throwable)
        }
        return when (result) {
            is DataResult.Success -> DataResult.Success(result.data.scenes.map { it.toSceneModel() })
            is DataResult.Failure -> DataResult.Failure(result.throwable)
        }
    }

}
