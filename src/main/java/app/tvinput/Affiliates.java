/*
 * Value wrapper around a list of AffiliateMap pairs; equals and hashCode delegate to the list, so
 * two wrappers match when their lists hold equal pairs in the same order.
 */
package app.tvinput;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Affiliates {
    public final List<AffiliateMap> affiliates;

    /**
     * The list is stored as given, so later changes to the caller's list also change this object's
     * equals and hashCode.
     */
    public Affiliates(ArrayList<AffiliateMap> list) {
        this.affiliates = list;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Affiliates)) {
            return false;
        }
        return Intrinsics.areEqual(this.affiliates, ((Affiliates) object).affiliates);
    }

    public int hashCode() {
        List<AffiliateMap> list = this.affiliates;
        // A null list hashes to 0.
        return list == null ? 0 : list.hashCode();
    }

    public String toString() {
        return "Affiliates(affiliates=" + this.affiliates + ')';
    }
}
