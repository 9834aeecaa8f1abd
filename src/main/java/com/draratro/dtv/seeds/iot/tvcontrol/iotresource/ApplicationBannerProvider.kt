package com.draratro.dtv.seeds.iot.tvcontrol.iotresource

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.content.pm.PackageManager
import android.os.Build
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilitiesHolder
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName
import com.draratro.dtv.seeds.iot.tvcontrol.capability.application.ApplicationCapability
import com.draratro.dtv.seeds.iot.tvcontrol.common.MessageDigestUtil
import resourceprovider.BannerProvider
import resourceprovider.BannerResource
import java.io.ByteArrayOutputStream

class ApplicationBannerProvider(
    private val packageManager: PackageManager,
    private val capabilitiesHolder: CapabilitiesHolder,
) : BannerProvider {
    @JvmField val authority = "app-banner"

    /**
     * It maps digest to package name and is cleared and refilled on every miss, so it holds only
     * the most recently fetched list.
     */
    private val packageNameCache = mutableMapOf<String, String>() // digestedPackageName, packageName

    override suspend fun getResource(uri: Uri): Result<BannerResource> {
        val imageUri = uri
        if (imageUri.scheme != "iot-resource") {
            return Result.failure(Throwable("Invalid URI. uri=$uri"))
        }
        if (imageUri.authority != authority) {
            return Result.failure(Throwable("Invalid authority. uri=$uri"))
        }
        val digestedPackageName = imageUri.lastPathSegment
            ?: return Result.failure(Throwable("PackageName is not found. uri=$uri"))
        val packageName = getPackageName(digestedPackageName).getOrElse {
            return Result.failure(it)
        }
        val image = try {
            val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
            // The image comes from the application banner first, then from the banner of the
            // leanback launch activity, and finally from the app icon. An unknown package throws
            // from getApplicationInfo and becomes a failure.
            packageManager.getApplicationBanner(applicationInfo)
                ?: (packageManager.getLeanbackLaunchIntentForPackage(packageName)
                    ?: throw Throwable("Can not get leanback launch intent."))
                    .let { packageManager.getActivityBanner(it) }
                ?: applicationInfo.loadIcon(packageManager)
        } catch (throwable: Throwable) {
            return Result.failure(throwable)
        }
        val response = with(ByteArrayOutputStream()) {
            val imgWidth = image.intrinsicWidth
            val imgHeight = image.intrinsicHeight
            if (image is BitmapDrawable) {
                val bitmap = requireNotNull(image.bitmap) { "bitmap is null" }.let {
                    // For example, a 640x360 bitmap whose drawable reports 320x180 is scaled to
                    // 320x180, so the output always has the intrinsic size.
                    if ((imgWidth != it.width) || (imgHeight != it.height))
                        Bitmap.createScaledBitmap(it, imgWidth, imgHeight, true)
                    else it
                }
                bitmap.compress(compressFormat, 100, this)
            } else {
                val bounds = image.bounds
                val left = bounds.left
                val top = bounds.top
                val right = bounds.right
                val bottom = bounds.bottom

                val bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                image.setBounds(0, 0, imgWidth, imgHeight)
                image.draw(canvas)

                image.setBounds(left, top, right, bottom)
                bitmap.compress(compressFormat, 100, this)
            }
            toByteArray()
        }
        return Result.success(BannerResource(imageUri, response))
    }

    private suspend fun getPackageName(hash: String): Result<String> {
        packageNameCache[hash]?.let { packageName ->
            return Result.success(packageName)
        }

        val applicationCapability =
            (capabilitiesHolder.getCapability(CapabilityName.APPLICATION) as? ApplicationCapability)
                ?: return Result.failure(Throwable("application capability is not found."))

        if (!applicationCapability.isAvailable()) {
            return Result.failure(Throwable("application capability is not available."))
        }
        // Clearing before refilling drops digests of packages that are no longer in the list.
        packageNameCache.clear()
        packageNameCache += applicationCapability.request.fetchList().associateBy {
            MessageDigestUtil.digestSha256(it)
        }

        // Still missing after a fresh fetch means the digest matches no listed package.
        return packageNameCache[hash]?.let {
            Result.success(it)
        } ?: Result.failure(Throwable("packageName is not found."))
    }

    companion object {
        /**
         * WEBP_LOSSLESS exists only from API 30 on, so older releases fall back to the older WEBP
         * format.
         */
        val compressFormat: Bitmap.CompressFormat =
            if (Build.VERSION.SDK_INT > 29) {
                Bitmap.CompressFormat.WEBP_LOSSLESS
            } else {
                Bitmap.CompressFormat.WEBP
            }
    }
}
