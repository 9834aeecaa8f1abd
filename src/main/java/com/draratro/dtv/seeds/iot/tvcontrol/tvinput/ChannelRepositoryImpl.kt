/*
 * Reads channel data from two content providers: the platform TvContract channel table and a
 * second provider reached through SonyTvContract URIs. Each public method runs on Dispatchers.IO
 * and returns a DataResult, turning a missing provider, a failed certificate check or a query
 * exception into Failure. The private helpers throw instead and leave the wrapping to their
 * callers. Before any query on the second provider, the code confirms the provider resolves with
 * isSonyTvProviderInstalled and then passes the provider's package to a CertChecker check;
 * channel-list selections come from createSelectionForChannelList, which may itself call
 * isValidProgList.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.tvinput

import android.content.Context
import android.media.tv.TvContract
import android.net.Uri
import android.text.TextUtils
import com.draratro.dtv.seeds.iot.tvcontrol.common.ModelVariationHelper
import com.draratro.dtv.smarthome.common.CertChecker
import com.draratro.dtv.tvinput.provider.SonyTvContract
import app.tvinput.Channel
import app.tvinput.ChannelInfo
import app.tvinput.SonyTvChannel
import app.tvinput.TvChannelRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.DataResult
import logging.Logger
import java.util.EnumSet

/**
 * Built from a Context, whose contentResolver and packageManager serve every query, and a
 * ModelVariationHelper, whose board flags choose selections and sort orders. It keeps no mutable
 * state, so each call queries the providers afresh.
 */
