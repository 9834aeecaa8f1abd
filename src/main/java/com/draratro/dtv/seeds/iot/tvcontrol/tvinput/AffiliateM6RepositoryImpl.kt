package com.draratro.dtv.seeds.iot.tvcontrol.tvinput

import android.content.Context
import app.tvinput.AffiliateSource
import app.tvinput.TvChannelRepository
import common.DataResult

/**
 * The M6 form of AffiliateRepositoryImpl, chosen when the tvinput provider is absent: there is no
 * affiliate table, so the map is empty and call signs are used as spoken.
 */
class AffiliateM6RepositoryImpl(
    context: Context,
    channelRepository: TvChannelRepository,
) : AffiliateSource {
    override suspend fun fetchAffiliates(): DataResult<Map<String, String>> = DataResult.Success(emptyMap())
}
