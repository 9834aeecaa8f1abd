package com.draratro.dtv.seeds.iot.tvcontrol.tvinput

import android.content.Context
import app.tvinput.ServiceListInfo
import app.tvinput.TvInputResolver
import com.mediatek.dtv.tvinput.framework.server.ITvInputManagerService
import kotlinx.coroutines.withContext
import com.draratro.dtv.tvinput.framework.tifextapi.common.servicedatabase.IServiceList
import com.mediatek.dtv.tvinput.framework.tifextapi.common.servicedatabase.IServiceList as MTKIServiceList
import logging.Logger
import kotlinx.coroutines.Dispatchers

class TvServiceListRepository(private val context: Context) : TvInputResolver {
    interface ServiceListFetcher {
        fun fetchServiceList(service: ITvInputManagerService, inputId: String): ArrayList<ServiceListInfo>?
    }

    /**
     * Same steps as MediatekServiceListFetcher, but it binds through the other IServiceList
     * interface.
     */
    class SonyServiceListFetcher : ServiceListFetcher {
        override fun fetchServiceList(service: ITvInputManagerService, inputId: String): ArrayList<ServiceListInfo>? {
            // Get Service List interface
            val serviceListService = IServiceList.Stub.asInterface(service.getExtensionInterface(inputId, serviceInterfaceName))
            // Null here means the input exposes no extension of this interface. Returning null
            // keeps that case apart from an input with zero lists.
            if (serviceListService == null) {
                Logger.log("serviceListService is null")
                return null
            }

            // Get Service list IDs
            val serviceListIds = serviceListService.serviceListIds
            // There is one getServiceListInfo call per ID, and output order follows
            // serviceListIds. A null info still yields an entry whose fields are all null except
            // id.
            return serviceListIds.mapTo(ArrayList()) {
                // Get Service list info
                val serviceListInfo = serviceListService.getServiceListInfo(it, emptyArray())
                ServiceListInfo(
                    serviceListTypesByKey[serviceListInfo?.getString("SERVICE_LIST_TYPE")],
                    it,
                    serviceListInfo?.getString("CAM_PROFILE_NAME"),
                    serviceListInfo?.getString("COUNTRY_CODE"),
                    serviceListInfo?.getInt("OPERATOR_ID")
                )
            }
        }

        companion object {
            /**
             * A SERVICE_LIST_TYPE string missing here, or a missing info result, gives a null
             * type. The entry is kept rather than dropped.
             */
            private val serviceListTypesByKey = mapOf(
                "SERVICE_LIST_TYPE_ANALOG_TERR" to ServiceListType.SERVICE_LIST_TYPE_ANALOG_TERR,
                "SERVICE_LIST_TYPE_ANALOG_CABLE" to ServiceListType.SERVICE_LIST_TYPE_ANALOG_CABLE,
                "SERVICE_LIST_TYPE_DVB_TERR" to ServiceListType.SERVICE_LIST_TYPE_DVB_TERR,
                "SERVICE_LIST_TYPE_DVB_CABLE" to ServiceListType.SERVICE_LIST_TYPE_DVB_CABLE,
                "SERVICE_LIST_TYPE_DVB_GENERAL_SATELLITE" to ServiceListType.SERVICE_LIST_TYPE_DVB_GENERAL_SATELLITE,
                "SERVICE_LIST_TYPE_DVB_PREFERRED_SATELLITE" to ServiceListType.SERVICE_LIST_TYPE_DVB_PREFERRED_SATELLITE,
                "SERVICE_LIST_TYPE_DVB_CAM" to ServiceListType.SERVICE_LIST_TYPE_DVB_CAM,
                "SERVICE_LIST_TYPE_ATSC_TERR" to ServiceListType.SERVICE_LIST_TYPE_ATSC_TERR,
                "SERVICE_LIST_TYPE_ATSC3_TERR" to ServiceListType.SERVICE_LIST_TYPE_ATSC3_TERR,
                "SERVICE_LIST_TYPE_ATSC_CABLE" to ServiceListType.SERVICE_LIST_TYPE_ATSC_CABLE,
                "SERVICE_LIST_TYPE_ISDB_INTERNATIONAL_TERR" to ServiceListType.SERVICE_LIST_TYPE_ISDB_INTERNATIONAL_TERR,
                "SERVICE_LIST_TYPE_ISDB_JP_TERR" to ServiceListType.SERVICE_LIST_TYPE_ISDB_JP_TERR,
                "SERVICE_LIST_TYPE_ISDB_JP_BS" to ServiceListType.SERVICE_LIST_TYPE_ISDB_JP_BS,
                "SERVICE_LIST_TYPE_ISDB_JP_CS" to ServiceListType.SERVICE_LIST_TYPE_ISDB_JP_CS,
                "SERVICE_LIST_TYPE_ISDB_JP_ADVBS" to ServiceListType.SERVICE_LIST_TYPE_ISDB_JP_ADVBS,
                "SERVICE_LIST_TYPE_ISDB_JP_ADVCS" to ServiceListType.SERVICE_LIST_TYPE_ISDB_JP_ADVCS
            )
            /**
             * This name is used both to ask for the extension binder and as this fetcher's key in
             * strategies, so the two always agree.
             */
            val serviceInterfaceName = IServiceList::class.java.name
        }
    }

