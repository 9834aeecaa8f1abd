/*
 * Runs as a WorkManager coroutine job that reads a capability name from its input data, fetches
 * that capability's state and posts an event built from it on the main-thread event bus. The steps
 * run in a fixed order: timeout check, input lookup, factory lookup in the companion map,
 * capability lookup in the holder, then the state fetch. Any missing piece, failed fetch or null
 * conversion logs a warning and ends the work with Result.failure(). Only a non-null event is
 * posted, followed by Result.success().
 */
package com.draratro.dtv.seeds.iot.tvcontrol.statereport

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.tvcontrol.result.Result2
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import common.MainThreadEventBus
import common.ValueHolder
import logging.Logger as Logger2
import worker.isTimedOut as hasTimedOut

class StateNotifyWorker(
    appContext: Context,
    params: WorkerParameters,
    private val capabilitiesHolder: CapabilitiesHolder,
    private val eventBus: MainThreadEventBus,
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        if (hasTimedOut(this)) {
            Logger2.warn("worker has timed out.")
            return Result.failure()
        }

        // The value under this key must be a String. A missing key or a value of another type both
        // fail the work here.
        val capabilityNameStr = this.inputData.keyValueMap.get("capability_name_str") as? String
            ?: run {
                Logger2.warn("CapabilityNameStr is not found. inputData=${this.inputData}")
                return Result.failure()
            }
        val capabilityName = CapabilityName.valueOf(capabilityNameStr)
        // The map holds only BRIGHTNESS, so every other capability name fails at this step.
        val stateNotifyEventFactory = CAPABILITY_NAME_TO_STATE_NOTIFY_EVENT_FACTORY_MAP[capabilityName]
            ?: run {
                Logger2.warn("StateNotifyEventFactory is not found. capabilityName=$capabilityName")
                return Result.failure()
            }
        val capability = capabilitiesHolder.getCapability(capabilityName)
            ?: run {
                Logger2.warn("Capability is not found. capabilityName=${capabilityName}")
                return Result.failure()
            }

        val stateResponse = capability.fetchState()
        // A null from the factory, such as for a non-success outcome, reaches the elvis and fails
        // the work in the same way as a fetch error.
        val stateNotifyEvent = when (stateResponse) {
            is Result2.ValueHolder -> stateNotifyEventFactory(stateResponse)
            is Result2.ErrorHolder -> {
                Logger2.warn("GetState is failed. errorType=${stateResponse.errorType}")
                null
            }
            else -> null
        } ?: return Result.failure()
        // Reached only after every lookup and the conversion succeeded, so the posted event is
        // never null.
        eventBus.post(stateNotifyEvent)
        return Result.success()
    }

    companion object {
        // Converts a capability's state into the event to post for it.
        val CAPABILITY_NAME_TO_STATE_NOTIFY_EVENT_FACTORY_MAP: Map<CapabilityName, (Result2.ValueHolder) -> Any?> =
            mapOf(
                CapabilityName.BRIGHTNESS to { stateResponse: Result2.ValueHolder ->
                    when (stateResponse) {
                        is Result2.Outcome.SuccessOutcome -> ValueHolder.IntegerValue(stateResponse.valueHolder.value)
                        else -> {
                            // Only a SuccessOutcome is wrapped as an IntegerValue. Any other
                            // ValueHolder subtype is logged here and gives null, which the worker
                            // treats as failure.
                            Logger2.warn("stateResponse is not Int. stateResponse=${stateResponse}")
                            null
                        }
                    }
                }
            )
    }
}
