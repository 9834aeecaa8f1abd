package com.draratro.dtv.seeds.iot.smartspeaker.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Launches a coroutine that runs [block] while the lifecycle is at least STARTED.
internal fun LifecycleOwner.launchRepeatOnStarted(
    block: suspend CoroutineScope.() -> Unit
) {
    lifecycleScope.launch {
        // whenStarted pauses block below STARTED and resumes it later; it does not restart it.
        lifecycle.whenStarted(block)
    }
}
