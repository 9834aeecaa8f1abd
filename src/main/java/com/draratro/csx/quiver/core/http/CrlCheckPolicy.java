package com.draratro.csx.quiver.core.http;

/**
 * CRL checking policies.
 */
public enum CrlCheckPolicy {
    /** Do not check CRL */
    NO_CHECK,

    /** Do not stop requests even if a requested SSL certificate is bad. */
    SOFT_FAIL,

    /** Stop requests if a requested SSL certificate is bad. */
    HARD_FAIL;
}
