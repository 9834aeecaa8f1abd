/*
 * Looks up string values by integer key from a content provider and keeps each non-null answer in
 * a static map shared by all callers, so once a key succeeds the provider is not asked for it
 * again.
 */
package device.modelvariation;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

public final class ModelVariationProvider {
    public static final Uri modelInfoUri = Uri.parse("content://com.draratro.dtv.provider.modelvariation/info");
    // values already read from the provider, by key
    public static final HashMap<Integer, String> valueCache = new HashMap<>();

    static {
        new HashMap<>();
    }

    /**
     * A lookup that yields null, from a missing cursor or no matching row, is not cached, so the
     * next call queries again. Only the first row's first column is read.
     */
    public static String queryValue(ContentResolver resolver, int key) {
        if (valueCache.containsKey(key)) {
            return valueCache.get(key);
        }
        Cursor query_result = resolver.query(modelInfoUri, new String[]{"value"}, "key = ?", new String[]{Integer.toString(key)}, null);
        if (query_result == null) {
            return null;
        }
        String result = null;
        if (query_result.moveToNext()) {
            result = query_result.getString(0);
        }
        query_result.close();
        if (result != null) {
            valueCache.put(key, result);
        }
        return result;
    }
}
