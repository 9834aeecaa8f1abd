/*
 * Extends g_2 with g, which returns an n.
 */
package bc;

public interface k_2 extends g_2 {
    n g();
}
