package app.http;

import com.draratro.csx.quiver.core.http.CrlCheckPolicy;
import com.draratro.csx.quiver.core.http.HttpCacheUpdateCheckPolicy;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Holder/wrapper class for default values for the Quiver HTTP library.
 *
 */
public final class HttpDefaults {
    /**
     * Default char set.
     */
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
    
    /**
    * Default policy for caching checks.
    */
    public static final HttpCacheUpdateCheckPolicy DEFAULT_CACHE_POLICY =
      HttpCacheUpdateCheckPolicy.RETURN_CACHE_ON_ERROR;
    
    /**
    * Default policy for checking against certificate revocation lists.
    */
    public static final CrlCheckPolicy DEFAULT_CRL_POLICY = CrlCheckPolicy.NO_CHECK;
    
}
