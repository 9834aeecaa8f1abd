/*
 * Extends cc.a_2; z takes an i_2 visitor plus data and returns the visitor's result type R.
 */
package bc;

public interface g_2 extends cc.a_2 {
    g_2 a();

    g_2 c_5();

    wc.e_2 getName();

    <R, D> R z(i_2<R, D> visitor, D data);
}
