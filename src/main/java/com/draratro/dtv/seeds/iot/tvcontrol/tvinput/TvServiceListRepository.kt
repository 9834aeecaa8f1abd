/*
 * Turns the service lists that a TV input exposes through an extension binder into ServiceListInfo
 * records. Each of the two fetchers asks ITvInputManagerService for an extension interface by its
 * AIDL class name. It then reads the service list IDs, fetches one info record per ID and maps
 * that record's type string to a ServiceListType. The strategies map keys each fetcher by that
 * same class name. resolveInput hands this repository and the input ID to
 * ServiceListInfoListLoader, which returns the outcome as a DataResult.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.tvinput

import android.content.Context
import app.tvinput.ServiceListInfo
import app.tvinput.TvInputResolver
import com.mediatek.dtv.tvinput.framework.server.ITvInputManagerService
import common.DataResult
import com.draratro.dtv.tvinput.framework.tifextapi.common.servicedatabase.IServiceList
import com.mediatek.dtv.tvinput.framework.tifextapi.common.servicedatabase.IServiceList as MTKIServiceList
import logging.Logger

/**
 * Implements TvInputResolver, so callers get service lists for an input ID without knowing which
 * extension interface the input offers.
 */
class TvServiceListRepository(internal val context: Context) : TvInputResolver {
    /**
     * A null result means the extension binder could not be obtained. This differs from an empty
     * list, where the input has the interface but reports no service lists.
     */
    interface ServiceListFetcher {
        fun fetchServiceList(service: ITvInputManagerService, inputId: String): ArrayList<ServiceListInfo>?
    }

    /**
     * Reads service lists through the IServiceList type that is imported without an alias.
     */
    class SonyServiceListFetcher : ServiceListFetcher {
        override fun fetchServiceList(service: ITvInputManagerService, inputId: String): ArrayList<ServiceListInfo>? {
            // Get Service List interface
            val serviceListService = IServiceList.Stub.asInterface(service.getExtensionInterface(inputId, serviceInterfaceName))
            // Stub.asInterface yields null when getExtensionInterface returns no binder for this
            // input, so the fetch stops here before any remote call.
            if (serviceListService == null) {
                Logger.log("serviceListService is null")
                return null
            }

            // Get Service list IDs
            val serviceListIds = serviceListService.serviceListIds
            // The result keeps the order of the reported IDs, with one entry per ID, and an empty
            // ID array gives an empty list rather than null.
            return serviceListIds.mapTo(ArrayList()) {
                // Get Service list info
                val serviceListInfo = serviceListService.getServiceListInfo(it, emptyArray())
                // A null info record still yields an entry: the ID is kept, and the type, profile
                // name, country code and operator ID are all null.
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
             * Lookup is by exact type string. For example, "SERVICE_LIST_TYPE_DVB_CAM" gives
             * SERVICE_LIST_TYPE_DVB_CAM, while a string not listed here or a missing type gives
             * null.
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
             * Serves twice: as the name requested from getExtensionInterface and as this fetcher's
             * key in strategies, so the lookup and the request always use the same name.
             */
            val serviceInterfaceName = IServiceList::class.java.name
        }
    }

    /**
     * Follows the same flow as the other fetcher, but through the MTKIServiceList alias, whose
     * Stub and class name come from a different package.
     */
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
            // Presized to the ID count, so the list does not grow while each ID is mapped.
            return serviceListIds.mapTo(ArrayList(serviceListIds.size)) {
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
             * Holds the same sixteen entries as the other fetcher's table. Each fetcher resolves
             * type strings only through its own copy, so a type added to one table stays unknown
             * to the other.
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
             * Differs from the other fetcher's name because the two IServiceList types live in
             * different packages, which keeps the keys in strategies distinct.
             */
            val serviceInterfaceName = MTKIServiceList::class.java.name
        }
    }

    /**
     * Keys are matched against the extension interface names the input offers.
     */
    internal val strategies: Map<String, ServiceListFetcher> = mapOf(
        SonyServiceListFetcher.serviceInterfaceName to SonyServiceListFetcher(),
        MediatekServiceListFetcher.serviceInterfaceName to MediatekServiceListFetcher(),
    )

    /**
     * Failure when no known extension interface is offered or the extension binder is missing.
     * Returns an empty list when the input reports no service list IDs.
     */
    override suspend fun resolveInput(inputId: String): DataResult<out List<ServiceListInfo>> =
        ServiceListInfoListLoader(this, inputId)()
}
