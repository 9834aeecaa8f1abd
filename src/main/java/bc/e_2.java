/*
 * Extends h_2 with a, k and t, returning e_2, nd.j0_2 and nd.w_2.
 */
package bc;

public interface e_2 extends h_2 {
    e_2 a();

    nd.j0_2 k();

    nd.w_2 t();
}
