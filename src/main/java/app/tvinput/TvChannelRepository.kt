package app.tvinput

import common.DataResult

interface TvChannelRepository {
    suspend fun loadAllChannels(): DataResult<List<TvChannel>>

    suspend fun loadChannelsByType(channelType: Int): DataResult<List<ChannelInfo>>

    /**
     * Returns an untyped nullable value, so callers must check its type before using it.
     */
    suspend fun findChannel(inputId: String): Any?

    suspend fun loadSecondaryChannels(): DataResult<List<Channel>>

    suspend fun saveChannels(channels: List<TvChannel>)

    suspend fun deleteChannel(provider: Int)

    suspend fun isChannelAvailable(channelId: Int): DataResult<Boolean>
}
