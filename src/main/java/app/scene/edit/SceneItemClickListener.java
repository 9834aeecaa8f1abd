/*
 * Click handler for one scene-edit row that forwards each click, with the row's position, item and
 * view holder, to the owning adapter's clickListener.
 */
package app.scene.edit;

import android.view.View;

public final class SceneItemClickListener implements View.OnClickListener {
    public final int position;
    public final SceneEditAdapter owner;
    public final SceneEditItem item;
    public final SceneEditViewHolder holder;

    public SceneItemClickListener(int position, SceneEditAdapter adapter, SceneEditItem item, SceneEditViewHolder holder) {
        this.owner = adapter;
        // Captured when the listener is built and not re-read on click, so it reflects the
        // position at bind time.
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SceneEditAdapter adapter = this.owner;
        // These Kotlin checks throw if any captured value is null, before the callback runs.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
        SceneEditItem item = this.item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "$item");
        SceneEditViewHolder holder = this.holder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");

        adapter.clickListener.onItemClick(this.position, item, holder);

    }
}
