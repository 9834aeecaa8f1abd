/*
 * Interface with no methods whose only field is a shared g0_2$a instance.
 */
package bc;

public interface g0_2 {
    g0_2$a a = new g0_2$a();
}
