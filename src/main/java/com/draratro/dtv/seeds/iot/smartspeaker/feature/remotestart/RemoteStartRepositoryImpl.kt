package com.draratro.dtv.seeds.iot.smartspeaker.feature.remotestart

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.fragment2.RemoteStartChecker
import com.draratro.dtv.smarthome.common.CertChecker
import common.DataResult
import com.draratro.dtv.hdmicecutil.CoroutineUtils.getInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Reads whether Remote Start is on from the remote start app's provider; the app is checked as a
 * seeds package before it is queried. Success(false) sends the setup to the remote start screen.
 */
class RemoteStartRepositoryImpl(
    private val context: Context,
    private val contentResolver: ContentResolver,
) : RemoteStartChecker {
    override suspend fun checkRemoteStart(): DataResult<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                CertChecker.checkSeedsPackage(context, CertChecker.getProviderPackage(context, REMOTE_START_URI))
                val cursor = contentResolver.query(REMOTE_START_URI, arrayOf(COLUMN_REMOTE_START), null, null, null)
                    ?: return@withContext DataResult.Failure(Exception("Cursor is null, not able to get table"))
                val enabled = cursor.use { it.moveToFirst() && getInt(it, COLUMN_REMOTE_START) == 1 }
                DataResult.Success(enabled)
            } catch (e: Exception) {
                Logger.warn("Error retrieving remote start. %s", e)
                DataResult.Failure(e)
            }
        }

    companion object {
        const val COLUMN_REMOTE_START = "remote_start"
        val REMOTE_START_URI: Uri = Uri.parse("content://com.draratro.dtv.seeds.iot.remotestart.provider/remote_start")
    }
}