class ChannelRepositoryImpl(
    private val context: Context,
    private val modelVariationHelper: ModelVariationHelper
) : TvChannelRepository {

    companion object {
        val channelProjection = arrayOf(
            "channel_id",
            TvContract.Channels.COLUMN_INPUT_ID,
            "prog_list_type"
        )

        val networkProjection: Array<String> = arrayOf(
            "content_id",
            "preset_number"
        )

        val channelInfoProjection: Array<String> = arrayOf(
            TvContract.Channels.COLUMN_DISPLAY_NAME,
            TvContract.Channels.COLUMN_DISPLAY_NUMBER
        )

        val channelNameProjection: Array<String> = arrayOf(
            TvContract.Channels.COLUMN_DISPLAY_NAME,
            TvContract.Channels.COLUMN_DISPLAY_NUMBER
        )
    }

    /**
     * Builds the WHERE clause for the second provider's channel table in one of three ways:
     * isJpBoard accepts browsable 1 or 2 for the given prog list, boards without cable/antenna
     * support require browsable 1, and all other boards pick a prog list by validity. A Failure
     * from isValidProgList is passed through unchanged. Example: value 5 on an isJpBoard board
     * gives "prog_list_type=5 AND (browsable=1 OR  browsable=2 )".
     */
    private suspend fun createSelectionForChannelList(value: Int): DataResult<String> {
        var whereClause: String
        // isJpBoard is tested first, so such a board never reaches the cable/antenna branch,
        // whatever that flag says.
        if (modelVariationHelper.isJpBoard()) {
            whereClause =
                "prog_list_type=$value " + "AND (${TvContract.Channels.COLUMN_BROWSABLE}=1 OR " + " ${TvContract.Channels.COLUMN_BROWSABLE}=2 )"
        } else if (!modelVariationHelper.isCableAntennaSupported()) {
            whereClause =
                "prog_list_type=$value AND ${TvContract.Channels.COLUMN_BROWSABLE}=1"
        } else {
            // Use the first of the two prog lists that is valid; none valid gives an empty selection.
            when (val result =
                isValidProgList(17039360)) {
                is DataResult.Failure -> {
                    return DataResult.Failure(result.throwable)
                }
                is DataResult.Success -> {
                    // In this branch the value argument is not used: the clause names one of the
                    // two fixed prog list types, whatever the caller asked for.
                    whereClause = if (result.data) {
                        "prog_list_type=17039360 " + "AND ${TvContract.Channels.COLUMN_BROWSABLE}=1"
                    } else {
                        when (val validProgListResult =
                            isValidProgList(17039616)) {
                            is DataResult.Failure -> {
                                return DataResult.Failure(validProgListResult.throwable)
                            }
                            is DataResult.Success -> {
                                if (validProgListResult.data) {
                                    "prog_list_type=17039616 " + "AND ${TvContract.Channels.COLUMN_BROWSABLE}=1"
                                } else {
                                    ""
                                }
                            }
                        }
                    }
                }
            }
        }
        // An empty string here tells callers to skip the query and report no channels.
        return DataResult.Success(whereClause)
    }

    /**
     * Returns the platform _ID of the first channel row whose input id equals inputId, or -1 when
     * the cursor is null or no row matches. Query exceptions are logged and rethrown, so callers
     * must catch them; getProgListType does.
     */
    private fun getChannelIdByInputId(inputId: String): Int {
        // This -1 is the same sentinel that getProgListTypeByContentId checks, so an unknown input
        // short-circuits there before any provider or certificate work.
        val contentId = -1
        try {
            val resolver = context.contentResolver
            val projection = arrayOf(android.provider.BaseColumns._ID)
            val selection = "${TvContract.Channels.COLUMN_INPUT_ID}=?"
            // The input id is bound as a selection argument rather than spliced into the selection
            // text.
            val selectionArgs = arrayOf(inputId)
            resolver.query(
                TvContract.Channels.CONTENT_URI, projection, selection, selectionArgs, null
            ).use { cursor ->
                if (cursor == null) {
                    return contentId
                }
                // Only the first matching row is read; with no sort order given, the provider
                // decides which row comes first when several share an input id.
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex(android.provider.BaseColumns._ID))
                }
            }
        } catch (ex: Exception) {
            Logger.error("Error retrieving the content id")
            Logger.exception(ex)
            throw ex
        }
        return contentId
    }

    /**
     * Looks up prog_list_type in the second provider's channel row whose content_id equals
     * contentId. It returns -1 when contentId is -1, when the cursor is null or when no row
     * matches. The id it compares is the platform _ID produced by getChannelIdByInputId. Unlike
     * the public methods, a missing provider or a failed certificate check throws here rather than
     * returning Failure.
     */
    private fun getProgListTypeByContentId(contentId: Int): Int {
        val progListType = -1
        // progListType doubles as the sentinel, so an input of -1 returns -1 before the provider
        // is touched.
        if (contentId == progListType) {
            return progListType
        }
        if (isSonyTvProviderInstalled()) {
            val uri = SonyTvContract.Channels.CONTENT_URI
            try {
                // The PLATFORM certificate check must pass before the query runs; any Throwable
                // from it is logged and rethrown, so no row is read after a failed check.
                CertChecker.checkCertificate(
                    context,
                    CertChecker.getProviderPackage(context, uri),
                    EnumSet.of(CertChecker.CheckType.PLATFORM)
                )
            } catch (t: Throwable) {
                Logger.warn("unregistered package is trying to query. %s", t)
                Logger.exception(t)
                throw t
            }
        } else {
            throw Exception("Error com.draratro.dtv.tvinput.provider does not exist")
        }
        try {
            val resolver = context.contentResolver
            val projection = arrayOf("prog_list_type")
            val selection = "content_id=?"
            val selectionArgs = arrayOf(contentId.toString())
            resolver.query(
                SonyTvContract.Channels.CONTENT_URI, projection, selection, selectionArgs, null
            ).use { cursor ->
                if (cursor == null) return progListType
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("prog_list_type"))
                }
            }
        } catch (ex: Exception) {
            Logger.error("Error retrieving the prog list type")
            Logger.exception(ex)
            throw ex
        }
        return progListType
    }

    /**
     * Reads every channel row with browsable 1 or 2 from the second provider and maps each one
     * through SonyTvChannel.CursorMapper, projecting SonyTvChannel.columns. This path checks the
     * provider package with checkSeedsPackage rather than the PLATFORM certificate check used
     * elsewhere. Any Exception from that check or from the query becomes Failure. Rows keep
     * provider order because no sort order is passed.
     */
    override suspend fun getSonyTvChannels(): DataResult<List<SonyTvChannel>> =
        withContext(Dispatchers.IO) {
            val channels = ArrayList<SonyTvChannel>()
            if (!isSonyTvProviderInstalled()) {
                return@withContext DataResult.Failure(Exception("Error com.draratro.dtv.tvinput.provider does not exist"))
            }
            try {
                val uri = SonyTvContract.Channels.CONTENT_URI
                CertChecker.checkSeedsPackage(
                    context,
                    CertChecker.getProviderPackage(context, uri)
                )
                context.contentResolver.query(
                    SonyTvContract.Channels.CONTENT_URI,
                    SonyTvChannel.columns,
                    "${TvContract.Channels.COLUMN_BROWSABLE}=1 OR ${TvContract.Channels.COLUMN_BROWSABLE}=2",
                    null,
                    null
                ).use { cursor ->
                    if (cursor == null) return@withContext DataResult.Failure(Exception("Cursor is null, not able to get table"))
                    while (cursor.moveToNext()) {
                        val item: SonyTvChannel = SonyTvChannel.CursorMapper.fromCursor(cursor)
                        channels.add(item)
                    }
                }
            } catch (ex: Exception) {
                Logger.error("Error retrieving channels")
                Logger.exception(ex)
                return@withContext DataResult.Failure(ex)
            }
            return@withContext DataResult.Success(channels.toList())
        }

    /**
     * Returns name, number and content id for the channel list chosen by type. The steps run in
     * this order: provider presence and PLATFORM certificate, then the selection from
     * createSelectionForChannelList, then the query. An empty selection skips the query and yields
     * Success with an empty list. A row whose number and name both repeat an earlier row is
     * dropped, keeping the first.
     */
    override suspend fun getChannelListFromSonyTvContract(type: Int): DataResult<List<ChannelInfo>> =
        withContext(Dispatchers.IO) {
            if (isSonyTvProviderInstalled()) {
                val uri = SonyTvContract.Channels.CONTENT_URI
                try {
                    CertChecker.checkCertificate(
                        context,
                        CertChecker.getProviderPackage(context, uri),
                        java.util.EnumSet.of(CertChecker.CheckType.PLATFORM)
                    )
                } catch (t: Throwable) {
                    Logger.warn("unregistered package is trying to query. %s", t)
                    Logger.exception(t)
                    return@withContext DataResult.Failure(t)
                }
            } else {
                return@withContext DataResult.Failure(Exception("Error com.draratro.dtv.tvinput.provider does not exist"))
            }
            val channels = ArrayList<ChannelInfo>()
            // Only RuntimeException subclasses thrown inside this block are caught and returned as
            // Failure.
            try {
                val channelWhereClause: String
                when (val result = createSelectionForChannelList(type)) {
                    is DataResult.Failure -> {
                        return@withContext DataResult.Failure(result.throwable)
                    }
                    is DataResult.Success -> {
                        channelWhereClause = result.data
                    }
                }
                if (!TextUtils.isEmpty(channelWhereClause)) {
                    // When isAtsc3Supported is true, rows sort by channel type descending, then by
                    // display number cast to decimal, so "5.1" sorts before "12". Plain text order
                    // would put "12" first. Other boards sort by the provider's sorting_order
                    // column.
                    val sortOrderClause = if (modelVariationHelper.isAtsc3Supported()) {
                        TvContract.Channels.COLUMN_TYPE + " DESC" + ", cast(" + TvContract.Channels.COLUMN_DISPLAY_NUMBER + " AS DECIMAL) ASC"
                    } else {
                        "sorting_order ASC"
                    }
                    val cursor = context.contentResolver.query(
                        SonyTvContract.Channels.CONTENT_URI,
                        null,
                        channelWhereClause,
                        null,
                        sortOrderClause
                    )
                    // use closes the cursor when it is not null; a null cursor or zero rows leaves
                    // the list empty.
                    cursor.use { cursor ->
                        if (cursor != null && cursor.count > 0) {
                            cursor.moveToFirst()
                            SonyTvChannel.CursorMapper.fromCursor(cursor)
                            // Resets the position to before the first row, so the loop's first
                            // moveToNext lands on row 0 and no row is skipped.
                            cursor.moveToPosition(-1)
                            val contentIdIndex =
                                cursor.getColumnIndex("content_id")
                            val channelNameIndex =
                                cursor.getColumnIndex(TvContract.Channels.COLUMN_DISPLAY_NAME)
                            val displaynumberIndex =
                                cursor.getColumnIndex(TvContract.Channels.COLUMN_DISPLAY_NUMBER)
                            while (cursor.moveToNext()) {
                                val id: Long = cursor.getLong(contentIdIndex)
                                // A null name becomes a single space, so ChannelInfo always gets a
                                // non-null string; the display number gets the same treatment
                                // below.
                                var channelName = cursor.getString(channelNameIndex) ?: " "
                                if (!TextUtils.isEmpty(channelName) && channelName.contains("%")) {
                                    // Show a literal percent sign as its full-width form.
                                    channelName = "\uff05"
                                        .let { replacement ->
                                            channelName.replace(
                                                "%",
                                                replacement,
                                                false
                                            )
                                        }
                                }
                                val channelNumber =
                                    cursor.getString(displaynumberIndex) ?: " "
                                val channel = ChannelInfo(channelName, channelNumber, id)
                                // Each new row is compared against every kept entry, so the cost
                                // grows with the square of the row count. Example: rows
                                // ("4","News"), ("4","News"), ("4","Sports") keep the first and
                                // third.
                                if (channels.none {
                                        TextUtils.equals(
                                            it.channelNumber,
                                            channel.channelNumber
                                        ) && TextUtils.equals(
                                            it.channelName,
                                            channel.channelName
                                        )
                                    }) {
                                    channels.add(channel)
                                }
                            }
                        }
                    }
                }
            } catch (ex: RuntimeException) {
                Logger.error("Error retrieving the channel list")
                Logger.exception(ex)
                return@withContext DataResult.Failure(ex)
            }

            return@withContext DataResult.Success(channels)
        }

    /**
     * Chains the two private lookups: input id to platform _ID with getChannelIdByInputId, then
     * that _ID to prog_list_type with getProgListTypeByContentId. A null mediumId gives
     * Success(0), which differs from the -1 returned when no channel matches. Any Exception thrown
     * by either helper, including a missing provider or a failed certificate check, becomes
     * Failure.
     */
    override suspend fun getProgListType(mediumId: String?): DataResult<Int> =
        withContext(Dispatchers.IO) {
            if (mediumId == null) {
                return@withContext DataResult.Success(0)
            }
            try {
                val channelId = getChannelIdByInputId(mediumId)
                val progListType = getProgListTypeByContentId(channelId)
                DataResult.Success(progListType)
            } catch (e: Exception) {
                DataResult.Failure(e)
            }
        }

    /**
     * Lists the display names of platform channels with browsable 1, in provider order. It reads
     * only the platform table, so it needs neither the second provider nor a certificate check. A
     * null cursor becomes Failure wrapping a NullPointerException.
     */
    override suspend fun getChannels(): DataResult<List<Channel>> =
        withContext(Dispatchers.IO) {
            val contentResolver = context.contentResolver
            val uri = TvContract.Channels.CONTENT_URI
            val projection = arrayOf(TvContract.Channels.COLUMN_DISPLAY_NAME)
            val where = "${TvContract.Channels.COLUMN_BROWSABLE}=1"
            val sortOrder: String? = null
            val list = ArrayList<Channel>()
            try {
                val cursor = contentResolver.query(uri, projection, where, null, sortOrder)
                if (cursor == null) {
                    Logger.warn("cursor is null")
                    return@withContext DataResult.Failure(NullPointerException())
                }
                cursor.use { cursor ->
                    while (cursor.moveToNext()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException when the column is
                        // absent; the catch below turns that into Failure.
                        val index =
                            cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NAME)
                        val channelName = cursor.getString(index)
                        list.add(Channel(channelName))
                    }
                }
                return@withContext DataResult.Success(list)
            } catch (e: java.lang.Exception) {
                Logger.warn("failed to get channel list")
                Logger.exception(e)
                return@withContext DataResult.Failure(e)
            }
        }

    /**
     * Queries the platform channel table for rows in the given channel_list_id, binding the
     * channels list as the selection arguments. Each result becomes a ChannelInfo whose id is the
     * row _ID widened to Long. isJpBoard boards also accept browsable 2. When isAtsc3Supported is
     * true, the sort order is type descending, then decimal display number. Otherwise null is
     * passed, leaving order to the provider.
     */
    override suspend fun getChannelInfoList(channels: List<String>): DataResult<List<ChannelInfo>> =
        withContext(Dispatchers.IO) {
            val contentResolver = context.contentResolver
            val uri = TvContract.Channels.CONTENT_URI
            val projection = arrayOf(
                TvContract.Channels._ID,
                TvContract.Channels.COLUMN_DISPLAY_NAME,
                TvContract.Channels.COLUMN_DISPLAY_NUMBER
            )
            val where = if (modelVariationHelper.isJpBoard()) {
                "(" + TvContract.Channels.COLUMN_BROWSABLE + "=1" + " OR " + TvContract.Channels.COLUMN_BROWSABLE + "=2)" + " AND " + "channel_list_id" + "=?"
            } else {
                TvContract.Channels.COLUMN_BROWSABLE + "=1" + " AND " + "channel_list_id" + "=?"
            }
            val whereArgs = channels.toTypedArray()
            val sortOrder = if (modelVariationHelper.isAtsc3Supported()) {
                TvContract.Channels.COLUMN_TYPE + " DESC" + ", cast(" + TvContract.Channels.COLUMN_DISPLAY_NUMBER + " AS DECIMAL) ASC"
            } else {
                null
            }
            val list = ArrayList<ChannelInfo>()
            try {
                // Unlike the second provider's paths, this platform query runs with no presence or
                // certificate check.
                val cursor = contentResolver.query(uri, projection, where, whereArgs, sortOrder)
                if (cursor == null) {
                    Logger.warn("cursor is null")
                    return@withContext DataResult.Failure(NullPointerException())
                }
                cursor.use { cursor ->
                    while (cursor.moveToNext()) {
                        val indexId = cursor.getColumnIndexOrThrow(TvContract.Channels._ID)
                        val id = cursor.getInt(indexId)

                        val index =
                            cursor.getColumnIndexOrThrow(TvContract.Channels.COLUMN_DISPLAY_NAME)
                        val channelName = cursor.getString(index)

                        val displaynumberIndex =
                            cursor.getColumnIndex(TvContract.Channels.COLUMN_DISPLAY_NUMBER)
                        val channelNumber = cursor.getString(displaynumberIndex)

                        list.add(
                            ChannelInfo(
                                channelName,
                                channelNumber,
                                id.toLong()
                            )
                        )
                    }
                }
                return@withContext DataResult.Success(list)
            } catch (e: java.lang.Exception) {
                Logger.warn("failed to get channel list")
                Logger.exception(e)
                return@withContext DataResult.Failure(e)
            }
        }

    /**
     * Reports whether the second provider's Network table marks prog list value as valid, reading
     * is_valid from the first row whose prog_list_type matches. No matching row or a null cursor
     * gives Success(false); a missing provider or a failed PLATFORM check gives Failure.
     * createSelectionForChannelList calls this, so a check failure here surfaces as Failure from
     * the channel-list methods too.
     */
    override suspend fun isValidProgList(value: Int): DataResult<Boolean> =
        withContext(Dispatchers.IO) {
            var isValid = false
            if (isSonyTvProviderInstalled()) {
                val uri: Uri = SonyTvContract.Network.CONTENT_URI
                try {
                    // The certificate is checked against the package that serves the Network URI,
                    // which is looked up separately from the Channels URI used in the other
                    // methods.
                    CertChecker.checkCertificate(
                        context,
                        CertChecker.getProviderPackage(context, uri),
                        java.util.EnumSet.of(CertChecker.CheckType.PLATFORM)
                    )
                } catch (t: Throwable) {
                    Logger.warn("unregistered package is trying to query. %s", t)
                    Logger.exception(t)
                    return@withContext DataResult.Failure(t)
                }
            } else {
                return@withContext DataResult.Failure(Exception("Error com.draratro.dtv.tvinput.provider does not exist"))
            }
            try {
                val resolver = context.contentResolver
                val projection = arrayOf(
                    "prog_list_type", "is_valid"
                )
                val selection = "prog_list_type = ? "
                val selectionArgs = arrayOf(
                    value.toString()
                )
                val cursor = resolver.query(
                    SonyTvContract.Network.CONTENT_URI, projection, selection, selectionArgs, null
                )
                if (cursor != null) {
                    cursor.use {
                        val isValidColumn = cursor.getColumnIndex("is_valid")
                        if (cursor.moveToNext()) {
                            // Only the value 1 counts as valid; for example 0 or 2 yields false.
                            isValid = cursor.getInt(isValidColumn) == 1
                        }
                    }
                }
                return@withContext DataResult.Success(isValid)
            } catch (ex: java.lang.Exception) {
                Logger.error("Error retrieving the validity of prog list")
                Logger.exception(ex)
                return@withContext DataResult.Failure(ex)
            }
        }


    /**
     * Uses the same gating and selection as getChannelListFromSonyTvContract, but asks the
     * provider for count(*) instead of rows. It returns Success(true) when at least one channel
     * matches. An empty selection or a null cursor gives Success(false). Only RuntimeException
     * subclasses become Failure.
     */
    override suspend fun hasChannelFromSonyTvContract(value: Int): DataResult<Boolean> =
        withContext(Dispatchers.IO) {
            if (isSonyTvProviderInstalled()) {
                val uri = SonyTvContract.Channels.CONTENT_URI
                try {
                    CertChecker.checkCertificate(
                        context,
                        CertChecker.getProviderPackage(context, uri),
                        java.util.EnumSet.of(CertChecker.CheckType.PLATFORM)
                    )
                } catch (t: Throwable) {
                    Logger.warn("unregistered package is trying to query. %s", t)
                    Logger.exception(t)
                    return@withContext DataResult.Failure(t)
                }
            } else {
                return@withContext DataResult.Failure(Exception("Error com.draratro.dtv.tvinput.provider does not exist"))
            }
            val channelWhereClause: String
            try {
                when (val result = createSelectionForChannelList(value)) {
                    is DataResult.Failure -> {
                        return@withContext DataResult.Failure(result.throwable)
                    }
                    is DataResult.Success -> {
                        channelWhereClause = result.data
                    }
                }
                if (!TextUtils.isEmpty(channelWhereClause)) {
                    val sortOrderClause = if (modelVariationHelper.isAtsc3Supported()) {
                        TvContract.Channels.COLUMN_TYPE + " DESC" + ", cast(" + TvContract.Channels.COLUMN_DISPLAY_NUMBER + " AS DECIMAL) ASC"
                    } else {
                        "sorting_order ASC"
                    }

                    val cursor = context.contentResolver.query(
                        SonyTvContract.Channels.CONTENT_URI,
                        arrayOf("count(*) AS count"),
                        channelWhereClause,
                        null,
                        sortOrderClause
                    )
                    cursor.use {
                        val isAvailable = if (it != null) {
                            // The aggregate query yields one row, and column 0 is the count alias;
                            // for example a count of 0 gives false.
                            it.moveToFirst()
                            it.getInt(0) > 0
                        } else {
                            false
                        }
                        return@withContext DataResult.Success(isAvailable)
                    }
                }
                return@withContext DataResult.Success(false)
            } catch (ex: RuntimeException) {
                Logger.error("Error retrieving the channel list")
                Logger.exception(ex)
                return@withContext DataResult.Failure(ex)
            }
        }

    /**
     * Parses the fixed content URI to its authority and asks PackageManager.resolveContentProvider
     * for the package that serves it. It returns true when a package name comes back. A null
     * packageManager or no resolving provider logs at info level and returns false. Every method
     * that queries the second provider calls this first and turns false into a thrown exception or
     * a Failure result.
     */
    private fun isSonyTvProviderInstalled(): Boolean {
        val packageManager = context.packageManager
        if (packageManager != null) {
            val packageName: String?
            val sonyTvUri = "content://com.draratro.dtv.tvinput.provider"
            val authority: String? = Uri.parse(sonyTvUri).authority

            packageName =
                authority?.let { packageManager.resolveContentProvider(it, 0)?.packageName }
            if (packageName != null) {
                return true
            }
        }
        Logger.info("Error com.draratro.dtv.tvinput.provider does not exist")
        return false
    }
}
