/*
 * Declares a labeled asynchronous string result with refresh and reset operations.
 */
package app.token;

import async.AsyncResult;

public interface TokenSource {
    AsyncResult<String> getResult();
    String getLabel();
    void refresh();
    void reset();
}
