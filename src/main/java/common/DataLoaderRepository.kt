package common

import android.net.Uri

/**
 * Downloads distributed content with the DataLoader and keeps it unpacked on the device.
 */
interface DataLoaderRepository {
    /** Stops the loader; the next download starts it again. */
    suspend fun terminate()

    /** Downloads a distribution and returns the file at [fileName] in it. */
    suspend fun downloadResources(distributionId: String, fileName: String): DataResult<Uri>

    /** Downloads a distribution and returns the directory it was unpacked into. */
    suspend fun downloadResourcesByDirectory(directory: String): DataResult<Uri>
}
