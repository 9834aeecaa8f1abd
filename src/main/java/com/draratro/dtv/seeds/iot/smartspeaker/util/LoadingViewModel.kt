package com.draratro.dtv.seeds.iot.smartspeaker.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class LoadingViewModel: ViewModel() {

    private val overlayVisible = MutableStateFlow(false)

    val overlayVisibleFlow: StateFlow<Boolean> = overlayVisible.asStateFlow()

    private val loadingRequested = MutableStateFlow(false)

    // False while a shown overlay is within its minimum display time.
    private val loadingIdle = MutableStateFlow(true)

    private var loadingJob: Job? = null

    /**
     * Loading that ends within 1 s never shows the overlay; once shown, the overlay stays at least
     * 1.5 s.
     */
    fun startLoading() {
        loadingJob?.cancel()
        loadingJob = viewModelScope.launch {

            loadingRequested.value = true

            // The overlay appears only after 1 s of loading.
            delay(1000)

            // Set before overlayVisible, so a concurrent stopLoading waits out the minimum display
            // time.
            loadingIdle.value = false

            overlayVisible.value = true

            // Keeps the overlay for at least 1.5 s.
            delay(1500)
            loadingIdle.value = true
        }
    }

    fun stopLoading() {
        viewModelScope.launch {

            // Waits until a shown overlay has stayed for its minimum time.
            loadingIdle.first { it }
            // If stop arrives during the first 1 s, loadingIdle is still true, so the job is
            // cancelled before the overlay ever appears.
            loadingJob?.cancel()
            loadingJob = null

            loadingRequested.value = false

            overlayVisible.value = false
        }
    }
}
