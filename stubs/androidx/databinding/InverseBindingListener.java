// Stand-in for the AndroidX data-binding runtime (not served on Maven Central): only the members this app calls.
package androidx.databinding;

/** Told when a two-way bound view attribute changed, so the binding writes it back. */
public interface InverseBindingListener {
    void onChange();
}
