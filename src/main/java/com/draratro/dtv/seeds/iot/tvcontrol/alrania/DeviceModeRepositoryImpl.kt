/*
 * Reads the current device mode from the content provider at DeviceModeProvider.CONTENT_URI on the
 * injected dispatcher and maps it to a DeviceMode. It runs a certificate check on the provider's
 * package, then reads the first column of the first row; an empty or null cursor, an unknown value
 * or any exception yields null.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.alrania

import android.content.Context
import android.net.Uri
import app.alrania.DeviceModeProvider
import app.alrania.DeviceModeSource
import com.draratro.dtv.smarthome.common.CertChecker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.EnumSet
import logging.Logger as TvLog

class DeviceModeRepositoryImpl(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
) : DeviceModeSource {
    override suspend fun queryDeviceMode(): DeviceMode? = withContext(dispatcher) {
        runCatching {
            val deviceModeUri: Uri = DeviceModeProvider.CONTENT_URI

            // The check runs before the query and its return value is never read.
            CertChecker.getProviderPackage(context, deviceModeUri)?.let {
                CertChecker.checkCertificate(context, it, EnumSet.of(CertChecker.CheckType.LAUNCHERX))
            }

            context.contentResolver.query(deviceModeUri, null, null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToNext()) {
                        // Maps the integer to a mode, e.g. 2 gives MODE_BASIC, while any value
                        // outside 0 to 3 such as 7 gives null.
                        return@runCatching when (cursor.getInt(0)) {
                            0 -> DeviceMode.MODE_DEFAULT
                            1 -> DeviceMode.MODE_PRIVACY
                            2 -> DeviceMode.MODE_BASIC
                            3 -> DeviceMode.MODE_KIDS
                            else -> null
                        }
                    } else {
                        TvLog.d("Failed to get device mode because cursor is null.")
                        return@runCatching null
                    }
                } ?: run {
                    // Reached only when query returns no cursor at all.
                    TvLog.d("Failed to get device mode because cursor is null.")
                    null
                }
        }.getOrElse {
            // Any exception from the certificate check or the cursor access ends up here and
            // becomes null.
            TvLog.d("Failed to get device mode. $it")
            null
        }
    }
}
