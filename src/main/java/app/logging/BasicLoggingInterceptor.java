package app.logging;

import chain.InterceptorChain;

import http.HttpResponse;

/**
 * Interceptor that passes the request on unchanged.
 */
public final class BasicLoggingInterceptor implements LoggingInterceptor {
    @Override
    public final HttpResponse intercept(InterceptorChain chain) {
        // Same body as DetailedLoggingInterceptor; only the factory's choice tells them apart.
        return chain.proceed(chain.request);
    }
}
