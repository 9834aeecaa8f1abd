/*
 * Passes registration events to whoever collects eventFlow, a read-only view of the shared flow.
 * Each dispatched event is emitted from a coroutine launched in the given scope.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import deviceregistration.RegisterEvent

class RegisterTvEventDispatcher(private val scope: CoroutineScope) {
    val events: MutableSharedFlow<RegisterEvent> = MutableSharedFlow()
    val eventFlow: SharedFlow<RegisterEvent> = events.asSharedFlow()

    fun dispatch(event: RegisterEvent) {
        // With no replay, events emitted while nobody is collecting are lost.
        scope.launch { events.emit(event) }
    }
}
