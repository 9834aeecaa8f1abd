/*
 * Queries the tvinput provider's affiliates table on the IO dispatcher and builds a map from each
 * row's national call sign, upper-cased, to its local call sign. A null cursor, or any exception
 * while querying or reading rows, becomes a DataResult.Failure instead of being thrown. Exceptions
 * are also logged as a warning.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.tvinput

import android.content.Context
import android.net.Uri
import app.tvinput.AffiliateSource
import app.tvinput.TvChannelRepository
import com.draratro.dtv.tvinput.provider.SonyTvContract
import common.DataResult
import com.draratro.dtv.hdmicecutil.CoroutineUtils.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Reads the affiliate table (local and national call signs) from the TV's tvinput provider and
 * returns it keyed by the upper-cased national call sign, the form ChannelCapability looks up.
 */
class AffiliateRepositoryImpl(
    private val context: Context,
    channelRepository: TvChannelRepository,
) : AffiliateSource {
    override suspend fun fetchAffiliates(): DataResult<Map<String, String>> =
        withContext(Dispatchers.IO) {
            try {
                // Only the local and national columns are requested. A null cursor returns a
                // Failure at once, without reading anything.
                val cursor = context.contentResolver.query(AFFILIATES_URI, arrayOf("local", "national"), null, null, null)
                    ?: return@withContext DataResult.Failure(Exception("Cursor is null, not able to get table"))
                // LinkedHashMap keeps the provider's row order. Keys are upper-cased, so rows that
                // differ only in case share one key and the later row wins: rows (local KABC,
                // national abc) then (local KXYZ, national ABC) leave ABC -> KXYZ.
                val affiliates = LinkedHashMap<String, String>()
                // use closes the cursor even when reading a row throws, and the exception then
                // reaches the catch below.
                cursor.use {
                    while (it.moveToNext()) {
                        val local = getString(it, "local")
                        val national = getString(it, "national")
                        // A row is skipped when the helper yields null for either column, so a
                        // partly filled row adds nothing to the map.
                        if (local != null && national != null) {
                            affiliates[national.uppercase()] = local
                        }
                    }
                }
                DataResult.Success(affiliates)
            } catch (e: Exception) {
                Logger.warn("Error retrieving affiliates. %s", e)
                DataResult.Failure(e)
            }
        }

    companion object {
        val AFFILIATES_URI: Uri = Uri.parse("content://" + SonyTvContract.AUTHORITY + "/affiliates")
    }
}
