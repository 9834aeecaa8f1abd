/*
 * Suspending check that reports remote start as a DataResult of Boolean.
 */
package app.fragment2;

import kotlin.coroutines.Continuation;

import common.DataResult;

public interface RemoteStartChecker {
  Object checkRemoteStart(Continuation<? super DataResult<Boolean>> continuation);
}
