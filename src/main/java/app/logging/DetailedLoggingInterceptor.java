package app.logging;

import okhttp3.Interceptor;

import okhttp3.Response;

/**
 * Interceptor that passes the request on unchanged.
 */
public final class DetailedLoggingInterceptor implements LoggingInterceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        // Same body as BasicLoggingInterceptor; only the factory's choice tells them apart.
        return chain.proceed(chain.request());
    }
}
