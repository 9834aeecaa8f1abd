// Stand-in for o6.CustomizationReader, the reader of the TV's customization provider (the vendor
// content provider that holds values such as "ModelName", "Segment" or "SW Sku"). That provider is
// part of the TV and is not available here, so this answers from the rows it is given.
package o6

import android.content.Context

object CustomizationReader {
    private val rows = mutableMapOf<String, String>()

    /**
     * Replaces the rows answered from, key to value.
     */
    fun setRows(values: Map<String, String>) {
        synchronized(rows) {
            rows.clear()
            rows.putAll(values)
        }
    }

    /**
     * The value stored under key, or an empty string when there is none.
     */
    fun read(context: Context, key: String): String = synchronized(rows) { rows[key] ?: "" }
}
