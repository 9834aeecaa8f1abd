package app.cloud;

import be.p_2;
import be.q_2;
import be.t_2;
import be.v;
import be.w_2;
import be.x;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * POST リクエストの Body を JSON として再シリアライズし、charset を設定しなおした Body に置き換えるインターセプタ。
 */
public final class JsonBodyInterceptor implements p_2 {

    @Override
    public final x a(ge.f_2 chain) {
        try {
            t_2 request = chain.e;

            String bodyString = null;

            // Only POST bodies are rewritten. Other methods pass through with the request
            // untouched.
            if (ob.d_2.a(request.b, "POST")) {
                w_2 body = request.d;

                if (body != null) {
                    try {
                        oe.e_2 buffer = new oe.e_2();
                        body.c(buffer);
                        bodyString = buffer.i0();
                    } catch (IOException unused) {
                        ue.a_2.a.m("Failed to convert body to string.");
                        bodyString = null;
                    }


                    if (bodyString != null) {
                        // Re-serializing through JSONObject throws when the body is not a JSON
                        // object. The outer catch rethrows that to the caller instead of sending
                        // the request.
                        bodyString = new JSONObject(bodyString).toString();
                        ob.d_2.e(bodyString, "JSONObject(bodyString).toString()");

                        q_2 contentType = body.b();
                        Charset charset3 = wd.a_2.b;
                        if (contentType != null) {
                            Charset charset = contentType.a(null);
                            if (charset == null) {
                                // charset の指定がなければ utf-8 を付け足す。解釈できない場合は Content-Type なしになる
                                q_2 parsed = null;
                                try {
                                    parsed = q_2.a_2.a(contentType + "; charset=utf-8");
                                } catch (IllegalArgumentException ignored) {
                                }
                                contentType = parsed;
                            } else {
                                // An explicit charset in the Content-Type is kept and used for
                                // encoding.
                                charset3 = charset;
                            }
                        }
                        // The length is taken from the encoded bytes, so multibyte characters are
                        // counted in bytes, not chars.
                        byte[] bytes = bodyString.getBytes(charset3);
                        ob.d_2.e(bytes, "this as java.lang.String).getBytes(charset)");
                        ce.b_2.c(bytes.length, 0, bytes.length);
                        v newBody = new v(contentType, bytes, bytes.length, 0);

                        t_2.a_2 newRequestBuilder = new t_2.a_2(request);
                        newRequestBuilder.c("POST", newBody);
                        request = newRequestBuilder.a();
                    }
                }
            }

            return chain.c(request);
        } catch (Throwable thrown) {
            // Checked exceptions from the chain are rethrown as they are, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // 検査例外を宣言せずにそのまま呼び出し元へ送出する
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
