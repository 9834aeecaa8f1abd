/*
 * OkHttp interceptor that rewrites POST bodies. It reads the body as UTF-8 text, re-serializes it
 * through JSONObject, and rebuilds it as bytes in the declared charset, adding utf-8 to the
 * content type when none is given. Other methods, and POSTs without a body, pass through
 * unchanged. A body that cannot be read is logged and also left as is.
 */
package app.cloud;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import timber.log.Timber;

/**
 * POST リクエストの Body を JSON として再シリアライズし、charset を設定しなおした Body に置き換えるインターセプタ。
 */
public final class JsonBodyInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            Request request = chain.request();

            String bodyString = null;

            if (kotlin.jvm.internal.Intrinsics.areEqual(request.method(), "POST")) {
                RequestBody body = request.body();

                if (body != null) {
                    try {
                        okio.Buffer buffer = new okio.Buffer();
                        body.writeTo(buffer);
                        // The body is decoded as UTF-8 here, whatever charset its content type
                        // declares.
                        bodyString = buffer.readUtf8();
                    } catch (IOException unused) {
                        Timber.w("Failed to convert body to string.");
                        bodyString = null;
                    }


                    if (bodyString != null) {
                        // Text that is not a JSON object, such as an array or form data, throws
                        // here. The outer catch rethrows it, and chain.proceed is never reached.
                        bodyString = new JSONObject(bodyString).toString();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bodyString, "JSONObject(bodyString).toString()");

                        MediaType contentType = body.contentType();
                        Charset charset3 = kotlin.text.Charsets.UTF_8;
                        if (contentType != null) {
                            Charset charset = contentType.charset(null);
                            // For example, application/json becomes application/json;
                            // charset=utf-8 and is encoded as UTF-8, while application/json;
                            // charset=utf-16 keeps its type and is encoded in UTF-16.
                            if (charset == null) {
                                // charset の指定がなければ utf-8 を付け足す。解釈できない場合は Content-Type なしになる
                                MediaType parsed = null;
                                try {
                                    parsed = MediaType.get(contentType + "; charset=utf-8");
                                } catch (IllegalArgumentException ignored) {
                                }
                                contentType = parsed;
                            } else {
                                charset3 = charset;
                            }
                        }
                        byte[] bytes = bodyString.getBytes(charset3);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
                        okhttp3.internal.Util.checkOffsetAndCount(bytes.length, 0, bytes.length);
                        RequestBody newBody = RequestBody.create(bytes, contentType, 0, bytes.length);

                        Request.Builder newRequestBuilder = request.newBuilder();
                        // Only the body is replaced; the URL and headers come from the original
                        // request.
                        newRequestBuilder.method("POST", newBody);
                        request = newRequestBuilder.build();
                    }
                }
            }

            return chain.proceed(request);
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally, and wrapping it in throw lets the method end
            // without a return value.
            throw sneakyThrow(thrown);
        }
    }

    // 検査例外を宣言せずにそのまま呼び出し元へ送出する
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