    class MediatekServiceListFetcher : ServiceListFetcher {
        override fun fetchServiceList(service: ITvInputManagerService, inputId: String): ArrayList<ServiceListInfo>? {
            // Get Service List interface
            val serviceListService = MTKIServiceList.Stub.asInterface(service.getExtensionInterface(inputId, serviceInterfaceName))
            if (serviceListService == null) {
                Logger.log("serviceListService is null")
                return null
            }

            // Get Service list IDs
            val serviceListIds = serviceListService.serviceListIds
            // The capacity is preset to the ID count, since there is exactly one result per ID.
            return serviceListIds.mapTo(ArrayList(serviceListIds.size)) {
                // Get Service list info
                val serviceListInfo = serviceListService.getServiceListInfo(it, emptyArray())
                ServiceListInfo(
                    type = serviceListTypesByKey[serviceListInfo?.getString("SERVICE_LIST_TYPE")],
                    id = it,
                    camProfileName = serviceListInfo?.getString("CAM_PROFILE_NAME"),
                    countryCode = serviceListInfo?.getString("COUNTRY_CODE"),
                    operatorId = serviceListInfo?.getInt("OPERATOR_ID")
                )
            }
        }

        companion object {
            private val serviceListTypesByKey = mapOf(
                "SERVICE_LIST_TYPE_ANALOG_TERR" to ServiceListType.SERVICE_LIST_TYPE_ANALOG_TERR,
                "SERVICE_LIST_TYPE_ANALOG_CABLE" to ServiceListType.SERVICE_LIST_TYPE_ANALOG_CABLE,
                "SERVICE_LIST_TYPE_DVB_TERR" to ServiceListType.SERVICE_LIST_TYPE_DVB_TERR,
                "SERVICE_LIST_TYPE_DVB_CABLE" to ServiceListType.SERVICE_LIST_TYPE_DVB_CABLE,
                "SERVICE_LIST_TYPE_DVB_GENERAL_SATELLITE" to ServiceListType.SERVICE_LIST_TYPE_DVB_GENERAL_SATELLITE,
                "SERVICE_LIST_TYPE_DVB_PREFERRED_SATELLITE" to ServiceListType.SERVICE_LIST_TYPE_DVB_PREFERRED_SATELLITE,
                "SERVICE_LIST_TYPE_DVB_CAM" to ServiceListType.SERVICE_LIST_TYPE_DVB_CAM,
                "SERVICE_LIST_TYPE_ATSC_TERR" to ServiceListType.SERVICE_LIST_TYPE_ATSC_TERR,
                "SERVICE_LIST_TYPE_ATSC3_TERR" to ServiceListType.SERVICE_LIST_TYPE_ATSC3_TERR,
                "SERVICE_LIST_TYPE_ATSC_CABLE" to ServiceListType.SERVICE_LIST_TYPE_ATSC_CABLE,
                "SERVICE_LIST_TYPE_ISDB_INTERNATIONAL_TERR" to ServiceListType.SERVICE_LIST_TYPE_ISDB_INTERNATIONAL_TERR,
                "SERVICE_LIST_TYPE_ISDB_JP_TERR" to ServiceListType.SERVICE_LIST_TYPE_ISDB_JP_TERR,
                "SERVICE_LIST_TYPE_ISDB_JP_BS" to ServiceListType.SERVICE_LIST_TYPE_ISDB_JP_BS,
                "SERVICE_LIST_TYPE_ISDB_JP_CS" to ServiceListType.SERVICE_LIST_TYPE_ISDB_JP_CS,
                "SERVICE_LIST_TYPE_ISDB_JP_ADVBS" to ServiceListType.SERVICE_LIST_TYPE_ISDB_JP_ADVBS,
                "SERVICE_LIST_TYPE_ISDB_JP_ADVCS" to ServiceListType.SERVICE_LIST_TYPE_ISDB_JP_ADVCS
            )

            /**
             * This name is used both to ask for the extension binder and as this fetcher's key in
             * strategies.
             */
            val serviceInterfaceName = MTKIServiceList::class.java.name
        }
    }

    /**
     * Keys are matched against the hardware product name in resolveInput.
     */
    private val strategies: Map<String, ServiceListFetcher> = mapOf(
        SonyServiceListFetcher.serviceInterfaceName to SonyServiceListFetcher(),
        MediatekServiceListFetcher.serviceInterfaceName to MediatekServiceListFetcher(),
    )

    /**
     * Returns null when the product name matches no fetcher or the extension binder is missing.
     * Returns an empty list when the input reports no service list IDs.
     */
    override suspend fun resolveInput(inputId: String): List<ServiceListInfo>? {
        // The manager lookup and the binder calls block, so they run on the Dispatchers.IO dispatcher
        // rather than the caller's thread.
        return withContext(Dispatchers.IO) {
            // Get TV input
            val tvInputService = TvInputResolver.getTvInputManagerServiceBlocking(context)
            val hardwareInfo = tvInputService.getTvInputHardwareInfo(inputId)

            // Get the handler for the service of the manufacturer
            val manufacturer = hardwareInfo.productName ?: ""
            Logger.log("Detected TV manufacturer: $manufacturer({${hardwareInfo.deviceId}}")
            // Each key is a fully qualified interface class name, matched as a case-insensitive
            // substring of the product name. mapOf keeps insertion order, so the first fetcher
            // listed wins if both match. An empty product name matches no key.
            val queryKey = strategies.keys
                .find { manufacturer.contains(it, ignoreCase = true) }
            if (queryKey == null) {
                Logger.log("Unsupported TV model($manufacturer)")
                return@runOn null
            }

            val strategy = strategies[queryKey]
            if (strategy == null) {
                Logger.log("Strategy for this TV($manufacturer) is not found, querying by queryKey = $queryKey")
                return@runOn null
            }

            strategy.fetchServiceList(tvInputService, inputId)
        }
    }
}
