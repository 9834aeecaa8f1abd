/*
 * Empty implementation of g0_2, held as the shared constant g0_2.a.
 */
package bc;

public final class g0_2$a implements g0_2 {}
