package com.draratro.dtv.devicecontrolservice.utils;

import android.os.Bundle;

import java.util.HashSet;

/**
 * Compares two Bundles by content, recursing into nested Bundles; other values are compared with
 * equals.
 */
public class BundleUtils {

    private BundleUtils() {
    }

    public static boolean areBundlesEqual(Bundle bundle1, Bundle bundle2) {
        if (bundle1 == bundle2) {
            return true;
        }

        if (bundle1 == null || bundle2 == null) {
            return false;
        }

        // Equal sizes plus the union check below mean any key present in only one bundle fails;
        // for example, {a} against {b} has matching sizes, but a is missing from the second.
        if (bundle1.size() != bundle2.size()) {
            return false;
        }

        HashSet<String> keys = new HashSet<>(bundle1.keySet());
        keys.addAll(bundle2.keySet());

        for (String key : keys) {
            if (!bundle1.containsKey(key) || !bundle2.containsKey(key)) {
                return false;
            }

            Object value1 = bundle1.get(key);
            Object value2 = bundle2.get(key);

            // nested bundles are compared by content
            if (value1 instanceof Bundle && value2 instanceof Bundle) {
                if (!areBundlesEqual((Bundle) value1, (Bundle) value2)) {
                    return false;
                }
                continue;
            }

            // Two nulls under one key match; anything else falls to value1.equals, so arrays match
            // only when they are the same instance.
            if (value1 == null) {
                if (value2 != null) {
                    return false;
                }
            } else if (!value1.equals(value2)) {
                return false;
            }
        }

        return true;
    }
}
