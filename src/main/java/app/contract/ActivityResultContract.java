/*
 * Base for launching an activity for a result: a subclass turns its input into an Intent, then
 * turns the returned result code and Intent into its output.
 */
package app.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(ComponentActivity context, Object input);

    public abstract Object parseResult(Intent intent, int resultCode);

    public SynchronousResult getSynchronousResult(ComponentActivity context, Object input) {
        // A null context throws NullPointerException; any other call returns null, so by default
        // there is no synchronous result.
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }

    public static final class SynchronousResult<T> {
        public final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }
    }

}
