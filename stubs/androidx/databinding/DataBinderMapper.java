// Stand-in for the AndroidX data-binding runtime (not served on Maven Central): only the members this app calls.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Creates the generated binding for a layout id. Each module has one implementation
 * (DataBinderMapperImpl) that knows its own layouts and names the mappers of the modules it
 * depends on.
 */
public abstract class DataBinderMapper {

    /** The binding for a layout with a single root view, or null when the layout is not mapped here. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    /** The binding for a merge layout whose roots are views, or null when not mapped here. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    /** The mappers of the modules this module depends on; none by default. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
