// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo (Firebase Remote Config
// is not served): when the last fetch happened.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigInfo {
    volatile long fetchTimeMillis = -1L;

    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }
}
