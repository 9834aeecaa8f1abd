/*
 * Interface combining d_2 and f_2. Its members give boolean flags, several member scopes (one
 * refined by a kotlinTypeRefiner), related b_2 and c values, type parameters as k0_2, ClassKind
 * and Modality. Several inherited methods are redeclared here with @Override.
 */
package bc;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public interface c extends d_2, f_2 {
    boolean A();

    Collection<b_2> C();

    MemberScope E0();

    l0_2<nd.w_2> F0();

    boolean G();

    MemberScope K0();

    Collection<c> M();

    boolean N();

    List<e0_2> O0();

    MemberScope Q(nd.p0_2 kotlinTypeRefiner);

    boolean Q0();

    e0_2 R0();

    b_2 U();

    MemberScope V();

    c X();

    c a();

    @Override
    g_2 c_5();

    @Override
    n g();

    @Override
    Modality l();

    ClassKind s();

    @Override
    nd.w_2 t();

    boolean u();

    @Override
    List<k0_2> w();
}
