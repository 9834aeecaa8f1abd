/*
 * Looks up a localized string by key. The code downloads a strings.json through the data loader,
 * trying the full locale name first, then the language, then "default". It reads the file and
 * parses it with Moshi into a list of StringResource, then returns the value whose id matches the
 * key. getString runs on the IO dispatcher. Download, read and parse failures become
 * DataResult.Failure, while a missing key or a JSON null becomes Success(null).
 */
package com.draratro.dtv.seeds.iot.smartspeaker.common.data

import android.net.Uri
import kotlinx.coroutines.withContext
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.StringResource
import com.squareup.moshi.Moshi
import resource.StringResourceRepository
import com.squareup.moshi.Types
import common.DataLoaderRepository
import common.DataResult
import deviceregistration.LocaleProvider
import logging.Logger
import androidx.core.net.toFile
import kotlinx.coroutines.Dispatchers

class StringResourceRepositoryImpl(
    private val dataLoaderRepository: DataLoaderRepository,
    private val localeRepository: LocaleProvider,
) : StringResourceRepository {
    /**
     * A single adapter is built once for the instance and reused by every getString call.
     */
    private val stringResourceAdapter =
        Moshi
            .Builder()
            .build()
            .adapter<List<StringResource>>(
                Types.newParameterizedType(List::class.java, StringResource::class.java),
            )

    /**
     * Returns the local Uri of one directory's strings.json, or logs the failure and returns null
     * so the caller can try the next directory.
     */
    private suspend fun download(directoryName: String): Uri? {
        val returnValue =
            dataLoaderRepository.downloadResources(
                "SeedsIotService_Strings",
                "/Strings/$directoryName/strings.json",
            )
        return when (returnValue) {
            is DataResult.Failure -> {
                Logger.warn("downloadResources failed. %s.", returnValue.throwable.message)
                Logger.error(returnValue.throwable)
                null
            }

            is DataResult.Success -> returnValue.data
        }
    }

    override suspend fun preload() {
        dataLoaderRepository.terminate()
    }

    override suspend fun getString(key: String): DataResult<String?> =
        withContext(Dispatchers.IO) {
            // Download strings.json language by priority(highest first).
            var rawDir: Uri? = null
            val locale = localeRepository.locale
            // For example, with locale en_US the loop tries "en_US", then "en", then "default",
            // and it stops at the first download that succeeds.
            for (directoryName in listOf(locale.toString(), locale.language, "default")) {
                rawDir = download(directoryName)
                if (rawDir != null) {
                    break
                }
            }

            // This is reached only when all three downloads failed.
            if (rawDir == null) {
                return@withContext DataResult.Failure(Exception("Failed to download the resource."))
            }

            val file = rawDir.toFile()
            if (!file.isFile) {
                return@withContext DataResult.Failure(Exception("The resource does not exist."))
            }

            val jsonString =
                try {
                    file.bufferedReader().use { it.readText() }
                } catch (throwable: Exception) {
                    return@withContext DataResult.Failure(throwable)
                }

            // fromJson returns null for a JSON null literal, which the elvis turns into
            // Success(null) instead of a failure.
            val stringResources =
                try {
                    stringResourceAdapter.fromJson(jsonString)
                } catch (throwable: Exception) {
                    return@withContext DataResult.Failure(throwable)
                } ?: return@withContext DataResult.Success(null)

            // find takes the first entry with a matching id, so later duplicates are ignored.
            return@withContext DataResult.Success(stringResources.find { it.id == key }?.value)
        }
}
