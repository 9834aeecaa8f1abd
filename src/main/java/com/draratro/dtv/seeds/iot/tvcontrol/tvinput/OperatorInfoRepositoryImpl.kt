/*
 * Resolves an operator's display name for a TV input from the country code and operator id carried
 * in a ServiceListInfo. getOperatorDisplayName binds to the TV input manager service, asks which
 * extension interfaces the input offers, and takes the first name that is a key in providers. The
 * matching resolver fetches that extension interface and calls its getOperatorDisplayName, turning
 * an IllegalArgumentException into null. Each path ends in a DataResult, and after a successful
 * bind the finally block unbinds the handle.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.tvinput

import android.content.Context
import com.mediatek.dtv.tvinput.framework.server.ITvInputManagerService
import kotlinx.coroutines.withContext
import com.draratro.dtv.tvinput.framework.tifextapi.dvb.operator.IOperatorInfo
import com.mediatek.dtv.tvinput.framework.tifextapi.dvb.operator.IOperatorInfo as MtkIOperatorInfo
import common.DataResult
import common.ServiceBinder
import common.bindResult
import kotlinx.coroutines.Dispatchers as CoroutineDispatchers
import app.tvinput.ServiceListInfo
import app.tvinput.ServiceListLookup
import kotlinx.coroutines.flow.first
import logging.Logger

class OperatorInfoRepositoryImpl(private val context: Context) : ServiceListLookup {
    /**
     * Keys are the interface class names; getOperatorDisplayName compares the names the service
     * reports against them, so a new resolver needs an entry here to be found.
     */
    private val providers: Map<String, OperatorNameResolver> = mapOf(
        SonyOperatorInfoProvider.interfaceName to SonyOperatorInfoProvider(),
        MediatekOperatorInfoProvider.interfaceName to MediatekOperatorInfoProvider()
    )

    /**
     * A null result means the extension interface could not be obtained or the country and
     * operator pair was rejected; the caller turns it into a Failure.
     */
    interface OperatorNameResolver {
        fun resolveOperatorDisplayName(
            tvInputManagerService: ITvInputManagerService,
            inputId: String,
            countryCode: String,
            operatorId: Int
        ): String?
    }

    class SonyOperatorInfoProvider : OperatorNameResolver {
        companion object {
            @JvmField
            val interfaceName: String = IOperatorInfo::class.java.name
        }

        override fun resolveOperatorDisplayName(
            tvInputManagerService: ITvInputManagerService,
            inputId: String,
            countryCode: String,
            operatorId: Int
        ): String? {
            // If asInterface yields null, the resolver logs a warning and returns null; the let
            // form only lets it log and return in one expression.
            val operatorInfoService: IOperatorInfo =
                IOperatorInfo.Stub.asInterface(
                    tvInputManagerService.getExtensionInterface(
                        inputId,
                        interfaceName
                    )
                )
                    ?: return Logger.warn("operatorInfoService is null").let { null }

            // Only IllegalArgumentException is caught; any other exception from the remote call
            // propagates out through getOperatorDisplayName.
            return try {
                operatorInfoService.getOperatorDisplayName(countryCode, operatorId)
            } catch (e: IllegalArgumentException) {
                Logger.warn("combination of passed country and operatorId does not exist")
                // return null if no such combination exists
                null
            }
        }
    }

    /**
     * Follows the same steps as the resolver above, but uses the aliased interface type, its Stub
     * and its own interfaceName.
     */
    class MediatekOperatorInfoProvider : OperatorNameResolver {
        companion object {
            @JvmField
            val interfaceName: String = MtkIOperatorInfo::class.java.name
        }

        override fun resolveOperatorDisplayName(
            tvInputManagerService: ITvInputManagerService,
            inputId: String,
            countryCode: String,
            operatorId: Int
        ): String? {
            val operatorInfoService: MtkIOperatorInfo =
                MtkIOperatorInfo.Stub.asInterface(
                    tvInputManagerService.getExtensionInterface(
                        inputId,
                        interfaceName
                    )
                )
                    ?: return Logger.warn("operatorInfoService is null").let { null }

            return try {
                operatorInfoService.getOperatorDisplayName(countryCode, operatorId)
            } catch (e: IllegalArgumentException) {
                Logger.warn("combination of passed country and operatorId does not exist")
                // return null if no such combination exists
                null
            }
        }
    }

    /**
     * Both the country code and the operator id are required; if either is null, the method
     * returns Failure(NullPointerException) before any bind is attempted.
     */
    override suspend fun getOperatorDisplayName(
        inputId: String,
        info: ServiceListInfo
    ): DataResult<String> = withContext(CoroutineDispatchers.IO) {
        val countryCode = info.countryCode
        if (countryCode == null) {
            Logger.info("country code is null")
            return@withContext DataResult.Failure(NullPointerException())
        }

        val operatorId = info.operatorId
        if (operatorId == null) {
            Logger.info("operator id is null")
            return@withContext DataResult.Failure(NullPointerException())
        }

        // Dynamically detect if API is available
        val serviceBinder = ServiceBinder(
            context,
            "com.mediatek.dtv.tvinput.framework.server",
            "com.mediatek.dtv.tvinput.framework.server.ITvInputManagerService"
        )

        // Both branches return from withContext, so the result is whatever onSuccess or onFailure
        // produces.
        serviceBinder.bindResult()
            .onSuccess { binderHandle ->
                return@withContext try {
                    // Waits for the first value the handle's flow emits; a null binder ends in a
                    // Failure, and the finally block still unbinds.
                    val binder =
                        binderHandle.flow.first()
                            ?: return@withContext Logger.warn("binder is null").let {
                                DataResult.Failure(
                                    NullPointerException()
                                )
                            }

                    val tvInputManagerService = ITvInputManagerService.Stub.asInterface(binder)
                        ?: return@withContext Logger.warn("tvInputManagerService is null").let {
                            DataResult.Failure(
                                NullPointerException()
                            )
                        }

                    // Picks the first reported interface name that has a resolver, in the order
                    // the service lists them, so if both are offered the one listed first wins.
                    val foundApiName = tvInputManagerService.getAvailableExtensionInterfaceNames(inputId)
                        .firstOrNull { providers.containsKey(it) }

                    if (foundApiName != null) {
                        // A null from the resolver, such as for an unknown country and operator
                        // pair, becomes Failure(NullPointerException), the same result as a
                        // missing binder.
                        providers[foundApiName]?.resolveOperatorDisplayName(
                            tvInputManagerService,
                            inputId,
                            countryCode,
                            operatorId
                        )?.let {
                            DataResult.Success(it)
                        } ?: DataResult.Failure(NullPointerException())
                    } else {
                        Logger.warn("API not available")
                        DataResult.Failure(Exception())
                    }
                } finally {
                    // Runs on every exit from the success branch, including the early null returns
                    // and any thrown exception.
                    binderHandle.unbind()
                }
            }.onFailure {
                // The bind error itself becomes the cause carried by the Failure.
                Logger.warn("failed to bind")
                return@withContext DataResult.Failure(it)
            }

        return@withContext DataResult.Failure(Exception())
    }
}
