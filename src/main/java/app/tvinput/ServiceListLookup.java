/*
 * Suspend-style lookup resolving an operator display name from an input id and ServiceListInfo.
 */
package app.tvinput;

import kotlin.coroutines.Continuation;
import common.DataResult;

public interface ServiceListLookup {
    Object getOperatorDisplayName(String inputId, ServiceListInfo info, Continuation<? super DataResult<String>> continuation);
}
