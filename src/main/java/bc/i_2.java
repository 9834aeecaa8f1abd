/*
 * Visitor with one method per descriptor type listed, each taking that descriptor plus data of
 * type D and returning R; g_2.z accepts such a visitor.
 */
package bc;

public interface i_2<R, D> {
    R a(d0_2 descriptor, D data);

    R b(c descriptor, D data);

    R c(u_2 descriptor, D data);

    R d(j0_2 descriptor, D data);

    R e(n0_2 descriptor, D data);

    R f(b0_2 descriptor, D data);

    R g(kotlin.reflect.jvm.internal.impl.descriptors.c descriptor, D data);

    R h(c0_2 descriptor, D data);

    R i(kotlin.reflect.jvm.internal.impl.descriptors.b_2 descriptor, D data);

    R j(k0_2 descriptor, D data);

    R k(z_2 descriptor, D data);

    R l(e0_2 descriptor, D data);

    R m(w_2 descriptor, D data);
}
