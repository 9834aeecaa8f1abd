/*
 * Immutable value pairing a local string with a national string, with equals, hashCode and
 * toString over both. Either field may be null: equals compares through Intrinsics.areEqual, so
 * two nulls match, and hashCode maps a null field to 0.
 */
package app.tvinput;

import kotlin.jvm.internal.Intrinsics;

public final class AffiliateMap {
    public final String local;
    public final String national;

    public AffiliateMap(String local, String national) {
        this.local = local;
        this.national = national;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AffiliateMap)) {
            return false;
        }
        AffiliateMap affiliateMap = (AffiliateMap) object;
        if (Intrinsics.areEqual(this.local, affiliateMap.local)) {
            return Intrinsics.areEqual(this.national, affiliateMap.national);
        }
        return false;
    }

    public int hashCode() {
        String str = this.local;
        int i2 = 0;
        // Folds local then national with multiplier 31; e.g. local null and national "b" gives 0 *
        // 31 + 98 = 98.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.national;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        return hashCode + i2;
    }

    public String toString() {
        return "AffiliateMap(local=" + this.local + ", national=" + this.national + ')';
    }
}
