package app.logging;

import http.HttpInterceptor;

/**
 * Common type so the factory can return either logging interceptor.
 */
public interface LoggingInterceptor extends HttpInterceptor {}
