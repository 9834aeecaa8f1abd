package app.logging;

import com.draratro.csx.quiver.core.http.LoggingInterceptorType;

/**
 * A class that should be used to provide the correct logging interceptor implementation.
 */
public final class LoggingInterceptorFactory {
    /*
     * @param loggingLevel the expected logging level.
     * @return the logging interceptor object.
     */
    public static LoggingInterceptor create(LoggingInterceptorType loggingLevel) {
        // the first and second constants of LoggingInterceptorType
        switch (loggingLevel.ordinal()) {
        // Matches on ordinal, so reordering the LoggingInterceptorType constants changes which
        // interceptor each level gets.
        case 0:
            return new BasicLoggingInterceptor();
        case 1:
            return new DetailedLoggingInterceptor();
        default:
            // Any further constant throws rather than falling back to a default.
            throw new IllegalArgumentException("Unknown logging interceptor type: " + loggingLevel);
        }
    }
}
