package app.rename;

import kotlinx.coroutines.flow.j_2;

/**
 * Holds the TV name: a direct load, a save and nameFlow().
 */
public interface TvNameStore {
    String loadName();

    j_2 nameFlow();

    void saveName(String name);
}
