/*
 * Generic contract in which substitution d with a TypeSubstitutor yields a T.
 */
package bc;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

public interface h0_2<T extends h_2> {
    T d(TypeSubstitutor substitutor);
}
