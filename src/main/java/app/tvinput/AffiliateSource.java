package app.tvinput;

import kotlin.coroutines.Continuation;
import common.p_2;

import java.util.Map;

public interface AffiliateSource {
    /**
     * Keys and values are both strings; the Map type promises no order of entries.
     */
    Object fetchAffiliates(Continuation<? super p_2<? extends Map<String, String>>> continuation);
}
