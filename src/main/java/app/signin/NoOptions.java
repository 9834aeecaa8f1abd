/*
 * Options value shared through INSTANCE. Equality depends only on the type and a fixed comparison,
 * and hashing uses a fixed array, so no instance state is involved.
 */
package app.signin;

import java.util.Arrays;

public final class NoOptions implements s2.a_2.c {
    public static final NoOptions INSTANCE = new NoOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NoOptions)) {
            return false;
        }
        ((NoOptions) obj).getClass();
        // Any other NoOptions gets the result of five comparisons between null pairs, so the
        // outcome never depends on either object.
        return com.google.android.gms.common.internal.e_2.a(null, null) && com.google.android.gms.common.internal.e_2.a(null, null) && com.google.android.gms.common.internal.e_2.a(null, null) && com.google.android.gms.common.internal.e_2.a(null, null) && com.google.android.gms.common.internal.e_2.a(null, null);
    }

    @Override
    public final int hashCode() {
        // Nine fixed slots, four FALSE and five null, so every instance gets the same hash.
        Object[] objArr = new Object[9];
        Boolean bool = Boolean.FALSE;
        objArr[0] = bool;
        objArr[1] = bool;
        objArr[2] = null;
        objArr[3] = bool;
        objArr[4] = bool;
        objArr[5] = null;
        objArr[6] = null;
        objArr[7] = null;
        objArr[8] = null;
        return Arrays.hashCode(objArr);
    }
}
