/*
 * Suspend-style loader that yields input entries through a Kotlin continuation.
 */
package app.inputs;

import java.util.List;

public interface InputEntryLoader {
   Object invoke(kotlin.coroutines.Continuation<? super List<? extends InputEntry>> continuation);
}
