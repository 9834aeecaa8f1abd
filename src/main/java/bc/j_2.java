/*
 * Extends g_2 with i, which returns an f0_2.
 */
package bc;

public interface j_2 extends g_2 {
    f0_2 i();
}
