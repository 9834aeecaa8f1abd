// Stands in for Launcher X's device-mode content provider (content://com.google.android.apps.tv.launcherx.coreservices.
// DeviceModeContentProvider/queryDeviceMode, read by DeviceModeRepositoryImpl), not on this device: it keeps the TV's
// device mode (0 default, 1 privacy, 2 basic, 3 kids) and answers the query with it in column 0 of one row.
package standin.launcher

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class DeviceModeProviderStandIn : ContentProvider() {
    companion object {
        const val AUTHORITY = "com.google.android.apps.tv.launcherx.coreservices.DeviceModeContentProvider"

        @Volatile
        var mode: Int = 0
    }

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? =
        if (uri.lastPathSegment == "queryDeviceMode") MatrixCursor(arrayOf("device_mode")).apply { addRow(arrayOf<Any>(mode)) } else null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
