/*
 * Builds DataStore file paths under the app's files directory.
 */
package storage

import android.content.Context
import java.io.File

object StorageFiles {
    fun dataStoreFile(context: Context, fileName: String): File =
        File(context.applicationContext.filesDir, "datastore/$fileName")
}
