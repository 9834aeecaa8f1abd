/*
 * Interface extending the descriptors package's d_2 with no members added.
 */
package bc;

public interface d0_2 extends kotlin.reflect.jvm.internal.impl.descriptors.d_2 {}
