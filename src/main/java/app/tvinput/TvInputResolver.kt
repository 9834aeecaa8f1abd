package app.tvinput

import common.DataResult

interface TvInputResolver {
    /**
     * The service lists of one TV input.
     */
    suspend fun resolveInput(inputId: String): DataResult<out List<ServiceListInfo>>
}
