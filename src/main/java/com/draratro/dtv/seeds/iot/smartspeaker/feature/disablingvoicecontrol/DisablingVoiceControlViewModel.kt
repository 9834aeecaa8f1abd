/*
 * Builds the URL of the voice-control disabling page once, when the model is created, and
 * publishes the outcome to the view. If the network is down, only connectionEvents gets a value.
 * If the TV name or the resource download fails, errorEvents gets one. Otherwise urlEvents gets
 * the downloaded directory's index.html with the encoded TV name and text direction. onDestroy
 * terminates the loader, but only if this object is registered as a lifecycle observer.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.disablingvoicecontrol

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.draratro.dtv.hdmicecutil.CoroutineUtils
import app.rename.TvNameStore as TvNameRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import common.DataLoaderRepository
import common.DataResult
import logging.Logger
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class DisablingVoiceControlViewModel(
    val context: Context,
    val tvNameRepository: TvNameRepository,
    val dataLoaderRepository: DataLoaderRepository,
) : ViewModel(),
    LifecycleObserver {
    /**
     * With replay 1 and DROP_OLDEST, emit never suspends, and a collector that subscribes later
     * still receives the latest event.
     */
    private val urlEvents = MutableSharedFlow<String>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val urlEventsView: SharedFlow<String> = urlEvents
    private val errorEvents = MutableSharedFlow<DataResult<Uri>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val errorEventsView: SharedFlow<DataResult<Uri>> = errorEvents
    private val connectionEvents = MutableSharedFlow<DataResult<Uri>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val connectionEventsView: SharedFlow<DataResult<Uri>> = connectionEvents

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        viewModelScope.launch {
            dataLoaderRepository.terminate()
        }
    }

    init {
        viewModelScope.launch {
            if (!CoroutineUtils.isNetworkConnected(context)) {
                connectionEvents.emit(DataResult.Failure(Exception()))
                return@launch
            }
            // The page gets dir=rtl under a right-to-left layout and dir=ltr otherwise.
            val checkDir = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val dir = if (checkDir) "rtl" else "ltr"
            val tvname =
                tvNameRepository.loadName() ?: run {
                    Logger.warn("Failed to get TV name.")
                    errorEvents.emit(DataResult.Failure(Exception()))
                    return@launch
                }
            when (val uri = dataLoaderRepository.downloadResourcesByDirectory("SeedsIotService_DisablingVoiceControl")) {
                is DataResult.Failure -> {
                    Logger.error(uri.throwable)
                    errorEvents.emit(uri)
                }

                is DataResult.Success -> urlEvents.emit("${uri.data}/index.html?tvname=${Uri.encode(tvname)}&dir=$dir")
            }
        }
    }
}
