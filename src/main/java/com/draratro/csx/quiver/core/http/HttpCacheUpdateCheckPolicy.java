package com.draratro.csx.quiver.core.http;

/**
 * The policy to use when checking a cached HTTP resource for updates fails.
 */
public enum HttpCacheUpdateCheckPolicy {
    /**
     * Return the cached resource on error.
     */
    RETURN_CACHE_ON_ERROR,

    /**
     * Abort on error.
     */
    ABORT_ON_ERROR;
}
