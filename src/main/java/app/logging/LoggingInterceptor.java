/*
 * Common type for the OkHttp interceptors the logging factory returns; it adds no methods.
 */
package app.logging;

import okhttp3.Interceptor;

public interface LoggingInterceptor extends Interceptor {}
