/*
 * Looks up the channel the user last watched and returns its display name, display number and, in
 * one case, a preset number, with all reads done on the IO dispatcher. It first reads the newest
 * row of the last-watched table, ordered by sequence_no descending, to get the channel id and a
 * list-type flag. That flag chooses which channel table and key column the second query uses. On
 * JP boards, a third query reads preset_number for channels from the non-platform table. A null
 * cursor at any step ends in a Failure, and any Exception thrown along the way is logged and
 * returned as a Failure.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.tvinput

import android.content.Context
import android.database.Cursor
import android.media.tv.TvContract
import android.net.Uri
import kotlinx.coroutines.withContext
import com.draratro.dtv.seeds.iot.tvcontrol.common.ModelVariationHelper
import com.draratro.dtv.smarthome.common.CertChecker
import com.draratro.dtv.tvinput.provider.SonyTvContract
import common.DataResult
import com.draratro.dtv.hdmicecutil.CoroutineUtils.getInt
import com.draratro.dtv.hdmicecutil.CoroutineUtils.getLong
import com.draratro.dtv.hdmicecutil.CoroutineUtils.getString
import kotlinx.coroutines.Dispatchers as CoroutineDispatchers
import app.tvinput.LastWatchedChannel
import app.tvinput.LastWatchedChannelSource
import logging.Logger
import java.util.EnumSet

/**
 * Implements LastWatchedChannelSource: context supplies the content resolver for every query, and
 * modelVariationHelper decides only whether the preset lookup runs.
 */
