/*
 * Declares G0_2 and substitution method d, each returning b_2 itself.
 */
package bc;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

public interface b_2 extends kotlin.reflect.jvm.internal.impl.descriptors.b_2 {
    b_2 G0_2();

    b_2 d(TypeSubstitutor substitutor);
}
