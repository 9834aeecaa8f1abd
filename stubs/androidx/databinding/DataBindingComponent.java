// Stand-in for the AndroidX data-binding runtime (not served on Maven Central): only the members this app calls.
package androidx.databinding;

/**
 * Supplies binding-adapter instances to generated bindings. This app declares no instance binding
 * adapters, so it has no members; bindings receive it (usually null) and pass it on.
 */
public interface DataBindingComponent {
}
