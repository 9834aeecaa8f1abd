package datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import messaging.listener.ConfigListener;

/**
 * Defines the user consent of Firebase data collection.
 *
 */
public final class DataCollectionConsent {
    /**
     * Read once in the constructor, so later changes to the saved preference are not reflected
     * here.
     */
    public final ConfigListener configProvider;
    public final boolean dataCollectionEnabled;
    /**
     * Creates a DataCollectionConsent backed by the shared preferences named after the persistence key.
     *
     * @param appContext the application context
     * @param persistenceKey suffix of the shared preferences name
     */
    public DataCollectionConsent(Context appContext,
                                 String persistenceKey,
                                 ConfigListener configProvider) {
        SharedPreferences sharedPreferences;
        // The preferences and package manager below are both taken from this returned context, not
        // from the one passed in.
        appContext = androidx.core.content.ContextCompat.createDeviceProtectedStorageContext(appContext);
        // The file name is the fixed prefix plus the key, e.g. key "abc" gives
        // "com.google.firebase.common.prefs:abc".
        sharedPreferences = appContext.getSharedPreferences(
                "com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
        this.configProvider = configProvider;
        boolean enabled;
        // A saved value wins over the manifest. The contains check is needed because getBoolean
        // alone can't tell an absent key from a stored true.
        if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            enabled =
                    sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            // Defaults to true if there isn't a saved data collection state.
            enabled = true;
            PackageManager packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo appInfo =
                        null;
                try {
                    appInfo = packageManager.getApplicationInfo(
                            appContext.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    // This shouldn't happen since it's this app's package.
                }
                // With no package manager, no metadata or no such key, the value stays at the
                // default of true.
                if (appInfo != null
                        && appInfo.metaData != null
                        && appInfo.metaData.containsKey(
                        "firebase_data_collection_default_enabled")) {
                    enabled =
                            appInfo.metaData.getBoolean(
                                    "firebase_data_collection_default_enabled");
                }
            }
        }
        dataCollectionEnabled = enabled;
    }
}
