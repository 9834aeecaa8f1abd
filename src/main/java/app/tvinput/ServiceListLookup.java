package app.tvinput;

import app.coroutines.c;
import common.p_2;

public interface ServiceListLookup {
    /**
     * Resolves a String from the given string and a ServiceListInfo whose fields may all be null.
     */
    Object resolveServiceListId(String str, ServiceListInfo serviceListInfo, c<? super p_2<String>> continuation);
}
