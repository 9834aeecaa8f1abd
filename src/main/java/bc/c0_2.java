/*
 * Interface extending the descriptors package's d_2 that declares nothing further.
 */
package bc;

public interface c0_2 extends kotlin.reflect.jvm.internal.impl.descriptors.d_2 {}
