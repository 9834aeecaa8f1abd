package config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps a loader group's fetched certificates in shared preferences, under the group's key.
 */
public final class CertificateStore extends CertificateStoreBase {
    public final String groupName;
    public final Storage storage;

    public CertificateStore(Context context, String groupName) {
        this.groupName = groupName;
        this.storage = new Storage(context.getSharedPreferences("com.draratro.csx.quiver.core.certificates", Context.MODE_PRIVATE));
    }

    public static String storageKey(String groupName) {
        return "certificates_" + groupName;
    }

    public static final class Storage {
        private final SharedPreferences preferences;

        Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /** Removes what is stored under the key; true when that was written. */
        public boolean purge(String key) {
            return preferences.edit().remove(key).commit();
        }
    }
}
