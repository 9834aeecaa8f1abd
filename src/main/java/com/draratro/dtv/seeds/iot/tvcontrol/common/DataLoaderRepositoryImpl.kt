/*
 * Fetches loader distributions into an app-private cache and returns them as file URIs.
 * downloadResourcesByDirectory holds a mutex shared by every instance and initializes the loader
 * if it has been terminated. It then downloads a zip and compares the zip's file name with the
 * name stored in SharedPreferences under data_loader_<directory>. On a mismatch or a missing
 * folder, it wipes the folder, unzips into it and stores the new name. The three caught loader
 * errors and any extraction error come back as DataResult.Failure.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.common

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.net.toFile
import app.config.IotServiceConfig
import com.draratro.csx.quiver.dataloader.exception.DataLoaderCancellationException
import com.draratro.csx.quiver.dataloader.exception.DataLoaderDataCorruptException
import com.draratro.csx.quiver.dataloader.exception.DataLoaderExecutionException
import common.DataLoadCallback
import common.DataResult
import dataloader.DataLoaderFactory
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Logger
import common.DataLoaderRepository

class DataLoaderRepositoryImpl(
    internal val context: Context,
    internal val prefs: SharedPreferences,
) : DataLoaderRepository {
    companion object {
        /**
         * The lock lives in the companion, so one lock is shared by every instance, and terminate
         * and downloads never overlap, even across instances.
         */
        internal val mutex = Mutex()
    }

    override suspend fun terminate() = withContext(Dispatchers.IO) {
        // The loader is looked up outside the lock, but the check and the terminate call run under
        // it.
        val dataLoaderService = DataLoaderFactory.getInstance().getLoader(context.packageName)
        mutex.withLock {
            if (!dataLoaderService.isTerminated()) {
                dataLoaderService.terminate()
            }
        }
        Unit
    }

    /**
     * Downloads the distribution and extracts only [fileName] from it, under data_loader/<id>.
     */
    override suspend fun downloadResources(distributionId: String, fileName: String): DataResult<Uri> = coroutineScope {
        // coroutineScope waits for any child coroutines started inside before returning.
        downloadResourcesBlock(this@DataLoaderRepositoryImpl, distributionId, fileName)
    }

    override suspend fun downloadResourcesByDirectory(directory: String): DataResult<Uri> = withContext(Dispatchers.IO) {
        // Exclusive process to avoid executing two or more fetches in parallel.
        mutex.withLock {
            val dataLoaderService = DataLoaderFactory.getInstance().getLoader(context.packageName)
            // A loader stopped by terminate() or by an earlier failed download is initialized
            // again here.
            if (dataLoaderService.isTerminated()) {
                dataLoaderService.initialize(context)
            }
            // The config is read, adjusted and written back on every call, before the download.
            val loaderConfig = dataLoaderService.getConfig()
            loaderConfig.setAppVersion()
            loaderConfig.setAppName()
            dataLoaderService.setConfig(loaderConfig)

            // Execute fetch and wait for result
            val request = IotServiceConfig().createCertificateRequest(directory)
            val file = try {
                // Suspends until the continuation handed to DataLoadCallback is resumed.
                suspendCoroutine<File?> { continuation ->
                    dataLoaderService.download(request, DataLoadCallback(continuation))
                }
            } catch (ex: DataLoaderCancellationException) {
                // A failed download terminates the loader (initialized again on the next call) and
                // returns Failure instead of throwing to the caller.
                dataLoaderService.terminate()
                return@withContext DataResult.Failure(ex)
            } catch (ex: DataLoaderExecutionException) {
                dataLoaderService.terminate()
                return@withContext DataResult.Failure(ex)
            } catch (ex: DataLoaderDataCorruptException) {
                // Data corruption was confirmed.
                dataLoaderService.terminate()
                return@withContext DataResult.Failure(ex)
            }
            if (file == null) {
                // Not sure if it can be null, but just in case.
                return@withContext DataResult.Failure(NullPointerException("The retrieved file is null."))
            }
            // The downloaded file's name acts as the version marker compared with the stored one.
            val newFileName = file.name
            Logger.debug("Downloaded from DLD: $newFileName")
            if (isCacheLatest(directory, newFileName)) {
                // If the file name is the same as last time, the cache is reused.
                Logger.info("Cache is up to date.")
            } else {
                // The old folder is removed first, so files missing from the new zip do not
                // linger.
                deleteCache(directory)
                // Any extraction exception becomes a Failure, including the IOException from
                // ensureInsideDirectory, and the stored name is then left unchanged.
                val exception = runCatching {
                    readZip(file, getCacheUri(directory).toFile())
                }.exceptionOrNull()
                if (exception != null) {
                    return@withContext DataResult.Failure(exception)
                }
                setCachedVersionName(directory, newFileName)
            }
            DataResult.Success(getCacheUri(directory))
        }
    }

    /**
     * Clear the cache.
     */
    private suspend fun deleteCache(distributionId: String) {
        val dir = getCacheUri(distributionId).toFile()
        deleteAllFiles(dir)
    }

    /**
     * Check if a file exists in a directory
     *
     * @param fileName File name
     * @param directory Directory
     * @throws IOException if the file is outside of the specified directory.
     */
    private fun ensureInsideDirectory(fileName: String, directory: String) {
        // Canonical paths resolve '..' segments and symbolic links, so an entry like 'a/../../x'
        // resolves above the directory and fails the prefix check.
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
        Uri.parse("file://${context.getDir("data_loader", Context.MODE_PRIVATE).absolutePath}/$distributionId")
    }

    internal suspend fun cachedVersionName(etag: String): String? = withContext(Dispatchers.IO) {
        // Returns null when no name was ever stored, which isCacheLatest treats as stale.
        prefs.getString("data_loader_$etag", null)
    }

    /**
     * Deletes a file, or a whole directory tree, depth-first. Errors are logged rather than
     * thrown, so callers carry on.
     */
    internal suspend fun deleteAllFiles(dir: File): Unit = withContext(Dispatchers.IO) {
        try {
            if (!dir.exists()) {
                return@withContext
            }

            if (dir.isFile) {
                if (!dir.delete()) {
                    Logger.w("Failed to delete file.")
                    Logger.i(dir.toString())
                }
                return@withContext
            }

            if (!dir.isDirectory) {
                return@withContext
            }

            // Children are deleted first because File.delete fails on a non-empty directory.
            dir.listFiles()?.forEach { child ->
                deleteAllFiles(child)
            }

            if (!dir.delete()) {
                Logger.w("Failed to delete file.")
                Logger.i(dir.toString())
            }
        } catch (e: Exception) {
            Logger.e("Failed to delete the files.")
            Logger.e(e)
        }
    }

    /**
     * Streams the zip's entries one by one into destDir. The first failing entry aborts with an
     * exception and leaves the earlier entries written.
     */
    private suspend fun readZip(file: File, destDir: File): Unit = withContext(Dispatchers.IO) {
        ZipInputStream(BufferedInputStream(FileInputStream(file))).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                Logger.i("Processing... ${entry.name}")

                // Leading slashes are stripped, so an entry named '/res/a.json' lands at
                // destDir/res/a.json.
                val entryPath = entry.name.trimStart('/')
                val outFile = File(destDir.path + "/" + entryPath)

                // The check runs before anything is written for this entry.
                ensureInsideDirectory(outFile.path, destDir.path)

                if (entry.isDirectory) {
                    outFile.mkdir()
                } else {
                    outFile.parentFile?.mkdirs()
                    BufferedOutputStream(FileOutputStream(outFile)).use {
                        zip.copyTo(it)
                    }
                    zip.closeEntry()
                }
            }
        }
    }

    /**
     * Example: stored data_loader_foo is 'v2.zip', the new name is 'v2.zip' and the folder exists,
     * so the result is true. A different name or a deleted folder gives false and forces
     * re-extraction.
     */
    private suspend fun isCacheLatest(etag: String, etagHash: String): Boolean = withContext(Dispatchers.IO) {
        val version = cachedVersionName(etag)
        if (version == null) {
            Logger.i("Cached version is not set")
            return@withContext false
        }

        val cacheDir = getCacheUri(etag).toFile()
        val exists = cacheDir.exists()
        if (!exists) {
            Logger.i("Cache directory doesn't exist.")
        }

        etagHash == version && exists
    }

    internal suspend fun setCachedVersionName(etag: String, version: String): Unit = withContext(Dispatchers.IO) {
        // apply() writes to disk asynchronously, but the value is visible to cachedVersionName at
        // once.
        prefs.edit().putString("data_loader_$etag", version).apply()
    }
}
