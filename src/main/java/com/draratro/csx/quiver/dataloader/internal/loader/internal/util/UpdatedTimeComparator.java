/*
 * Orders JSON objects by their integer "updated" field, largest first. The comparator is raw, so
 * every element compared must be a JSONObject or the casts throw ClassCastException.
 */
package com.draratro.csx.quiver.dataloader.internal.loader.internal.util;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * Updated time comparator.
 */
public class UpdatedTimeComparator implements Comparator, Serializable {

    /**
     * Reverse order comparison.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        JSONObject map1 = (JSONObject) o1;
        JSONObject map2 = (JSONObject) o2;
        // A missing or unconvertible field counts as -1, so such objects sort after any with a
        // non-negative time.
        int updatedTime1 = map1.optInt("updated", -1);
        int updatedTime2 = map2.optInt("updated", -1);
        // Reversed: for 200 against 100 this gives -1, so 200 sorts first.
        int result = updatedTime1 > updatedTime2 ? -1 : (updatedTime1 == updatedTime2 ? 0 : 1);
        return result;
    }
}
