/*
 * Extends f_2 with two nd.w_2 accessors and r, which returns a c.
 */
package bc;

public interface j0_2 extends f_2 {
    nd.w_2 Z();

    nd.w_2 i0();

    c r();
}