class LastWatchedChannelRepositoryImpl(
    private val context: Context,
    private val modelVariationHelper: ModelVariationHelper
) : LastWatchedChannelSource {
    /**
     * Runs the lookup on the IO dispatcher because content resolver queries block; any Exception
     * is caught at the end and returned as DataResult.Failure rather than thrown to the caller.
     */
    override suspend fun getLastWatchedChannel(): DataResult<LastWatchedChannel> =
        withContext(CoroutineDispatchers.IO) {
            try {
                // Before a provider is queried, the package that owns its URI is passed to
                // CertChecker; if that check throws, the catch block returns the exception and no
                // query runs.
                CertChecker.checkSeedsPackage(
                    context,
                    CertChecker.getProviderPackage(context, SonyTvContract.LastWatchedChannel.CONTENT_URI)
                )
                // Get lastWatchedChannel
                val lastWatchedChannelCursor = context.contentResolver.query(
                    SonyTvContract.LastWatchedChannel.CONTENT_URI,
                    ChannelRepositoryImpl.channelProjection,
                    null,
                    null,
                    "sequence_no DESC"
                )
                // Each of these vals is assigned exactly once inside the use block, which Kotlin
                // allows because the else branch returns.
                val lastWatchedChannelId: String
                val platformChannelProgListType: Boolean
                if (lastWatchedChannelCursor != null) {
                    lastWatchedChannelCursor.use {
                    // Only the first row is read, and with the sequence_no DESC order that is the
                    // row with the highest sequence number.
                    lastWatchedChannelCursor.moveToFirst()
                    // The id is turned into text because query selection arguments are strings; a
                    // missing value falls back to an empty string.
                    lastWatchedChannelId = getLong(
                        lastWatchedChannelCursor,
                        "channel_id"
                    )?.toString() ?: ""

                    // This flag is true only when prog_list_type equals the compared constant, and
                    // it alone decides between the platform table and the extension table below.
                    platformChannelProgListType = getInt(
                        lastWatchedChannelCursor,
                        "prog_list_type"
                    ) == android.R.drawable.alert_dark_frame
                    }
                } else {
                    // Returns at once, so none of the later queries run.
                    return@withContext DataResult.Failure(Exception("Cursor is null, not able to get table"))
                }

                val channelUri: Uri
                val projection: Array<String>
                val selection: String

                // Determine which table to read channels from according to type
                if (platformChannelProgListType) {
                    // Platform channels are keyed by the TvContract _ID column, so the stored
                    // channel id is matched against _ID.
                    channelUri = TvContract.Channels.CONTENT_URI
                    projection = ChannelRepositoryImpl.channelNameProjection
                    selection = "${TvContract.Channels._ID} = ?"
                } else {
                    // Other channels are looked up in the extension Channels table, where the same
                    // id string is matched against content_id.
                    channelUri = SonyTvContract.Channels.CONTENT_URI
                    projection = ChannelRepositoryImpl.channelInfoProjection
                    selection = "content_id = ?"
                    // Only this branch runs the certificate check with the PLATFORM check type
                    // before querying; the TvContract branch skips it.
                    CertChecker.checkCertificate(
                        context,
                        CertChecker.getProviderPackage(context, channelUri),
                        EnumSet.of(CertChecker.CheckType.PLATFORM)
                    )
                }
                lastWatchedChannelCursor.close()

                // Read information of last watched channel.
                val channelCursor: Cursor? = context.contentResolver.query(
                    channelUri,
                    projection,
                    selection,
                    arrayOf(lastWatchedChannelId),
                    null
                )

                // Either value can be null when the column holds null, and it is passed unchanged
                // into LastWatchedChannel.
                val displayNameOfLastWatchedChannel: String?
                val displayNumberOfLastWatchedChannel: String?
                if (channelCursor != null) {
                    channelCursor.use {
                    channelCursor.moveToFirst()
                    displayNameOfLastWatchedChannel =
                        getString(channelCursor, TvContract.Channels.COLUMN_DISPLAY_NAME)
                    displayNumberOfLastWatchedChannel =
                        getString(channelCursor, TvContract.Channels.COLUMN_DISPLAY_NUMBER)
                    channelCursor.close()
                    }
                } else {
                    return@withContext DataResult.Failure(Exception("Cursor is null, not able to get table"))
                }

                // Unless this is a JP board and the channel is not a platform channel, no preset number is read.
                if (!modelVariationHelper.isJpBoard() || platformChannelProgListType) {
                    // Non-JP boards, and platform channels on any board, return without a preset
                    // number; for example, when isJpBoard() is false the result is
                    // LastWatchedChannel(name, number, null) whatever the flag is.
                    DataResult.Success(
                        LastWatchedChannel(
                            displayNameOfLastWatchedChannel,
                            displayNumberOfLastWatchedChannel,
                            null
                        )
                    )
                } else {
                    // Reached only on a JP board for a non-platform channel; the preset table is
                    // matched on the same content_id as the channel query.
                    CertChecker.checkSeedsPackage(
                        context,
                        CertChecker.getProviderPackage(context, SonyTvContract.PresetChannels.CONTENT_URI)
                    )
                    // Read preset information of last watched channel.
                    val presetCursor: Cursor? = context.contentResolver.query(
                        SonyTvContract.PresetChannels.CONTENT_URI,
                        ChannelRepositoryImpl.networkProjection,
                        "content_id = ?",
                        arrayOf(lastWatchedChannelId),
                        null
                    )

                    val presetNumberOfLastWatchedChannel: Int?
                    if (presetCursor != null) {
                        presetCursor.moveToFirst()
                        // runCatching turns a missing preset_number column, or a read from an
                        // empty cursor, into null instead of failing the whole lookup, so a
                        // channel with no preset still succeeds with a null third field.
                        presetNumberOfLastWatchedChannel = runCatching {
                            presetCursor.getInt(
                                presetCursor.getColumnIndexOrThrow("preset_number")
                            )
                        }.getOrNull()
                        presetCursor.close()
                    } else {
                        return@withContext DataResult.Failure(Exception("Cursor is null, not able to get table"))
                    }

                    // Return last watched channel information.
                    DataResult.Success(
                        LastWatchedChannel(
                            displayNameOfLastWatchedChannel,
                            displayNumberOfLastWatchedChannel,
                            presetNumberOfLastWatchedChannel?.toString()
                        )
                    )
                }
            } catch (e: Exception) {
                // Every Exception from the checks or queries ends here; it is logged twice, first
                // as a warning and then as an error, and returned unchanged inside the Failure.
                Logger.warn("Error retrieving channels. %s", e)
                Logger.error(e)
                DataResult.Failure(e)
            }
        }
}
