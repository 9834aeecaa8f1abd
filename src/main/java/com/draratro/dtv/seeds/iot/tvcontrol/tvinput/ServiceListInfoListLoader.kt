/*
 * Fetches the service lists offered by a TV input, using a bind-then-pick-extension sequence.
 * invoke binds to the TV input manager service and takes the first reported extension interface
 * name that repository.strategies has as a key. That strategy's fetchServiceList then produces the
 * list. Each outcome is returned as a DataResult, and after a successful bind the finally block
 * unbinds the handle.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.tvinput

import com.mediatek.dtv.tvinput.framework.server.ITvInputManagerService
import common.DataResult
import common.ServiceBinder
import common.bindResult
import app.tvinput.ServiceListInfo
import kotlinx.coroutines.flow.first
import logging.Logger

/**
 * Keeps no state of its own; it reads context and strategies from the repository and passes
 * inputId to each service call.
 */
internal class ServiceListInfoListLoader(
    private val repository: TvServiceListRepository,
    private val inputId: String
) {
    /**
     * It does not switch dispatcher itself, so the binder calls run in whatever context the caller
     * uses.
     */
    suspend operator fun invoke(): DataResult<ArrayList<ServiceListInfo>> {
        // Dynamically detect if API is available
        val serviceBinder = ServiceBinder(
            repository.context,
            "com.mediatek.dtv.tvinput.framework.server",
            "com.mediatek.dtv.tvinput.framework.server.ITvInputManagerService"
        )

        serviceBinder.bindResult()
            .onSuccess { binderHandle ->
                return try {
                    // Waits for the first binder the flow emits; a null binder ends in
                    // Failure(NullPointerException).
                    val binder =
                        binderHandle.flow.first()
                            ?: return Logger.warn("binder is null").let { DataResult.Failure(NullPointerException()) }

                    val tvInputManagerService = ITvInputManagerService.Stub.asInterface(binder)
                        ?: return Logger.warn("tvInputManagerService is null").let { DataResult.Failure(NullPointerException()) }

                    // If several names match, the first in the service's order wins; if none
                    // match, a warning is logged and a plain Exception is returned.
                    val foundApiName = tvInputManagerService.getAvailableExtensionInterfaceNames(inputId)
                        .firstOrNull {
                            repository.strategies.containsKey(
                                it
                            )
                        }

                    if (foundApiName != null) {
                        // A null list from the strategy becomes Failure(NullPointerException),
                        // while a non-null list is logged and wrapped in Success.
                        repository.strategies[foundApiName]?.fetchServiceList(
                            tvInputManagerService,
                            inputId
                        )?.let { serviceListInfoList ->
                            Logger.debug("serviceListInfoList: %s", serviceListInfoList)
                            DataResult.Success(serviceListInfoList)
                        } ?: DataResult.Failure(NullPointerException())
                    } else {
                        Logger.warn("API not available")
                        DataResult.Failure(Exception())
                    }
                } finally {
                    // Unbinds on every exit after a successful bind, including the early null
                    // returns.
                    binderHandle.unbind()
                }
            }.onFailure {
                Logger.warn("failed to bind")
                return DataResult.Failure(it)
            }

        return DataResult.Failure(Exception())
    }
}
