/*
 * Declares suspend queries for TV channels, channel info and program-list types. Each call wraps
 * its outcome in a DataResult, so a caller can tell a failure apart from data.
 */
package app.tvinput

import common.DataResult

interface TvChannelRepository {
    suspend fun getSonyTvChannels(): DataResult<List<SonyTvChannel>>

    suspend fun getChannelListFromSonyTvContract(type: Int): DataResult<List<ChannelInfo>>

    /**
     * Success(-1) when no channel is found for the input.
     */
    suspend fun getProgListType(mediumId: String?): DataResult<Int>

    suspend fun getChannels(): DataResult<List<Channel>>

    suspend fun getChannelInfoList(channels: List<String>): DataResult<List<ChannelInfo>>

    suspend fun isValidProgList(value: Int): DataResult<Boolean>

    suspend fun hasChannelFromSonyTvContract(value: Int): DataResult<Boolean>
}
