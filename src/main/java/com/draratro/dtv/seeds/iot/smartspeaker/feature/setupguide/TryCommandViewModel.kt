/*
 * Prepares the data for a setup-guide screen that shows a sample-command page: the URL of a
 * downloaded HTML page and a display name for the chosen plugin. start launches two independent
 * coroutines in viewModelScope, so the URL and the name can arrive in either order. The URL is
 * built from a downloaded resource directory, the TV name, the layout direction and a fixed
 * version code. The name comes from the remote-config plugin map and a string-resource lookup. URL
 * failures become one-shot no-network or error events, while name failures are only logged.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draratro.dtv.hdmicecutil.CoroutineUtils.isNetworkConnected as isNetworkAvailable
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import common.DataLoaderRepository
import common.DataResult
import common.OneShotEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import remoteconfig.FirebaseRemoteConfigRepository
import app.rename.TvNameStore as TvNameRepository
import resource.StringResourceRepository

internal class TryCommandViewModel(
    private val context: Context,
    private val stringResourceRepository: StringResourceRepository,
    private val firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository,
    private val tvNameRepository: TvNameRepository,
    private val dataLoaderRepository: DataLoaderRepository
) : ViewModel(), LifecycleObserver {
    private val mutableTryCommandUrl: MutableLiveData<String> = MutableLiveData()
    val tryCommandUrl: LiveData<String> = mutableTryCommandUrl

    private val mutablePluginName: MutableLiveData<String> = MutableLiveData()
    val pluginName: LiveData<String> = mutablePluginName

    private val mutableErrorEvent: MutableLiveData<OneShotEvent<Unit>> = MutableLiveData()
    val errorEvent: LiveData<OneShotEvent<Unit>> = mutableErrorEvent

    private val mutableNoNetworkEvent: MutableLiveData<OneShotEvent<Unit>> = MutableLiveData()
    val noNetworkEvent: LiveData<OneShotEvent<Unit>> = mutableNoNetworkEvent

    /**
     * This runs when an observed lifecycle reaches ON_DESTROY, but the preload runs in
     * viewModelScope, so it lives as long as this ViewModel rather than the observed owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        viewModelScope.launch {
            stringResourceRepository.preload()
        }
    }

    fun start(pluginType: PluginType) {
        viewModelScope.launch {
            loadTryCommandUrl(pluginType)
        }
        viewModelScope.launch {
            loadPluginName(pluginType)
        }
    }

    private suspend fun loadTryCommandUrl(pluginType: PluginType) {
        // The network check comes first, so with no connection only the no-network event fires and
        // nothing is read or downloaded.
        if (!isNetworkAvailable(context)) {
            mutableNoNetworkEvent.value = OneShotEvent(Unit)
            return
        }

        // Get TV name.
        val tvName = withContext(Dispatchers.IO) {
            tvNameRepository.loadName()
        }

        // Get "dir".
        val isLtr = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR
        // Any layout direction other than LTR, such as RTL, yields "rtl".
        val dir = if (isLtr) "ltr" else "rtl"

        // Get version code.
        val versionCode = "20030700"

        // Download resource files.
        val result = dataLoaderRepository.downloadResourcesByDirectory("SeedsIotService_TryCommand")
        when (result) {
            is DataResult.Success -> {
                var tryCommandUrl = result.data.toString()
                // For any other plugin type, a successful download posts no URL and no event.
                when (pluginType) {
                    PluginType.ALEXA -> {
                        tryCommandUrl =
                            tryCommandUrl +
                                "/${pluginType.pluginName}/" +
                                "index.html" +
                                "?tvname=${Uri.encode(tvName)}" +
                                "&version_code=$versionCode" +
                                "&dir=$dir"
                        mutableTryCommandUrl.value = tryCommandUrl
                    }
                    else -> {}
                }
            }
            is DataResult.Failure -> {
                // The message and the full throwable are logged before the error event is posted.
                Logger.e("downloadResourcesByDirectory failed. %s", result.throwable.message)
                Logger.e(result.throwable)
                mutableErrorEvent.value = OneShotEvent(Unit)
                return
            }
        }
    }

    private suspend fun loadPluginName(pluginType: PluginType) {
        when (val result = firebaseRemoteConfigRepository.getPlugins()) {
            is DataResult.Success -> {
                // If the plugin type has no entry in the map, the function returns without posting
                // a name or logging anything.
                val pluginInfo = result.data[pluginType] ?: return
                when (val nameResult = stringResourceRepository.getString(pluginInfo.smartSpeakerNameId)) {
                    is DataResult.Success -> {
                        // A successful lookup that yields null is only logged, and pluginName
                        // keeps its previous value.
                        nameResult.data?.let {
                            mutablePluginName.value = it
                        } ?: Logger.e("Plugin name is null.")
                    }
                    is DataResult.Failure -> {
                        Logger.e("getString failed. %s", nameResult.throwable.message)
                        Logger.e(nameResult.throwable)
                    }
                }
            }
            is DataResult.Failure -> {
                Logger.e("getPlugins failed. %s", result.throwable.message)
                Logger.e(result.throwable)
            }
        }
    }
}
