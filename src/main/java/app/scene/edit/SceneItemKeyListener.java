/*
 * Key handler for one scene-edit row that hands every key event, with the row's item and holder,
 * to the owning adapter's keyListener.
 */
package app.scene.edit;

import android.view.KeyEvent;
import android.view.View;

public final class SceneItemKeyListener implements View.OnKeyListener {
    public final SceneEditAdapter owner;
    public final SceneEditItem item;
    public final SceneEditViewHolder holder;

    public SceneItemKeyListener(int position, SceneEditAdapter adapter, SceneEditItem item, SceneEditViewHolder holder) {
        this.owner = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        SceneEditAdapter adapter = this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
        SceneEditItem item = this.item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "$item");
        SceneEditViewHolder holder = this.holder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(keyEvent, "keyEvent");

        // The callback's result goes back to the view system, where true marks the key as consumed
        // and stops further dispatch. A null key event throws in the check above.
        return adapter.keyListener.onItemKey(keyEvent, item, holder);

    }
}
