/*
 * Reports the current values of chosen device capabilities from a WorkManager background job.
 * doWork gives up on timeout, hands off to StateMigrateWorker once the repository is ready, and
 * applies the CheckSendState policy. It then reads the requested capability names from input data,
 * keeps only the available ones, and gathers their states through getStates before passing them to
 * reportStates. The companion object holds process-wide helpers and state shared by every
 * instance: the names that trigger this worker and the last random delay.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.statereport

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.tvcontrol.result.Result2 as GetStateResult
import com.draratro.dtv.seeds.iot.tvcontrol.capability.AvailableCapability
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import common.DataResult
import logging.Logger
import app.statereport.CapabilityState
import app.statereport.StateReporter
import worker.isTimedOut

class SendStateWorker(
    appContext: Context,
    params: WorkerParameters,
    private val capabilitiesHolder: CapabilitiesHolder,
    private val checkSendState: CheckSendState,
    private val availableCapability: AvailableCapability,
    private val iotSeedStatesRepository: StateReporter
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        Logger.verbose("SendStateWorker: doWork")
        if (isTimedOut()) {
            Logger.warn("worker has timed out.")
            return Result.failure()
        }

        // Hand the work over to the migration worker
        if (iotSeedStatesRepository.isReady()) {
            StateMigrateWorker.schedule(applicationContext)
            return Result.failure()
        }

        // Kids mode is treated as temporary, so the worker retries later. A missing registered
        // account ends the work for good.
        when (checkSendState()) {
            CheckSendState.CheckSendStateResult.FORBID_DEVICE_MODE_KIDS -> {
                return Result.retry()
            }
            CheckSendState.CheckSendStateResult.FORBID_DEVICE_REGISTERED_ACCOUNT_NOT_FOUND -> {
                return Result.failure()
            }
            CheckSendState.CheckSendStateResult.ALLOWED -> {
                // noop
            }
        }

        // An unknown name makes valueOf throw, and that exception is not caught here. A missing
        // key or a value that is not a String array gives null.
        val capabilityNames =
            (inputData.keyValueMap["capability_name_str_array"] as? Array<String>)?.map {
                CapabilityName.valueOf(it)
            }
        if (capabilityNames == null) {
            Logger.info("capabilityNameStrArray is null. Finish work.")
            return Result.failure()
        }

        // Entries whose name is null are dropped, and the result keeps the order of the available
        // list. For example, a request of [A, B] against available [B, C] yields [B].
        val availableCapabilities = availableCapability.getCapabilities().mapNotNull { it.name }
        val capabilityNames2 = availableCapabilities.filter {
            capabilityNames.contains(it)
        }

        val states = getStates(capabilityNames2)
        if (states.isEmpty()) {
            Logger.info("states is empty. Finish work.")
            return Result.failure()
        }

        val result = runCatching {
            iotSeedStatesRepository.reportStates(states)
        }
        return if (result.getOrNull() is DataResult.Success) {
            Logger.info("Successfully send the latest status of the device.")
            Logger.debug("States : $states")
            Result.success()
        } else {
            Logger.debug("Failed send status. $result")
            // A failed report or any exception from reportStates leads to a retry, while the
            // earlier exits give up.
            Result.retry()
        }
    }

    /**
     * Skips a name when it has no handler, its status is null, its flag is false or its fetch
     * returns an error, logging each case. The result can therefore be empty, and it keeps the
     * order of the input names.
     */
    private suspend fun getStates(
        capabilityNames: List<CapabilityName>
    ): List<CapabilityState> {
        val states = mutableListOf<CapabilityState>()
        for (capabilityName in capabilityNames) {
            // The map is fetched again for every name rather than once before the loop.
            val capabilityHandler = capabilitiesHolder.getSeedsCloudMap()[capabilityName]
            if (capabilityHandler == null) {
                Logger.info("Capability is not found. capabilityName=$capabilityName")
                continue
            }

            val status = capabilityHandler.status
            if (status == null || !status.flag) {
                Logger.info("Capability can not report. capabilityName=$capabilityName")
                continue
            }

            when (val result = capabilityHandler.fetchState()) {
                is GetStateResult.ValueHolder ->
                    states.add(CapabilityState(capabilityName, result.valueHolder.value))
                is GetStateResult.ErrorHolder ->
                    Logger.warn("GetState is failed. errorType=${result.errorType}")
            }
        }
        return states
    }

    companion object {
        /**
         * These two names decide, through containsStateCapability, whether a request involves this
         * worker's state capabilities.
         */
        private val stateCapabilities = listOf(
            CapabilityName.FOCUSED_UI_ELEMENT,
            CapabilityName.UI_ELEMENTS
        )

        /**
         * Lives in the companion, so every instance and caller sees the same mutable set; this
         * class never reads or writes it.
         */
        val pendingStates: MutableSet<CapabilityName> = mutableSetOf()
        var randomDelay: Long? = null

        /**
         * Returns true as soon as either name in stateCapabilities appears in the array. An empty
         * array returns false.
         */
        fun containsStateCapability(capabilityNameStrArray: Array<String>): Boolean {
            for (capabilityName in stateCapabilities) {
                if (capabilityNameStrArray.contains(capabilityName.name)) {
                    return true
                }
            }
            return false
        }

        /**
         * Picks a value between 1000 and 10000 inclusive and, as a side effect, stores it in
         * randomDelay. For example, a pick of 4321 is both returned and kept.
         */
        fun generateRandomDelay(): Long {
            return (1000..10 * 1000).random().toLong().also {
                randomDelay = it
            }
        }
    }
}
