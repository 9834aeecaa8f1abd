/*
 * Sets up one OkHttp client builder and runs requests through it. The constructor adds call and
 * network logging interceptors, the shared connection pool, the timeouts, an optional proxy, a
 * token interceptor and an optional HTTPS interceptor, and fixes a User-Agent string. execute
 * rewrites ws/wss URLs to http/https and sets the headers. Under a lock, it gives the shared
 * builder the caller's cache, builds a client and call, and records the call in currentCall. The
 * call then runs synchronously outside the lock.
 */
package loader;

import android.os.Build;

import app.config.IotServiceConfig;
import app.config.GroupConfig;
import app.logging.LoggingInterceptor;
import app.logging.LoggingInterceptorFactory;

import com.draratro.csx.quiver.core.http.LoggingInterceptorType;

import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpRequestExecutor {
    /**
     * Holds the call most recently created by execute, and is written under lock.
     */
    public Call currentCall;

    public final Cache baseClient;
    public final OkHttpClient.Builder clientBuilder;
    /**
     * Guards the shared clientBuilder and currentCall in execute.
     */
    public final Object lock;
    public final String userAgent;

    public OkHttpRequestExecutor(GroupConfig cfg, ConnectionPool connectionPool, Cache baseClient, Interceptor tokenManager) {
        this.lock = new Object();
        this.baseClient = baseClient;

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        Interceptor httpsInterceptor;

        // The CALL interceptor is an application interceptor and sees each call once. The NETWORK
        // one goes on the network list and sees each request that goes out on the network.
        LoggingInterceptor loggingInterceptor = LoggingInterceptorFactory.create(LoggingInterceptorType.CALL);
        clientBuilder.addInterceptor(loggingInterceptor);
        LoggingInterceptor loggingInterceptor2 = LoggingInterceptorFactory.create(LoggingInterceptorType.NETWORK);
        // networkInterceptors() returns the builder's own list, so later adds to arrayList change
        // the builder directly.
        List<Interceptor> arrayList = clientBuilder.networkInterceptors();
        arrayList.add(loggingInterceptor2);

        Intrinsics.checkNotNullParameter(connectionPool, "connectionPool");
        clientBuilder.connectionPool(connectionPool);

        int i10 = cfg.timeoutSeconds;
        TimeUnit timeUnit = TimeUnit.SECONDS;

        // The one value cfg.timeoutSeconds, taken as seconds, feeds the connect, read and write timeouts alike,
        // so cfg.timeoutSeconds = 30 gives 30 seconds for all three.
        clientBuilder.connectTimeout(i10, timeUnit);
        long j = i10;
        clientBuilder.readTimeout(j, timeUnit);
        clientBuilder.writeTimeout(j, timeUnit);

        this.clientBuilder = clientBuilder;
        Proxy proxy = cfg.proxy;

        if (proxy != null) {
            // The builder drops its cached routes only when the proxy differs from the one it holds.
            clientBuilder.proxy(proxy);
        }

        // List order is the NETWORK logging interceptor, then tokenManager, then cfg.httpsInterceptor when set.
        arrayList.add(tokenManager);
        if (cfg.httpsInterceptor != null) {
            httpsInterceptor = cfg.httpsInterceptor;
            arrayList.add(httpsInterceptor);
        }

        Object platformTypeCache;
        String host = cfg.appName;
        String fullPath = cfg.appVersion;

        platformTypeCache = new IotServiceConfig(0, cfg.groupName, host, fullPath);

        // Four space-separated parts, each Object filled in through its toString: a fixed prefix,
        // an object built from "Android" and the OS release and device model, a fixed loader tag,
        // and an object built from the group name, app name and version.
        this.userAgent = String.format("%s %s %s %s", "Quiver", new IotServiceConfig(1, "Android", Build.VERSION.RELEASE, Build.MODEL), "DataLoader/5.1.0-sdp", platformTypeCache);
    }

    /**
     * Blocks until the response arrives, and IOExceptions from the call pass through to the
     * caller. The listener argument becomes the cache of the client built for this call.
     */
    public final Response execute(String url, Headers headers, CacheControl cacheControl, Cache listener) throws java.io.IOException {
        Request.Builder builder = new Request.Builder();
        Intrinsics.checkNotNullParameter(url, "url");

        // WebSocket schemes are mapped onto their HTTP counterparts
        String stripped;
        if (StringsKt.startsWith(url, "ws:", true)) {
            stripped = url.substring(3);
            Intrinsics.checkNotNullExpressionValue(stripped, "this as java.lang.String).substring(startIndex)");
            url = Intrinsics.stringPlus("http:", stripped);
        } else if (StringsKt.startsWith(url, "wss:", true)) {
            stripped = url.substring(4);
            Intrinsics.checkNotNullExpressionValue(stripped, "this as java.lang.String).substring(startIndex)");
            url = Intrinsics.stringPlus("https:", stripped);
        }

        Intrinsics.checkNotNullParameter(url, "<this>");
        builder.url(url);

        if (headers != null) {
            // headers() replaces all earlier headers, so it comes first. The User-Agent set next
            // then overrides any value the caller passed.
            builder.headers(headers);
        }
        builder.header("User-Agent", this.userAgent);
        if (cacheControl != null) {
            String cacheControlHeader = cacheControl.toString();

            // An empty string means there are no directives, so any Cache-Control carried in the
            // caller's headers is removed instead.
            boolean isEmpty = cacheControlHeader.length() == 0;

            if (!isEmpty) {
                builder.header("Cache-Control", cacheControlHeader);
            } else {
                builder.removeHeader("Cache-Control");
            }
        }
        Call call;

        // The shared builder is changed (cache = listener) and then built, so the lock stops one
        // caller's listener from ending up in another caller's client.
        synchronized (this.lock) {
            OkHttpClient.Builder clientBuilder = this.clientBuilder;

            clientBuilder.cache(listener);
            OkHttpClient client = clientBuilder.build();

            Request request = builder.build();

            call = client.newCall(request);
            this.currentCall = call;
        }
        // The call runs outside the lock, so other threads can build and start their own calls
        // while this one waits.
        return call.execute();
    }
}
