package app.tvinput

interface TvInputResolver {
    /**
     * The result is untyped and nullable; callers must check its type first.
     */
    suspend fun resolveInput(inputId: String): Any?
}
