/*
 * Extends the descriptors package's a_2, adding b, which returns nd.t_2.
 */
package bc;

public interface m0_2 extends kotlin.reflect.jvm.internal.impl.descriptors.a_2 {
    nd.t_2 b();

    @Override
    g_2 c_5();
}
