/*
 * Abstract holder whose a lists pairs of wc.e_2 and a Type bounded by qd.g_2.
 */
package bc;

import java.util.List;

import kotlin.Pair;

public abstract class l0_2<Type extends qd.g_2> {
    public abstract List<Pair<wc.e_2, Type>> a();
}
