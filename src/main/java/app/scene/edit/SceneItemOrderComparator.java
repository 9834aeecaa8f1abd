/*
 * Orders Scene objects by where their id appears in the order list.
 */
package app.scene.edit;

import scenemodel.Scene;
import java.util.Comparator;
import java.util.List;

public final class SceneItemOrderComparator<T> implements Comparator {
    public final List order;

    public SceneItemOrderComparator(List list) {
        this.order = list;
    }

    @Override
    public final int compare(Object a, Object b) {
        String id = ((Scene) a).getId();
        List list = this.order;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<this>");

        // Entries missing from the order list sort after all listed ones
        int index = list.indexOf(id);
        // With order [a, b, c], id b maps to 1 and an unlisted id maps to 3. Two unlisted scenes
        // compare equal, so a stable sort keeps their relative order.
        Integer first = index < 0 ? list.size() : index;
        int index2 = list.indexOf(((Scene) b).getId());

        return kotlin.comparisons.ComparisonsKt.compareValues(first, index2 < 0 ? list.size() : index2);
    }
}
