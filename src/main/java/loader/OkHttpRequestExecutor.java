package loader;

import android.os.Build;

import app.config.IotServiceConfig;
import app.group.GroupConfig;
import app.logging.LoggingInterceptor;
import app.logging.LoggingInterceptorFactory;
import app.useragent.ProductToken;

import be.c;
import be.j_2;
import be.n;
import be.o_2;
import be.p_2;
import be.s_2;
import be.t_2;
import be.x;

import ce.b_2;

import com.draratro.csx.quiver.core.http.LoggingInterceptorType;

import d.m_2;

import fe.e_2;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ke.h_2;

import ob.d_2;

import okhttp3.a_2;

import wd.g_2;

public final class OkHttpRequestExecutor {
    public e_2 currentCall;

    public final a_2 baseClient;
    public final s_2.a_2 clientBuilder;
    public final Object lock;
    public final String userAgent;

    /**
     * Builds one shared client configuration per executor and the User-Agent text once; execute()
     * reuses both for every request.
     */
    public OkHttpRequestExecutor(GroupConfig cfg, m_2 connectionPool, a_2 baseClient, DataLoaderRepository tokenManager) {
        this.lock = new Object();
        this.baseClient = baseClient;

        s_2.a_2 clientBuilder = new s_2.a_2();
        p_2 httpsInterceptor;

        LoggingInterceptor loggingInterceptor = LoggingInterceptorFactory.create(LoggingInterceptorType.CALL);
        clientBuilder.c_4.add(loggingInterceptor);
        LoggingInterceptor loggingInterceptor2 = LoggingInterceptorFactory.create(LoggingInterceptorType.NETWORK);
        ArrayList arrayList = clientBuilder.d;
        arrayList.add(loggingInterceptor2);

        d_2.f(connectionPool, "connectionPool");
        clientBuilder.b = connectionPool;

        int i10 = cfg.f;
        TimeUnit timeUnit = TimeUnit.SECONDS;

        // The one value cfg.f, taken as seconds, feeds a, b and v alike, so cfg.f = 30 gives 30
        // seconds for all three.
        clientBuilder.a(i10, timeUnit);
        long j = i10;
        clientBuilder.b(j, timeUnit);
        clientBuilder.v = b_2.b(j, timeUnit);

        this.clientBuilder = clientBuilder;
        Proxy proxy = cfg.g;

        if (proxy != null) {
            // w is cleared only when the proxy actually differs from the current one; setting the
            // same proxy again keeps it.
            if (!d_2.a(proxy, clientBuilder.m)) {
                clientBuilder.w = null;
            }
            clientBuilder.m = proxy;
        }

        // List order is the NETWORK logging interceptor, then tokenManager, then cfg.j when set.
        arrayList.add(tokenManager);
        if (cfg.j != null) {
            httpsInterceptor = cfg.j;
            arrayList.add(httpsInterceptor);
        }

        Object platformTypeCache;
        String host = cfg.c;
        String fullPath = cfg.d;

        platformTypeCache = new IotServiceConfig(0, cfg.b, host, fullPath);

        // Four space-separated tokens: "Quiver", the platform token, the product token and the
        // service token.
        this.userAgent = String.format("%s %s %s %s", "Quiver", new IotServiceConfig(1, "Android", Build.VERSION.RELEASE, Build.MODEL), new ProductToken("DataLoader", "5.1.0-sdp"), platformTypeCache);
    }

    public final x execute(String url, n headers, c cacheControl, a_2 listener) {
        t_2.a_2 builder = new t_2.a_2();
        d_2.f(url, "url");

        // WebSocket schemes are mapped onto their HTTP counterparts
        String stripped;
        if (g_2.Y0(url, "ws:", true)) {
            // "ws:" is 3 characters and "wss:" is 4, so the substring keeps the "//host/..."
            // remainder.
            stripped = url.substring(3);
            d_2.e(stripped, "this as java.lang.String).substring(startIndex)");
            url = d_2.k(stripped, "http:");
        } else if (g_2.Y0(url, "wss:", true)) {
            stripped = url.substring(4);
            d_2.e(stripped, "this as java.lang.String).substring(startIndex)");
            url = d_2.k(stripped, "https:");
        }

        d_2.f(url, "<this>");
        o_2.a_2 urlBuilder = new o_2.a_2();
        urlBuilder.d(null, url);
        builder.a = urlBuilder.a();

        if (headers != null) {
            builder.c_4 = headers.d();
        }
        builder.b("User-Agent", this.userAgent);
        if (cacheControl != null) {
            String cacheControlHeader = cacheControl.toString();

            // An empty Cache-Control value removes the header instead of sending it blank.
            boolean isEmpty = cacheControlHeader.length() == 0;

            if (!isEmpty) {
                builder.b("Cache-Control", cacheControlHeader);
            } else {
                builder.c_4.f("Cache-Control");
            }
        }
        e_2 call;

        // The shared builder is changed (k = listener) and then built, so the lock stops one
        // caller's listener from ending up in another caller's client.
        synchronized (this.lock) {
            s_2.a_2 clientBuilder = this.clientBuilder;

            clientBuilder.k = listener;
            s_2 client = new s_2(clientBuilder);

            t_2 request = builder.a();

            call = new e_2(client, request, false);
            this.currentCall = call;
        }
        AtomicBoolean atomicBoolean = call.j;
        // A call runs at most once; a second attempt throws.
        if (!atomicBoolean.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed".toString());
        }

        call.i.h();
        h_2 platform = h_2.a;
        call.k = h_2.a.g();

        call.h.getClass();
        try {
            j_2 j_ = call.b.b;
            synchronized (j_) {
                j_.d.add(call);
            }
            return call.f();

        } finally {
            // This runs whether f() returns or throws, so the call added to d above is always
            // handed to a(d, call).
            j_2 dispatcher = call.b.b;

            dispatcher.a(dispatcher.d, call);
        }
    }
}
