package com.draratro.dtv.seeds.iot.tvcontrol.common

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.net.toFile
import com.draratro.csx.quiver.dataloader.exception.DataLoaderCancellationException
import com.draratro.csx.quiver.dataloader.exception.DataLoaderDataCorruptException
import com.draratro.csx.quiver.dataloader.exception.DataLoaderExecutionException
import app.config.IotServiceConfig
import dataloader.DataLoader
import dataloader.DataLoaderProvider
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import common.DataLoadCallback
import repository.DataLoaderRepository
import common.DataResult

/**
 * A class that manages the process of downloading resources using Data Loader.
 *
 * @property context Application Context
 * @property pref SharedPreference
 */
class DataLoaderRepositoryImpl(
    private val context: Context,
    private val pref: SharedPreferences,
) : DataLoaderRepository {

    companion object {
        // The Mutex is static to enable exclusive processing for multiple instances.
        private val mutex = Mutex()
    }

    override suspend fun terminate() = withContext(Dispatchers.IO) {
        val dataLoaderService = DataLoaderProvider.getInstance(packageName = context.packageName)
        // Uses the same mutex as downloads, so termination waits for any fetch in progress and
        // cannot run during one.
        mutex.withLock {
            if (!dataLoaderService.isTerminated()) {
                dataLoaderService.terminate()
            }
        }
    }

    override suspend fun downloadResources(distributionId: String, fileName: String): DataResult<Uri> = withContext(Dispatchers.IO) {
        val result = downloadResourcesByDirectory(directory = distributionId)
        if (result is DataResult.Success) {
            // For example, a cache folder ".../app_data_loader/abc" and file "x.json" give
            // ".../app_data_loader/abc/x.json".
            DataResult.Success(value = Uri.withAppendedPath(result.value, fileName))
        } else {
            result
        }
    }

    override suspend fun downloadResourcesByDirectory(directory: String): DataResult<Uri> = withContext(Dispatchers.IO) {
        // Exclusive process to avoid executing two or more fetches in parallel.
        mutex.withLock {
            val dataLoaderService: DataLoader = DataLoaderProvider.getInstance(packageName = context.packageName)
            // The loader may have been terminated by terminate(), so it is initialized again
            // before use.
            if (dataLoaderService.isTerminated()) {
                dataLoaderService.initialize(context = context)
            }
            val loaderConfig = dataLoaderService.getConfig()
            loaderConfig.prepare()
            loaderConfig.complete()
            dataLoaderService.applyConfig(loaderConfig)

            // Execute fetch and wait for result
            val request = IotServiceConfig().createCertificateRequest(distributionId = directory)
            val file = try {
                suspendCoroutine<File?> { continuation ->
                    dataLoaderService.fetch(request, DataLoadCallback(continuation))
                }
            } catch (ex: DataLoaderCancellationException) {
                // Every fetch failure resets the loader and returns Failure instead of throwing to
                // the caller.
                dataLoaderService.reset()
                return@withContext DataResult.Failure(exception = ex)
            } catch (ex: DataLoaderExecutionException) {
                dataLoaderService.reset()
                return@withContext DataResult.Failure(exception = ex)
            } catch (ex: DataLoaderDataCorruptException) {
                // Data corruption was confirmed.
                dataLoaderService.reset()
                return@withContext DataResult.Failure(exception = ex)
            }
            if (file == null) {
                // Not sure if it can be null, but just in case.
                return@withContext DataResult.Failure(exception = NullPointerException("The retrieved file is null."))
            }
            val newFileName = file.name
            Logger.debug("Downloaded from DLD: $newFileName")
            // The preference keyed by the distribution ID holds the name of the file the cache was
            // built from; a different name means new content.
            if (isCacheLatest(distributionId = directory, newFileName = newFileName)) {
                // If the file name is the same as last time, the cache is reused.
                Logger.info("Cache is up to date.")
            } else {
                // Clearing first keeps entries from an older archive from mixing with the new one.
                deleteCache(distributionId = directory)
                val exception = runCatching {
                    readZip(
                        zipFile = file,
                        destinationDirectory = getCacheUri(distributionId = directory).toFile(),
                    )
                }.exceptionOrNull()
                // The file name is not recorded after a failed extraction, so the next call
                // deletes the partial cache and extracts again.
                if (exception != null) {
                    return@withContext DataResult.Failure(exception = exception)
                }
                // Recorded only after a complete extraction, so a stored name always matches a
                // finished cache.
                setCachedVersionName(distributionId = directory, newFileName = newFileName)
            }
            DataResult.Success(value = getCacheUri(distributionId = directory))
        }
    }

    suspend fun deleteAllFiles(file: File) {
        withContext(Dispatchers.IO) {
            file.deleteRecursively()
        }
    }

    /**
     * Check whether the cached files come from the given downloaded file.
     */
    private suspend fun isCacheLatest(distributionId: String, newFileName: String): Boolean = withContext(Dispatchers.IO) {
        // With no stored name this compares null with a non-null name, so the first download is
        // always extracted.
        pref.getString(distributionId, null) == newFileName
    }

    /**
     * Remember the name of the file the cache was built from.
     */
    private suspend fun setCachedVersionName(distributionId: String, newFileName: String) {
        withContext(Dispatchers.IO) {
            // apply() writes to disk asynchronously; the in-memory value is visible at once.
            pref.edit().putString(distributionId, newFileName).apply()
        }
    }

    /**
     * Clear the cache.
     */
    private suspend fun deleteCache(distributionId: String) {
        val dir = getCacheUri(distributionId = distributionId).toFile()
        deleteAllFiles(file = dir)
    }

    /**
     * Extract the downloaded file and save it to the cache folder
     *
     * @param zipFile compressed file
     * @param destinationDirectory Decompression destination folder
     */
    private suspend fun readZip(zipFile: File, destinationDirectory: File) {
        Logger.debug("Start unzip...")
        withContext(Dispatchers.IO) {
            ZipInputStream(zipFile.inputStream()).use { zipInputStream ->
                var entry = zipInputStream.nextEntry
                while (entry != null) {
                    val outputFile = File(destinationDirectory, entry.name)
                    // Checked before anything is written, so an entry name containing ".." throws
                    // IOException, which becomes a Failure result.
                    ensureInsideDirectory(fileName = outputFile.path, directory = destinationDirectory.path)
                    if (entry.isDirectory) {
                        outputFile.mkdirs()
                    } else {
                        outputFile.parentFile?.mkdirs()
                        // copyTo stops at the end of the current entry, not the whole archive.
                        outputFile.outputStream().use { zipInputStream.copyTo(it) }
                    }
                    entry = zipInputStream.nextEntry
                }
            }
        }
        Logger.debug("Unzip completed.")
    }

    /**
     * Check if a file exists in a directory
     *
     * @param fileName File name
     * @param directory Directory
     * @throws IOException if the file is outside of the specified directory.
     */
    private fun ensureInsideDirectory(fileName: String, directory: String) {
        // Canonical paths resolve ".." segments and symbolic links before comparing.
        val canonicalFilePath = File(fileName).canonicalPath
        val canonicalDirectory = File(directory).canonicalPath
        if (!canonicalFilePath.startsWith(canonicalDirectory)) {
            throw IOException("File is outside of the target directory.")
        }
    }

    /**
     * Get cache URI from distribution ID
     *
     * @param distributionId Distribution ID
     * @return URI of cached folder
     */
    suspend fun getCacheUri(distributionId: String): Uri = withContext(Dispatchers.IO) {
        // getDir creates the private "app_data_loader" folder if missing; each distribution ID
        // gets its own subfolder.
        Uri.parse("file://${context.getDir("data_loader", Context.MODE_PRIVATE).absolutePath}/$distributionId")
    }

}
