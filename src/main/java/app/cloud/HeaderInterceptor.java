/*
 * OkHttp interceptor that copies each outgoing request with one extra header chosen by headerType,
 * then passes the copy down the chain. Type 0 adds the seeds API key from string resources as
 * x-api-key. Any other value adds a User-Agent built from the Android release, the device model,
 * the package name and a fixed app version suffix. Existing headers are kept, because the builder
 * starts from the request's own headers.
 */
package app.cloud;

import android.content.Context;
import android.os.Build;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.draratro.dtv.seeds.iot.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * seeds API に必要なヘッダ情報を追加します
 */
public final class HeaderInterceptor implements Interceptor {
    public final int headerType;
    public final Context context;

    public HeaderInterceptor(Context context, int headerType) {
        this.headerType = headerType;
        this.context = context;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();

        Headers.Builder newHeadersBuilder = request.headers().newBuilder();
        // Only 0 is special; headerType 1 or -1, for example, both fall to the User-Agent branch.
        switch (headerType) {
            case 0: {
                /**
                 * リクエストヘッダに seeds API キーを追加します
                 */
                String apiKey = context.getString(R.string.seeds_api_key);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(apiKey, "context.getString(R.string.seeds_api_key)");
                // add appends rather than replaces, so a request that already carries x-api-key
                // ends up with two values.
                newHeadersBuilder.add("x-api-key", apiKey);
                break;
            }
            default: {
                // リクエストヘッダに User-Agent を追加します
                String userAgent = "TV (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                        + context.getPackageName() + "/2.3.7 (20030700)";
                newHeadersBuilder.add("User-Agent", userAgent);
                break;
            }
        }

        HttpUrl url = request.url();
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        // The URL is set back unchanged, so only the headers differ from the original request.
        Request newRequest = request.newBuilder().url(url).headers(newHeadersBuilder.build()).build();
        return chain.proceed(newRequest);
    }
}
