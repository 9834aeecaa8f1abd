/*
 * Finds the last watched channel with two provider queries on the IO dispatcher. The platform
 * watched-programs table, sorted newest first, gives a channel id, and the channels row with that
 * id gives the display name and number. Each cursor is closed in its own finally block before the
 * next step runs. A null cursor, or any exception along the way, becomes a DataResult.Failure, and
 * exceptions are logged.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.tvinput

import android.content.Context
import android.media.tv.TvContract
import app.tvinput.LastWatchedChannel
import app.tvinput.LastWatchedChannelSource
import common.DataResult
import com.draratro.dtv.hdmicecutil.CoroutineUtils.getLong
import com.draratro.dtv.hdmicecutil.CoroutineUtils.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * The M6 form of LastWatchedChannelRepositoryImpl, chosen when the tvinput provider is absent: the
 * last watched channel is the newest platform watched-program row, named from TvContract.Channels,
 * with no preset number.
 */
class LastWatchedChannelM6RepositoryImpl(
    private val context: Context,
) : LastWatchedChannelSource {
    override suspend fun getLastWatchedChannel(): DataResult<LastWatchedChannel> =
        withContext(Dispatchers.IO) {
            try {
                // Sorting by watch start time descending puts the newest watch first, so the
                // moveToFirst below lands on it. Only the channel id column is read.
                val watchedCursor = context.contentResolver.query(
                    TvContract.WatchedPrograms.CONTENT_URI,
                    arrayOf(TvContract.WatchedPrograms.COLUMN_CHANNEL_ID),
                    null,
                    null,
                    "${TvContract.WatchedPrograms.COLUMN_WATCH_START_TIME_UTC_MILLIS} DESC"
                ) ?: return@withContext DataResult.Failure(Exception("Cursor is null, not able to get table"))
                val channelId = try {
                    watchedCursor.moveToFirst()
                    // A null id from the helper becomes an empty string, so the channel query
                    // below still runs with it as its argument.
                    getLong(watchedCursor, TvContract.WatchedPrograms.COLUMN_CHANNEL_ID)?.toString() ?: ""
                } finally {
                    watchedCursor.close()
                }

                // The id is bound as a selection argument rather than placed in the SQL text. The
                // projection is the one ChannelRepositoryImpl declares, so it must contain the
                // name and number columns read below.
                val channelCursor = context.contentResolver.query(
                    TvContract.Channels.CONTENT_URI,
                    ChannelRepositoryImpl.channelNameProjection,
                    "${TvContract.Channels._ID} = ?",
                    arrayOf(channelId),
                    null
                ) ?: return@withContext DataResult.Failure(Exception("Cursor is null, not able to get table"))
                try {
                    channelCursor.moveToFirst()
                    val displayName = getString(channelCursor, TvContract.Channels.COLUMN_DISPLAY_NAME)
                    val displayNumber = getString(channelCursor, TvContract.Channels.COLUMN_DISPLAY_NUMBER)
                    // The third field is passed as null because this path has no preset number to
                    // give.
                    DataResult.Success(LastWatchedChannel(displayName, displayNumber, null))
                } finally {
                    channelCursor.close()
                }
            } catch (e: Exception) {
                Logger.warn("Error retrieving channels. %s", e)
                // Both a warning line and the full error are logged before the Failure is
                // returned.
                Logger.error(e)
                DataResult.Failure(e)
            }
        }
}
