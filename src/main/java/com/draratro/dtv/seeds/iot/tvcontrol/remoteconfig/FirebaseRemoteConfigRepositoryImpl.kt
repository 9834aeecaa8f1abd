/*
 * Loads plugin settings and per-plugin supported languages from Firebase Remote Config as JSON
 * strings, parses them with Moshi, and returns them to coroutine callers as DataResult maps keyed
 * by PluginType. Each public suspend method switches to the injected dispatcher, suspends, and
 * passes a resume callback to fetchIfNeeded. That callback runs at once when the last fetch is
 * newer than cacheExpiration, waits behind a fetch already running, or starts a new
 * fetchAndActivate. The pendingCallbacks list and the fetching flag are shared state guarded by
 * locking the list, and notifyPendingCallbacks drains the list when a fetch ends.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.draratro.dtv.seeds.iot.R
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.AlexaPluginInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.PluginsInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.SupportedLanguageInformation
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.SupportedPluginIdInformation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.time.Clock
import java.time.Duration
import java.time.Instant
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import common.DataResult
import app.plugin.PluginInfo
import logging.Logger
import remoteconfig.FirebaseRemoteConfigRepository

class FirebaseRemoteConfigRepositoryImpl(
    private val dispatcher: CoroutineDispatcher,
    private val clock: Clock,
    private val cacheExpiration: Duration
) : FirebaseRemoteConfigRepository {
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    private val pluginsAdapter: JsonAdapter<PluginsInformation>
    private val supportedLanguageAdapter: JsonAdapter<SupportedLanguageInformation>

    /**
     * Set when a fetch starts and cleared only by notifyPendingCallbacks; it is read and written
     * only while holding the pendingCallbacks lock.
     */
    private var fetching = false
    private val pendingCallbacks = mutableListOf<() -> Unit>()

    init {
        // The minimum fetch interval equals cacheExpiration, so Firebase's own throttling uses the
        // same window as the expiry check in fetchIfNeeded.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(cacheExpiration.seconds)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        val moshi = Moshi.Builder().build()
        // Adapters for the nested JSON types are created up front
        moshi.adapter(SupportedPluginIdInformation::class.java)
        moshi.adapter(AlexaPluginInformation::class.java)

        pluginsAdapter =
            moshi.adapter(PluginsInformation::class.java)

        supportedLanguageAdapter =
            moshi.adapter(SupportedLanguageInformation::class.java)
    }


    private fun fetchIfNeeded(callback: () -> Unit) {
        // The block yields true only in the branch that claims the fetch, so at most one
        // fetchAndActivate is started while fetching is set.
        val shouldKeepWaiting = synchronized(pendingCallbacks) {
            // With cacheExpiration of 12 hours and a last fetch 11 hours ago, now minus 12 hours
            // falls before lastFetchTime, so the cached branch runs the callback without fetching.
            val lastFetchTime = Instant.ofEpochMilli(remoteConfig.info.fetchTimeMillis)
            if (fetching) {
                Logger.log("Waiting for fetch to complete.")
                pendingCallbacks.add(callback)
                return@synchronized false
            } else if (clock.instant().minus(cacheExpiration) < lastFetchTime) {
                Logger.log("Cache hasn't expired, returning without fetch.")
                callback()
                return@synchronized false
            } else {
                pendingCallbacks.add(callback)
                fetching = true
                return@synchronized true
            }
        }

        if (!shouldKeepWaiting) {
            return
        }

        // The fetch starts outside the lock so other callers are not blocked. Both listeners drain
        // the queue, so waiting callers also resume after a failed fetch and then read whatever
        // values are active.
        remoteConfig.fetchAndActivate()
            .addOnSuccessListener {
                notifyPendingCallbacks()
            }
            .addOnFailureListener {
                notifyPendingCallbacks()
            }
    }

    private fun notifyPendingCallbacks() {
        synchronized(pendingCallbacks) {
            // Callbacks run while the lock is held, so new callers wait until all queued callbacks
            // have run. Clearing the flag after the drain means the next caller checks the cache
            // again.
            pendingCallbacks.forEach { it.invoke() }
            pendingCallbacks.clear()
            fetching = false
        }
    }

    override suspend fun getPlugins(): DataResult<Map<PluginType, PluginInfo?>> =
        withContext(dispatcher) {
            // Every path in the callback resumes the continuation exactly once: parsed data, a
            // null parse result, or a caught exception.
            return@withContext suspendCoroutine { cont ->
                fetchIfNeeded {
                    try {
                        val pluginsJsonInfo = remoteConfig.getValue("plugins").asString()
                        val plugins = pluginsAdapter.fromJson(pluginsJsonInfo)
                        if (plugins != null) {
                            cont.resume(
                                DataResult.Success(
                                    mapOf(
                                        PluginType.ALEXA to plugins.alexaplugin?.let {
                                            PluginInfo(
                                                it.pluginNameId,
                                                it.smartSpeakerNameId,
                                                it.setupUrl,
                                                it.skillUrl,
                                                it.faqUrl
                                            )
                                        }
                                    )
                                )
                            )
                        } else {
                            // fromJson returned null, for example when the stored JSON is the
                            // literal null, and this is reported as a failure.
                            cont.resume(DataResult.Failure(NullPointerException()))
                        }
                    } catch (ex: Exception) {
                        cont.resume(DataResult.Failure(ex))
                    }
                }
            }
        }

    override suspend fun getSupportedLanguage(): DataResult<Map<PluginType, Array<String>>> =
        withContext(dispatcher) {
            return@withContext suspendCoroutine { cont ->
                fetchIfNeeded {
                    try {
                        val supportedLanguageJsonInfo =
                            remoteConfig.getValue("plugins_supported_language").asString()
                        val pluginsSupportedLanguage =
                            supportedLanguageAdapter.fromJson(supportedLanguageJsonInfo)
                        if (pluginsSupportedLanguage != null) {
                            // listOfNotNull drops the ALEXA pair when alexaplugin is missing, so
                            // the result is an empty map rather than a null value as in
                            // getPlugins.
                            cont.resume(
                                DataResult.Success(
                                    listOfNotNull(
                                        pluginsSupportedLanguage.alexaplugin?.let { PluginType.ALEXA to it }
                                    ).toMap()
                                )
                            )
                        } else {
                            cont.resume(DataResult.Failure(NullPointerException()))
                        }
                    } catch (ex: Exception) {
                        cont.resume(DataResult.Failure(ex))
                    }
                }
            }
        }
}
