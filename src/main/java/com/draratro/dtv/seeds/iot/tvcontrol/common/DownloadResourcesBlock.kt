/*
 * Downloads a distribution's archive through the data loader, then extracts the one entry that
 * matches filePath into data_loader/<distributionId> under the app data directory and returns a
 * Uri to it. The archive's file name serves as a version string. It is compared with the cached
 * version name to skip extraction, or to clear the old contents first. A shared mutex serializes
 * the whole sequence, and most failures come back as DataResult.Failure rather than being thrown.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.common

import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toFile
import com.draratro.csx.quiver.dataloader.exception.DataLoaderCancellationException
import com.draratro.csx.quiver.dataloader.exception.DataLoaderDataCorruptException
import com.draratro.csx.quiver.dataloader.exception.DataLoaderExecutionException
import dataloader.DataLoaderFactory
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import common.DataLoadCallback
import common.DataResult
import app.config.IotServiceConfig

/**
 * Downloads the resource by the [distributionId].
 *
 * @param distributionId Content distributionId.
 * @param filePath Download location.
 * @return result of process execution.
 */
internal suspend fun CoroutineScope.downloadResourcesBlock(
    dataLoaderRepositoryImpl: DataLoaderRepositoryImpl,
    distributionId: String,
    filePath: String
): DataResult<Uri> {
    Logger.d("Start the download.")
    // The loader is looked up by the app package name before the lock is taken, so this step
    // itself is not serialized.
    val loader = DataLoaderFactory.getInstance().getLoader(dataLoaderRepositoryImpl.context.packageName)
    // Locking outside the try means the finally unlock runs only once the lock is held.
    DataLoaderRepositoryImpl.mutex.lock()
    try {
        // Re-initialize the loader if it has been terminated.
        if (loader.isTerminated()) {
            loader.initialize(dataLoaderRepositoryImpl.context)
        }

        val config = loader.getConfig()
        config.setAppVersion()
        config.setAppName()
        loader.setConfig(config)

        val iotService = IotServiceConfig()
        val certificate = iotService.createCertificateRequest(distributionId)

        val file: File? = try {
            // The coroutine suspends until the callback resumes it. The three loader exceptions
            // terminate the loader and become a Failure, while any other exception propagates
            // after the unlock.
            suspendCoroutine<File?> { continuation ->
                loader.download(certificate, DataLoadCallback(continuation))
            }
        } catch (e: DataLoaderCancellationException) {
            loader.terminate()
            return DataResult.Failure(e)
        } catch (e: DataLoaderExecutionException) {
            loader.terminate()
            return DataResult.Failure(e)
        } catch (e: DataLoaderDataCorruptException) {
            loader.terminate()
            return DataResult.Failure(e)
        }
        file ?: return DataResult.Failure(NullPointerException("The retrieved file is null."))

        val dlDir = File(dataLoaderRepositoryImpl.context.dataDir, "data_loader")
        val resourceDir = File(dlDir, distributionId)
        // filePath is appended with no separator, so it must start with one: "/img/a.png" gives
        // data_loader/<id>/img/a.png.
        val newResource = File("${resourceDir.path}$filePath")
        // The downloaded file's name is the version that gets compared with, and later stored as,
        // the cached version.
        val newVersion = file.name
        val cachedVersion = dataLoaderRepositoryImpl.cachedVersionName(distributionId)
        try {
            if (cachedVersion != null) {
                // If the version matches but the resource is missing, nothing here returns, and
                // the code falls through to re-extract it.
                if (cachedVersion == newVersion) {
                    if (newResource.exists()) {
                        Logger.d("Resources are up to date.")
                        return DataResult.Success(Uri.fromFile(newResource))
                    }
                } else if (resourceDir.isDirectory) {
                    // If listFiles() returns null, the resulting exception is returned as a
                    // Failure by the catch below.
                    for (child in resourceDir.listFiles()!!) {
                        // The version has changed, so the directory's contents are deleted while
                        // the directory itself is kept.
                        dataLoaderRepositoryImpl.deleteAllFiles(child)
                    }
                } else if (resourceDir.exists()) {
                    return DataResult.Failure(Exception("Unknown file exists. file: $cachedVersion"))
                }
            }
        } catch (e: Exception) {
            return DataResult.Failure(e)
        }

        try {
            if (!dlDir.exists()) {
                // Only dlDir is created here; resourceDir and its subfolders are created by mkdirs
                // when a file entry is written.
                dlDir.mkdir()
            } else if (!dlDir.isDirectory) {
                return DataResult.Failure(Exception("Unknown file exists. file: $dlDir"))
            }

            Logger.d("Start to unzip the file.")
            ZipInputStream(BufferedInputStream(FileInputStream(file)))
                .use { zipInputStream ->
                    var zipEntry = zipInputStream.nextEntry
                    if (zipEntry == null) {
                        return DataResult.Failure(
                            Resources.NotFoundException("The expected file was not found.")
                        )
                    }

                    while (zipEntry != null) {
                        // Canonical paths are compared so that entry names such as "./img/a.png"
                        // still match the target.
                        if (File("${resourceDir.path}/${zipEntry.name}").canonicalPath == newResource.canonicalPath) {
                            if (zipEntry.isDirectory) {
                                newResource.mkdir()
                            } else {
                                newResource.parentFile?.mkdirs()
                                BufferedOutputStream(FileOutputStream(newResource)).use { outputStream ->
                                    val buffer = ByteArray(8192)
                                    while (true) {
                                        // read returns -1 at the end of the current entry, which
                                        // ends the copy.
                                        val size = zipInputStream.read(buffer, 0, buffer.size)
                                        if (size <= 0) break
                                        outputStream.write(buffer, 0, size)
                                    }
                                    outputStream.flush()
                                }
                                zipInputStream.closeEntry()
                            }
                            // Only the first matching entry is extracted, and the rest of the
                            // archive is not read.
                            break
                        }
                        zipEntry = zipInputStream.nextEntry
                        // Reaching the end of the archive without a match is reported as not
                        // found, and the version is not recorded.
                        if (zipEntry == null) {
                            return DataResult.Failure(
                                Resources.NotFoundException("The expected file was not found.")
                            )
                        }
                    }
                }

            // The version is recorded only after extraction succeeds, so a failed run leaves no
            // matching version for the next call.
            dataLoaderRepositoryImpl.setCachedVersionName(distributionId, newVersion)
            Logger.d("Download is complete.")
            return DataResult.Success(Uri.fromFile(newResource))
        } catch (e: Exception) {
            // Remove the extracted resources and forget the cached version.
            try {
                if (resourceDir.exists()) {
                    // If listing the directory fails, the whole resource directory is deleted
                    // instead.
                    resourceDir.listFiles()?.forEach { dataLoaderRepositoryImpl.deleteAllFiles(it) }
                        ?: dataLoaderRepositoryImpl.deleteAllFiles(resourceDir)
                    // Clearing this key discards the stored version, so the next call does not
                    // take the up-to-date path.
                    dataLoaderRepositoryImpl.prefs.edit()
                        .putString("data_loader_$distributionId", null)
                        .apply()
                }
            } catch (cleanupError: Exception) {
                // An error during cleanup is returned in place of the original extraction error.
                return DataResult.Failure(cleanupError)
            }
            return DataResult.Failure(e)
        }
    } finally {
        // This runs on every return and exception path, so the mutex is never left held.
        DataLoaderRepositoryImpl.mutex.unlock()
    }
}
