/*
 * Wraps another JsonAdapter so that reading runs with the reader's fail-on-unknown flag switched
 * on, while writing and c are forwarded unchanged.
 */
package json.reflect;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;

public final class FailOnUnknownAdapter extends JsonAdapter<Object> {
    public final JsonAdapter delegate;

    public FailOnUnknownAdapter(JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean c() {
        return this.delegate.c();
    }

    @Override
    public void f(BaseJsonWriter writer, Object obj) {
        this.delegate.f(writer, obj);
    }

    @Override
    public Object fromJson(JsonReader reader) {
        // reader.i is the reader's fail-on-unknown flag
        boolean failOnUnknown = reader.i;
        // The flag is set only for the delegate's read; the finally block puts back the caller's
        // previous setting even when parsing throws, so the change never carries over to later
        // reads on the same reader.
        reader.i = true;
        try {
            return this.delegate.fromJson(reader);
        } finally {
            reader.i = failOnUnknown;
        }
    }

    public String toString() {
        return this.delegate + ".failOnUnknown()";
    }
}
