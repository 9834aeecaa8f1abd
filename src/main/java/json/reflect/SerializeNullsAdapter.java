/*
 * Wraps another JsonAdapter so that writing runs with the writer's serializeNulls flag on, while
 * reading and c are forwarded untouched.
 */
package json.reflect;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;

public final class SerializeNullsAdapter extends JsonAdapter<Object> {
    public final JsonAdapter delegate;

    public SerializeNullsAdapter(JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object fromJson(JsonReader reader) {
        return this.delegate.fromJson(reader);
    }

    @Override
    public final boolean c() {
        return this.delegate.c();
    }

    @Override
    public void f(BaseJsonWriter writer, Object obj) {
        boolean serializeNulls = writer.serializeNulls;
        // The previous value is saved and put back in finally, so nested writes or a failing
        // delegate leave the caller's setting as it was.
        writer.serializeNulls = true;
        try {
            this.delegate.f(writer, obj);
        } finally {
            writer.serializeNulls = serializeNulls;
        }
    }

    public String toString() {
        return this.delegate + ".serializeNulls()";
    }
}
