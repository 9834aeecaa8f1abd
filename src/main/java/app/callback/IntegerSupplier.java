/*
 * Callback contract for producing a boxed Integer value when asked.
 */
package app.callback;

public interface IntegerSupplier {
   Integer get();
}
