/*
 * Supplies six strings on demand, each computed inside withContext on the injected dispatcher so
 * the caller suspends while the lookup runs there; the first joins two build property values, the
 * other five each read one named key through CustomizationReader using the held context.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.common

import android.content.Context
import app.logging2.BuildProperties
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import common.AsyncStringProvider
import o6.CustomizationReader

class AppCustomizationRepositoryImpl(
    private val context: Context,
    dispatcher: CoroutineDispatcher,
) : AsyncStringProvider {
    private val dispatcher: CoroutineDispatcher = dispatcher

    override suspend fun provideFirst(): String {
        return withContext(dispatcher) {
            // The two get() results are joined with no separator, so the type text follows the
            // version text directly.
            BuildProperties.packageVersionDisplay().get() + BuildProperties.packageType().get()
        }
    }

    override suspend fun provideSecond(): String {
        return withContext(dispatcher) {
            // The key string is passed exactly as written, parentheses and hyphen included.
            CustomizationReader.read(context, "Destination(SV-)")
        }
    }

    override suspend fun provideThird(): String {
        return withContext(dispatcher) {
            CustomizationReader.read(context, "Segment")
        }
    }

    override suspend fun provideFourth(): String {
        return withContext(dispatcher) {
            CustomizationReader.read(context, "ModelName")
        }
    }

    override suspend fun provideFifth(): String {
        return withContext(dispatcher) {
            CustomizationReader.read(context, "Resolution")
        }
    }

    override suspend fun provideSixth(): String {
        return withContext(dispatcher) {
            CustomizationReader.read(context, "SW Sku")
        }
    }
}
