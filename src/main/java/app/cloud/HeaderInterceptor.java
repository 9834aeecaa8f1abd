package app.cloud;

import android.content.Context;
import android.os.Build;

import be.n;
import be.o_2;
import be.p_2;
import be.t_2;
import be.x;

import com.draratro.dtv.seeds.iot.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * seeds API に必要なヘッダ情報を追加します
 */
public final class HeaderInterceptor implements p_2 {
    /**
     * 0 adds the API key. Any other value adds User-Agent. A single instance never adds both.
     */
    public final int headerType;
    public final Context context;

    public HeaderInterceptor(Context context, int headerType) {
        this.headerType = headerType;
        this.context = context;
    }

    @Override
    public final x a(ge.f_2 chain) {
        t_2 request = chain.e;

        n.a_2 newHeadersBuilder = request.c_4.d();
        switch (headerType) {
            case 0: {
                /**
                 * リクエストヘッダに seeds API キーを追加します
                 */
                String apiKey = context.getString(R.string.seeds_api_key);
                ob.d_2.e(apiKey, "context.getString(R.string.seeds_api_key)");
                newHeadersBuilder.a("x-api-key", apiKey);
                break;
            }
            default: {
                // リクエストヘッダに User-Agent を追加します
                String userAgent = "TV (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                        + context.getPackageName() + "/2.3.7 (20030700)";
                newHeadersBuilder.a("User-Agent", userAgent);
                break;
            }
        }

        o_2 url = request.a;
        // A request without a URL is rejected instead of being forwarded.
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        Map tags = request.e;
        Map newTags;
        if (tags.isEmpty()) {
            newTags = kotlin.collections.d_2.N1();
        } else {
            // Copied into an unmodifiable map so that the new request does not share the old
            // request's tag map.
            newTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        }
        // Method and body are reused as they are. Only the headers change.
        t_2 newRequest = new t_2(url, request.b, newHeadersBuilder.d(), request.d, newTags);
        return chain.c(newRequest);
    }
}
