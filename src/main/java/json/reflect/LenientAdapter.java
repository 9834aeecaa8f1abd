/*
 * Wraps another JsonAdapter so that both reading and writing run in lenient mode, and afterwards
 * restores each flag to its earlier value.
 */
package json.reflect;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;

public final class LenientAdapter extends JsonAdapter<Object> {
    public final JsonAdapter delegate;

    public LenientAdapter(JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object fromJson(JsonReader reader) {
        // reader.h is the reader's lenient flag
        boolean lenient = reader.h;
        // Restored in finally, so an exception from the delegate cannot leave the reader lenient
        // for later reads.
        reader.h = true;
        try {
            return this.delegate.fromJson(reader);
        } finally {
            reader.h = lenient;
        }
    }

    @Override
    public void f(BaseJsonWriter writer, Object obj) {
        boolean lenient = writer.lenient;
        // The same save, set and restore steps, applied to the writer's own lenient flag during
        // writing.
        writer.lenient = true;
        try {
            this.delegate.f(writer, obj);
        } finally {
            writer.lenient = lenient;
        }
    }

    public String toString() {
        return this.delegate + ".lenient()";
    }
}
