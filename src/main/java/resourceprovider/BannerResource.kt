package resourceprovider

import android.net.Uri

/**
 * The encoded image served for one iot-resource:// URI.
 */
class BannerResource(val uri: Uri, val data: ByteArray)
