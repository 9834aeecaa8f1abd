/*
 * Kotlin suspend-function shape: fetchAffiliates resumes the continuation with a DataResult
 * holding a string-to-string map.
 */
package app.tvinput;

import kotlin.coroutines.Continuation;
import common.DataResult;

import java.util.Map;

public interface AffiliateSource {
    Object fetchAffiliates(Continuation<? super DataResult<? extends Map<String, String>>> continuation);
}
