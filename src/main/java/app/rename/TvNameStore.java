/*
 * TV name contract: load, save, or observe as a Flow.
 */
package app.rename;

import kotlinx.coroutines.flow.Flow;

public interface TvNameStore {
    String loadName();

    Flow<String> nameFlow();

    void saveName(String name);
}
