/*
 * Extends j_2 and redeclares c_5, returning g_2.
 */
package bc;

public interface h_2 extends j_2 {
    @Override
    g_2 c_5();
}
