/*
 * Extends e_2 and qd.k_2 with an index, upper bounds as nd.t_2, a Variance and two boolean flags.
 */
package bc;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.Variance;

public interface k0_2 extends e_2, qd.k_2 {
    boolean I();

    k0_2 a();

    int getIndex();

    List<nd.t_2> getUpperBounds();

    md.h_2 j0();

    @Override
    nd.j0_2 k();

    Variance n();

    boolean q0();
}
