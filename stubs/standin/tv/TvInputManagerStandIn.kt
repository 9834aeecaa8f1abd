// Stands in for Android's TV input manager service (the system service behind TvInputManager, not run by
// Robolectric): it holds the TV inputs it is given and answers TvInputManager's list, lookup and state calls from them.
package standin.tv

import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.media.tv.ITvInputManager
import android.media.tv.TvInputInfo
import android.media.tv.TvInputManager
import android.os.Binder
import android.os.Parcel
import android.text.TextUtils
import java.lang.reflect.Proxy

class TvInputManagerStandIn {
    private val inputs = LinkedHashMap<String, TvInputInfo>()
    private val binder = Binder()

    /** The service as TvInputManager calls it. */
    val service: ITvInputManager = Proxy.newProxyInstance(
        ITvInputManager::class.java.classLoader, arrayOf(ITvInputManager::class.java)
    ) { proxy, method, args ->
        synchronized(inputs) {
            when (method.name) {
                "getTvInputList" -> ArrayList(inputs.values)
                "getTvInputInfo" -> inputs[args[0]]
                "getTvInputState" -> if (args[0] in inputs) TvInputManager.INPUT_STATE_CONNECTED else TvInputManager.INPUT_STATE_DISCONNECTED
                "asBinder" -> binder
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                "toString" -> "TvInputManagerStandIn" + inputs.keys
                else -> when (method.returnType) {
                    java.lang.Boolean.TYPE -> false
                    java.lang.Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    java.lang.Float.TYPE -> 0f
                    else -> null
                }
            }
        }
    } as ITvInputManager

    /** A TvInputManager over this service, as the system hands it to apps. */
    fun manager(): TvInputManager = TvInputManager(service, 0)

    /**
     * Adds a TV input of [type] (TvInputInfo.TYPE_*) named [label], served by [serviceName] of [packageName]. Hardware
     * inputs are those of the TV's own connectors and tuners; [parentId] names the input a sub-input belongs to.
     */
    fun addInput(
        id: String, type: Int, label: String, packageName: String, serviceName: String,
        hardware: Boolean = true, parentId: String? = null,
    ): TvInputInfo {
        val resolveInfo = ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply {
                this.packageName = packageName
                name = serviceName
                applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
            }
        }
        // TvInputInfo is built by the system service and handed to apps as a parcel: made here the same way.
        val parcel = Parcel.obtain()
        try {
            resolveInfo.writeToParcel(parcel, 0)
            parcel.writeString(id)
            parcel.writeInt(type)
            parcel.writeByte(if (hardware) 1 else 0)
            TextUtils.writeToParcel(label, parcel, 0)
            parcel.writeParcelable(null, 0) // icon uri
            parcel.writeInt(0) // label resource
            parcel.writeParcelable(null, 0) // icon
            parcel.writeParcelable(null, 0) // standby icon
            parcel.writeParcelable(null, 0) // disconnected icon
            parcel.writeString(null) // setup activity
            parcel.writeByte(0) // can record
            parcel.writeByte(0) // can pause recording
            parcel.writeInt(if (type == TvInputInfo.TYPE_TUNER) 1 else 0) // tuner count
            parcel.writeParcelable(null, 0) // HDMI device
            parcel.writeByte(0) // connected to an HDMI switch
            parcel.writeInt(0) // HDMI connection position
            parcel.writeString(parentId)
            parcel.writeBundle(null)
            parcel.setDataPosition(0)
            val info = TvInputInfo.CREATOR.createFromParcel(parcel)
            synchronized(inputs) { inputs[id] = info }
            return info
        } finally {
            parcel.recycle()
        }
    }
}
