/*
 * Hands callers the DataLoaderTask that serves as their session.
 */
package app.http;

import loader.DataLoaderTask;

public interface SessionProvider {

    DataLoaderTask getSession();
}
