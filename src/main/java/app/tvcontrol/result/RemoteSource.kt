/*
 * Sources of a capability's request: each one reports its command names, and two subtypes add
 * suspend fetches of three counts or a string list.
 */
package app.tvcontrol.result

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName

interface RemoteSource {
    fun fetch(): Set<CommandName>

    interface CountSource : RemoteSource {
        suspend fun fetchCountFirst(): Int

        suspend fun fetchCountSecond(): Int

        suspend fun fetchCountThird(): Int
    }

    interface ListSource : RemoteSource {
        suspend fun fetchList(): List<String>
    }
}
