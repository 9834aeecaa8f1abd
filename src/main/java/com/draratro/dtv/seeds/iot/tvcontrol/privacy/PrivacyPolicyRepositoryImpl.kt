package com.draratro.dtv.seeds.iot.tvcontrol.privacy

import android.content.SharedPreferences
import android.net.Uri
import androidx.core.net.toFile
import com.squareup.moshi.Moshi
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.DataLoaderRepository
import common.DataResult
import deviceregistration.LocaleProvider
import logging.Logger
import privacypolicy.PrivacyPolicyRepository

/**
 * A repository implementation for handling privacy policy operations.
 *
 * This class is responsible for downloading the privacy policy from a remote source,
 * parsing it, and managing related data such as notification and consent versions.
 *
 * @property pref [SharedPreferences] for storing and retrieving version information.
 * @property dataLoaderRepository [Data loader][DataLoaderRepository].
 * @property localeRepository [Locale provider][LocaleProvider].
 */
internal class PrivacyPolicyRepositoryImpl(
    private val pref: SharedPreferences,
    private val dataLoaderRepository: DataLoaderRepository,
    private val localeRepository: LocaleProvider
) : PrivacyPolicyRepository {
    /**
     * These preference keys are shared with any stored data, so renaming one loses the values
     * already saved under it.
     */
    companion object {
        private const val UUID: String = "SeedsIotService_PrivacyPolicy"

        private const val PREF_DISPLAYED_NOTIFICATION_VERSION_KEY: String =
            "displayed_notification_version"
        private const val PREF_CONSENT_VERSION_KEY: String = "consent_version"
        private const val PREF_LATEST_NOTIFICATION_VERSION_KEY: String =
            "latest_notification_version"
    }

    /**
     * Built once and reused for every fetch.
     */
    private val policyAdapter = Moshi.Builder()
        .build()
        .adapter(PrivacyPolicy::class.java)

    /**
     * Attempts to download the privacy policy resource file for the given directory name.
     *
     * @param dirName The subdirectory name (e.g., locale-based folder) to download the resource from.
     * @return The [Uri] of the downloaded file, or `null` if the download fails.
     */
    private suspend fun download(dirName: String): Uri? {
        // For example, dirName "en_US" gives "/PrivacyPolicy/en_US/pp.json", loaded under the
        // fixed UUID.
        val filePath = "/PrivacyPolicy/$dirName/pp.json"
        val result = dataLoaderRepository.downloadResources(UUID, filePath)
        return when (result) {
            is DataResult.Success -> result.data

            is DataResult.Failure -> {
                // A failure is logged and mapped to null so the caller can fall back to the next
                // directory.
                Logger.e("downloadResources failed. %s", result.throwable.message)
                Logger.logException(result.throwable)
                null
            }
        }
    }

    /**
     * Prepare to fetch the privacy policy resource file.
     */
    override suspend fun prepare() {
        dataLoaderRepository.terminate()
    }

    /**
     * Fetches and parses the privacy policy file.
     *
     * This method will attempt to download the resource based on locale (e.g., specific locale,
     * language, or default), parse it from JSON, and store the notification version.
     *
     * @return A [DataResult] containing the parsed [PrivacyPolicy], or an error result.
     */
    override suspend fun fetchPrivacyPolicy(): DataResult<PrivacyPolicy> =
        withContext(Dispatchers.IO) {
            val locale = localeRepository.getLocale()
            // Directories are tried from most to least specific: for an en_US locale that is
            // "en_US", then "en", then "default".
            val dirNames = listOf(locale.toString(), locale.language, "default")

            var uri: Uri? = null
            // The first directory that downloads wins, and the remaining ones are not requested.
            for (name in dirNames) {
                uri = download(name)
                if (uri != null) {
                    break
                }
            }

            // Reached only when every candidate directory failed to download.
            if (uri == null) {
                return@withContext DataResult.Failure(Exception("Failed to download the resource."))
            }

            // toFile accepts only a file-scheme Uri.
            val file = uri.toFile()

            if (!file.isFile) {
                return@withContext DataResult.Failure(Exception("The resource does not exist."))
            }

            try {
                // Parse resource file
                val json = BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8)).use {
                    it.readText()
                }
                // Moshi returns null when the JSON is the literal null, which is reported as a
                // NullPointerException failure.
                val pp =
                    policyAdapter.fromJson(json) ?: return@withContext DataResult.Failure(
                        NullPointerException()
                    )

                // Write the notification version number
                pp.notificationVersion?.let { version ->
                    setLatestNotificationVersion(version)
                }

                // The latest notification version is stored only after a successful parse. A
                // policy without one leaves any earlier stored value unchanged.
                DataResult.Success(pp)
            } catch (e: Exception) {
                // Read errors and malformed or mismatched JSON are returned as a Failure rather
                // than thrown.
                return@withContext DataResult.Failure(e)
            }
        }

    /**
     * Saves the notification version that has been displayed to the user.
     *
     * @param version The version string of the notification.
     */
    override suspend fun setDisplayedNotificationVersion(version: String?) {
        withContext(Dispatchers.IO) {
            // Passing null removes the key, so the getter then returns a Failure. apply updates
            // memory at once and writes to disk in the background.
            pref.edit().putString(PREF_DISPLAYED_NOTIFICATION_VERSION_KEY, version).apply()
        }
    }

    /**
     * Retrieves the notification version that was previously displayed to the user.
     *
     * @return A [DataResult] containing the notification version string, or an error result.
     */
    override suspend fun getDisplayedNotificationVersion(): DataResult<String> =
        withContext(Dispatchers.IO) {
            // Failure means the value was never saved or was cleared with null.
            pref.getString(PREF_DISPLAYED_NOTIFICATION_VERSION_KEY, null)?.let { version ->
                return@withContext DataResult.Success(version)
            }
            return@withContext DataResult.Failure(Exception("cannot get pref of $PREF_DISPLAYED_NOTIFICATION_VERSION_KEY"))
        }

    /**
     * Saves the version of the privacy policy that the user has consented to.
     *
     * @param version The version string of the consent.
     */
    override suspend fun setConsentVersion(version: String?) {
        withContext(Dispatchers.IO) {
            // A null version clears the stored consent, and getConsentVersion then fails.
            pref.edit().putString(PREF_CONSENT_VERSION_KEY, version).apply()
        }
    }

    /**
     * Retrieves the version of the privacy policy that the user has consented to.
     *
     * @return A [DataResult] containing the consent version string, or an error result.
     */
    override suspend fun getConsentVersion(): DataResult<String> = withContext(Dispatchers.IO) {
        pref.getString(PREF_CONSENT_VERSION_KEY, null)?.let { version ->
            return@withContext DataResult.Success(version)
        }
        return@withContext DataResult.Failure(Exception("cannot get pref of $PREF_CONSENT_VERSION_KEY"))
    }

    /**
     * Saves the latest notification version retrieved from the privacy policy resource file.
     *
     * @param version The version string to store.
     */
    private suspend fun setLatestNotificationVersion(version: String) {
        withContext(Dispatchers.IO) {
            pref.edit().putString(PREF_LATEST_NOTIFICATION_VERSION_KEY, version).apply()
        }
    }

    /**
     * Retrieves the latest notification version that was previously saved.
     *
     * @return A [DataResult] containing the latest notification version string, or an error result.
     */
    override suspend fun getLatestNotificationVersion(): DataResult<String> =
        withContext(Dispatchers.IO) {
            pref.getString(PREF_LATEST_NOTIFICATION_VERSION_KEY, null)?.let { version ->
                return@withContext DataResult.Success(version)
            }
            return@withContext DataResult.Failure(Exception("cannot get pref of $PREF_LATEST_NOTIFICATION_VERSION_KEY"))
        }
}
