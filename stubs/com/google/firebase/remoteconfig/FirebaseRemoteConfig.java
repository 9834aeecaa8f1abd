// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config is
// not served): holds the values it is given as defaults (a map, or the app's XML resource); a fetch
// activates nothing new and only records its time.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> values = new HashMap<>();
    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Settings are ignored in this stub, whereas Firebase applies them, such as the fetch
        // timeout and the minimum fetch interval.
        return Task.forResult(null);
    }

    /** Reads the defaults from an XML resource of entries (key, value), from the running Application. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, Object> defaults = new HashMap<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("remote config defaults", e);
        }
        return setDefaultsAsync(defaults);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Task.forResult(null);
    }

    /**
     * No server is contacted and nothing new is activated, so the task always reports false;
     * Firebase fetches from its backend and reports true when fetched values were activated.
     */
    public Task<Boolean> fetchAndActivate() {
        info.fetchTimeMillis = System.currentTimeMillis();
        return Task.forResult(false);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        String value = values.get(key);
        return new FirebaseRemoteConfigValue(value == null ? "" : value);
    }
}
