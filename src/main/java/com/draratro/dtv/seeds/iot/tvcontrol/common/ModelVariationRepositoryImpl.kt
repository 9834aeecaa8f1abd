/*
 * Implements the string provider by reading each value through ModelVariationProvider.queryValue
 * with the shared content resolver and a fixed numeric key per method. Every read runs in
 * withContext on the injected dispatcher, so callers suspend until the query returns. A null
 * result is returned as an empty string.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.common

import android.content.ContentResolver
import kotlinx.coroutines.withContext
import device.modelvariation.ModelVariationProvider
import kotlinx.coroutines.CoroutineDispatcher
import common.AsyncStringProvider

class ModelVariationRepositoryImpl(
    private val contentResolver: ContentResolver,
    dispatcher: CoroutineDispatcher
) : AsyncStringProvider {

    /**
     * Stored as a field so that all six provider methods switch to the same dispatcher.
     */
    private val dispatcher: CoroutineDispatcher = dispatcher

    // Package version.
    override suspend fun provideFirst() = withContext(dispatcher) {
        ModelVariationProvider.queryValue(contentResolver, 54) ?: ""
    }

    // Destination.
    override suspend fun provideSecond(): String = withContext(dispatcher) {
        // When this class backs the helper, each of the helper's destination checks calls this
        // method and so triggers a fresh query.
        ModelVariationProvider.queryValue(contentResolver, 39) ?: ""
    }

    // Segment.
    override suspend fun provideThird(): String =
        withContext(dispatcher) {
            ModelVariationProvider.queryValue(contentResolver, 9)
                ?: ""
        }

    // Model name.
    override suspend fun provideFourth(): String =
        withContext(dispatcher) {
            ModelVariationProvider.queryValue(contentResolver, 51)
                ?: ""
        }

    // Panel resolution.
    override suspend fun provideFifth(): String =
        withContext(dispatcher) {
            // When this class backs the helper, the helper's resolution check compares this value
            // against its panel list.
            ModelVariationProvider.queryValue(contentResolver, 56)
                ?: ""
        }

    // Package region.
    override suspend fun provideSixth(): String =
        withContext(dispatcher) {
            ModelVariationProvider.queryValue(contentResolver, 156) ?: ""
        }

}
