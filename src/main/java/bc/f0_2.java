/*
 * Declares a single method a and exposes a shared f0_2$a instance as constant a.
 */
package bc;

public interface f0_2 {
    f0_2$a a = new f0_2$a();

    void a();
}
