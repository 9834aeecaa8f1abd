/*
 * Adapts a SinkJsonWriter to an okio Sink: writes and flushes go straight to the writer's
 * underlying sink, while close ends the writer's current scope and closes nothing.
 */
package json.reflect;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class JsonWriterSink implements Sink {
    public final SinkJsonWriter writer;

    public JsonWriterSink(SinkJsonWriter writer) {
        this.writer = writer;
    }

    @Override
    public void write(Buffer source, long j) {
        this.writer.sink.write(source, j);
    }

    @Override
    public void flush() {
        this.writer.sink.flush();
    }

    @Override
    public void close() {
        BaseJsonWriter writer = this.writer;
        // Closing is allowed only while the writer's current scope is 9; in any other scope it
        // throws.
        if (writer.currentScope() != 9) {
            throw new AssertionError();
        }
        // pop the scope and advance the enclosing path index
        int size = --writer.stackSize;
        // For example, with stackSize 3 the stack drops to 2, and pathIndices[1] is incremented.
        writer.pathIndices[size - 1]++;
    }

    @Override
    public Timeout e() {
        return Timeout.d;
    }
}
