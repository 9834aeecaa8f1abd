/*
 * Drives the plugin login guide screen. start records the plugin and then either reports
 * completion at once, or checks the network, downloads the guide pages and publishes a URL to
 * them. Results reach the screen through LiveData fields, and failures arrive as one-shot events.
 * The object registers itself on the event bus when created and unregisters in onCleared. That
 * lets onDiscovered report completion when a discovery event finds the plugin active. start must
 * run before discovery events have any effect, because onDiscovered ignores them while no plugin
 * type is set.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.cloud.CloudTokenService
import app.plugin.PluginController
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType
import com.google.common.eventbus.Subscribe
import common.DataLoaderRepository
import common.DataResult
import common.DiscoveredEvent
import common.MainThreadEventBus
import common.OneShotEvent
import kotlinx.coroutines.launch
import logging.Logger
import remoteconfig.FirebaseRemoteConfigRepository

/**
 * Shows the plugin's login guide page and waits until the plugin has discovered this TV.
 */
class SetupLoginGuideViewModel(
    private val accountRepository: AccountRepository,
    private val cloudTokenService: CloudTokenService,
    private val dataLoaderRepository: DataLoaderRepository,
    private val pluginController: PluginController,
    private val firebaseRemoteConfigRepository: FirebaseRemoteConfigRepository,
    private val context: Context,
    private val eventBus: MainThreadEventBus
) : ViewModel() {

    /**
     * Set by start and read by onDiscovered; null until start runs.
     */
    private var pluginType: PluginType? = null

    /**
     * Holds the guide page URL once the download succeeds; it stays unset on a network or download
     * failure.
     */
    private val _loginGuideUrl = MutableLiveData<String>()
    val loginGuideUrl: LiveData<String> = _loginGuideUrl

    private val _pluginSetupCompletedEvent = MutableLiveData<OneShotEvent<Unit>>()
    val pluginSetupCompletedEvent: LiveData<OneShotEvent<Unit>> = _pluginSetupCompletedEvent

    private val _errorEvent = MutableLiveData<OneShotEvent<Unit>>()
    val errorEvent: LiveData<OneShotEvent<Unit>> = _errorEvent

    private val _noNetworkEvent = MutableLiveData<OneShotEvent<Unit>>()
    val noNetworkEvent: LiveData<OneShotEvent<Unit>> = _noNetworkEvent

    /**
     * Ties the bus subscription to this object's life; onCleared undoes it.
     */
    init {
        eventBus.register(this)
    }

    override fun onCleared() {
        eventBus.unregister(this)
        super.onCleared()
    }

    fun start(pluginType: PluginType, skipIfPluginAlreadySetup: Boolean) {
        this.pluginType = pluginType
        // With skipIfPluginAlreadySetup false, the guide is shown even when the plugin is already
        // active.
        if (skipIfPluginAlreadySetup && pluginController.isActive(pluginType)) {
            Logger.i("Plugin is already set up. skip to next screen.")
            _pluginSetupCompletedEvent.value = OneShotEvent(Unit)
            return
        }
        viewModelScope.launch {
            // Without a network only noNetworkEvent fires, and no download is tried.
            if (!CoroutineUtils.isNetworkConnected(context)) {
                _noNetworkEvent.value = OneShotEvent(Unit)
                return@launch
            }
            when (val result = dataLoaderRepository.downloadResourcesByDirectory("SeedsIotService_LoginGuide")) {
                is DataResult.Success -> {
                    // The page gets the layout direction as a query parameter: an RTL locale
                    // yields <directory>/<pluginName>/index.html?dir=rtl, where the directory is
                    // the success result's data.
                    val isLtr = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_LTR
                    val dir = if (isLtr) "ltr" else "rtl"
                    _loginGuideUrl.value = "${result.data}/${pluginType.pluginName}/index.html?dir=$dir"
                }
                is DataResult.Failure -> {
                    Logger.e("downloadResourcesByDirectory failed. %s", result.throwable.message)
                    _errorEvent.value = OneShotEvent(Unit)
                }
            }
        }
    }

    @Subscribe
    @Keep
    fun onDiscovered(event: DiscoveredEvent) {
        // Events that arrive before start are dropped.
        val type = pluginType ?: return
        if (pluginController.isActive(type)) {
            // postValue, unlike setting value, may be called from any thread.
            _pluginSetupCompletedEvent.postValue(OneShotEvent(Unit))
        }
    }
}
