/*
 * Exposes a boxed Boolean flag, which, unlike a primitive, may be null.
 */
package app.tvcontrol.result;

public interface Toggle {
    Boolean getFlag();
}
