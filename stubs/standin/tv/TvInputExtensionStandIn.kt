// Stands in for the TV-input framework's extension service (ITvInputManagerService of
// com.mediatek.dtv.tvinput.framework.server) and the service-list extension (IServiceList) it hands out for a TV
// input: it holds the service lists it is given per input and answers from them.
package standin.tv

import android.os.Bundle
import android.os.IBinder
import com.draratro.dtv.tvinput.framework.tifextapi.common.servicedatabase.IServiceList
import com.mediatek.dtv.tvinput.framework.server.ITvInputManagerService

class TvInputExtensionStandIn : ITvInputManagerService.Stub() {
    private val serviceLists = LinkedHashMap<String, LinkedHashMap<String, Bundle>>()

    /** Input [inputId] gets service list [serviceListId] of [type] (a SERVICE_LIST_TYPE_* name). */
    @Synchronized
    fun addServiceList(inputId: String, serviceListId: String, type: String, countryCode: String? = null, operatorId: Int? = null) {
        serviceLists.getOrPut(inputId) { LinkedHashMap() }[serviceListId] = Bundle().apply {
            putString("SERVICE_LIST_TYPE", type)
            countryCode?.let { putString("COUNTRY_CODE", it) }
            operatorId?.let { putInt("OPERATOR_ID", it) }
        }
    }

    @Synchronized
    override fun getAvailableExtensionInterfaceNames(inputId: String?): List<String> =
        if (inputId in serviceLists) listOf(IServiceList::class.java.name) else emptyList()

    @Synchronized
    override fun getExtensionInterface(inputId: String?, name: String?): IBinder? {
        if (name != IServiceList::class.java.name) return null
        val lists = serviceLists[inputId] ?: return null
        return object : IServiceList.Stub() {
            override fun getServiceListIds(): Array<String> = synchronized(this@TvInputExtensionStandIn) { lists.keys.toTypedArray() }

            override fun getServiceListInfo(serviceListId: String?, keys: Array<out String>?): Bundle? =
                synchronized(this@TvInputExtensionStandIn) {
                    val info = lists[serviceListId] ?: return@synchronized null
                    Bundle(info).apply { if (!keys.isNullOrEmpty()) keySet().retainAll(keys.toSet()) }
                }
        }
    }
}
