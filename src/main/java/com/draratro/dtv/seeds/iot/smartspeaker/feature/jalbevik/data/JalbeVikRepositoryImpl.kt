/*
 * Loads the dialog's display data. fetchContent downloads a resource directory through dataLoader,
 * reads the plugin- and IP-specific JSON file inside it, and parses it into content paired with
 * that directory Uri. Every failure comes back as DataResult.Failure. A SharedPreferences flag,
 * written by release and read by isSupported, records whether the dialog was confirmed.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.data

import android.content.SharedPreferences
import androidx.core.net.toFile
import app.jalbevik.JalbeVikRepository
import app.jalbevik.JalbeVikRepository.FetchJalbeVikResult
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import common.DataLoaderRepository
import common.DataResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class JalbeVikRepositoryImpl(
    private val preferences: SharedPreferences,
    private val dataLoader: DataLoaderRepository,
) : JalbeVikRepository {
    // 未知のCapabilityNameはnullとして読み込む
    private val informationAdapter = Moshi.Builder()
        .add(
            CapabilityName::class.java,
            EnumJsonAdapter.create(CapabilityName::class.java).withUnknownFallback(null)
        )
        .build()
        .adapter(JalbeVikInformation::class.java)

    /**
     * Only delegates to dataLoader.terminate() and keeps no state of its own.
     */
    override suspend fun loadJalbeVik() {
        dataLoader.terminate()
    }

    override suspend fun fetchContent(
        pluginType: PluginType,
        ipAddress: String
    ): DataResult<FetchJalbeVikResult> {
        // Runs on the IO dispatcher because the file read blocks.
        return withContext(Dispatchers.IO) {
            val constantPath: String
            // The when is exhaustive over PluginType, so constantPath is always assigned before
            // use; a new plugin needs its own path and directory here.
            val fileElementResult = when (pluginType) {
                PluginType.ALEXA -> {
                    // /alexaplugin/{ipAddress}/value.json
                    constantPath = "/alexaplugin/${ipAddress}/value.json"
                    dataLoader.downloadResourcesByDirectory("SeedsIotService_JalbeVik_V3")
                }
                // 他のプラグインが対応した場合ここに追加する
            }
            // Any result that is not Success is treated as Failure, and its throwable is passed on
            // unchanged.
            if (fileElementResult !is DataResult.Success) {
                return@withContext DataResult.Failure(
                    (fileElementResult as DataResult.Failure).throwable
                )
            }
            // Example: directory /cache/res and ipAddress tv1 give
            // /cache/res/alexaplugin/tv1/value.json. If toFile gets a non-file Uri, or the JSON is
            // malformed, it throws, and the catch returns that as Failure.
            return@withContext try {
                // アセットから、対応したインターフェースの値を読み出す
                val file = File("${fileElementResult.data.toFile().path}$constantPath")
                if (!file.exists()) return@withContext DataResult.Failure(
                    Exception("File does not exist")
                )
                val text = file.inputStream().bufferedReader().use { it.readText() }
                // 値が読み込めなかった場合は意味をなさないので例外にする
                informationAdapter.fromJson(text)?.run {
                    DataResult.Success(
                        FetchJalbeVikResult(toContent(), fileElementResult.data)
                    )
                } ?: DataResult.Failure(NullPointerException())
            } catch (e: Exception) {
                DataResult.Failure(e)
            }
        }
    }

    /**
     * False by default, so this is true only after release has stored the flag.
     */
    override fun isSupported() =
        preferences.getBoolean("voice_portal_dialog_confirmed", false)

    override fun release() {
        preferences.edit()
            .putBoolean("voice_portal_dialog_confirmed", true)
            .apply()
    }
}
