/*
 * Extends CallableMemberDescriptor and o0_2, and narrows G0_2, substitution d and collection f to
 * work in terms of b0_2 itself.
 */
package bc;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

public interface b0_2 extends CallableMemberDescriptor, o0_2 {
    boolean R();

    b0_2 G0_2();

    d0_2 c0();

    b0_2 d(TypeSubstitutor substitutor);

    @Override
    Collection<? extends b0_2> f();

    ec.e0_2 m();

    p_2 p0();

    p_2 t0();

    ArrayList x();
}
