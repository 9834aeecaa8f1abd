/*
 * Suspending lookup of strings by key, plus a separate preload step.
 */
package resource

import common.DataResult

interface StringResourceRepository {
    suspend fun preload()

    suspend fun getString(key: String): DataResult<String?>
}
