package resourceprovider

import android.net.Uri

/**
 * Serves the image behind an iot-resource:// URI.
 */
interface BannerProvider {
    suspend fun getResource(uri: Uri): Result<BannerResource>
}
