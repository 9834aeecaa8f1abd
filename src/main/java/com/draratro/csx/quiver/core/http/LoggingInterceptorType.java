package com.draratro.csx.quiver.core.http;

/**
 * The types of logging interceptor.
 */
public enum LoggingInterceptorType {

    /**
     * CALL and NETWORK are the only two interceptor kinds.
     */
    CALL,

    NETWORK;
}
