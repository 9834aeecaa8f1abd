package com.draratro.dtv.seeds.iot.tvcontrol.common

import android.content.Context
import android.content.SharedPreferences
import androidx.core.net.toFile
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import logging.Logger
import common.DataLoaderRepository

class DataLoaderRepositoryImpl(
    private val context: Context,
    private val prefs: SharedPreferences,
) : DataLoaderRepository {
    companion object {
        private val mutex = Mutex()
    }

    private suspend fun cachedVersionName(etag: String): String? = withContext(Dispatchers.IO) {
        prefs.getString("data_loader_$etag", null)
    }

    private suspend fun deleteAllFiles(dir: File): Unit = withContext(Dispatchers.IO) {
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

            // Children go first because File.delete() fails on a non-empty directory. If
            // listFiles() returns null, the delete below fails and is logged.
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

    private suspend fun readZip(file: File, destDir: File): Unit = withContext(Dispatchers.IO) {
        ZipInputStream(BufferedInputStream(FileInputStream(file))).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                Logger.i("Processing... ${entry.name}")

                // Stripping leading slashes makes an entry like "/a/b" resolve to destDir/a/b
                // instead of the filesystem root.
                val entryPath = entry.name.trimStart('/')
                val outFile = File(destDir.path + "/" + entryPath)

                // This check runs before any directory or file is created for the entry.
                ensureInsideDirectory(outFile.path, destDir.path)

                if (entry.isDirectory) {
                    outFile.mkdir()
                } else {
                    outFile.parentFile?.mkdirs()
                    BufferedOutputStream(FileOutputStream(outFile)).use {
                        // ZipInputStream reports end of stream at the end of the current entry, so
                        // only this entry's bytes are copied.
                        zip.copyTo(it)
                    }
                    zip.closeEntry()
                }
            }
        }
    }

    private suspend fun isCacheLatest(etag: String, etagHash: String): Boolean = withContext(Dispatchers.IO) {
        val version = cachedVersionName(etag)
        if (version == null) {
            Logger.i("Cached version is not set")
            return@withContext false
        }

        val cacheDir = getCacheDir(etag).toFile()
        val exists = cacheDir.exists()
        if (!exists) {
            Logger.i("Cache directory doesn't exist.")
        }

        // The cache counts as current only when the stored value equals the hash and the directory
        // still exists.
        etagHash == version && exists
    }

    private suspend fun setCachedVersionName(etag: String, version: String): Unit = withContext(Dispatchers.IO) {
        // apply() writes to disk in the background, but a later getString sees the new value at
        // once.
        prefs.edit().putString("data_loader_$etag", version).apply()
    }
}
