// Stand-in for the AndroidX view-binding runtime (not served on Maven Central): only the members this app calls.
package androidx.viewbinding;

import android.view.View;

/** A binding object that holds the views of one inflated layout. */
public interface ViewBinding {
    /** The outermost view of the bound layout. */
    View getRoot();
}
