/*
 * Combines e_2, k_2, t_2 and substitutable h0_2, adding flag P and list w of k0_2.
 */
package bc;

import java.util.List;

public interface f_2 extends e_2, k_2, t_2, h0_2<f_2> {
    boolean P();

    List<k0_2> w();
}
