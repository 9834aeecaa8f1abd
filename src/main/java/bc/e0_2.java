/*
 * Extends a0_2, adding substitution d returning ec.d_2 and a getValue accessor.
 */
package bc;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

public interface e0_2 extends a0_2 {
    ec.d_2 d(TypeSubstitutor substitutor);

    hd.d_2 getValue();
}
