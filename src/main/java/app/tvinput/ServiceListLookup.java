package app.tvinput;

import kotlin.coroutines.Continuation;
import common.p_2;

public interface ServiceListLookup {
    /**
     * Resolves a String from the given string and a ServiceListInfo whose fields may all be null.
     */
    Object resolveServiceListId(String str, ServiceListInfo serviceListInfo, Continuation<? super p_2<String>> continuation);
}
