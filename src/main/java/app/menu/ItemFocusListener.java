/*
 * Forwards one row's focus changes to the adapter's ItemActionListener, with the position and item
 * captured when the row was bound: gaining focus calls onItemFocused, losing it calls
 * onItemUnfocused.
 */
package app.menu;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemFocusListener
implements View.OnFocusChangeListener {
    public final SelectMenuAdapter adapter;
    public final SelectMenuItem item;
    public final int position;

    public ItemFocusListener(SelectMenuAdapter selectMenuAdapter, int position, SelectMenuItem selectMenuItem) {
        this.adapter = selectMenuAdapter;
        this.position = position;
        this.item = selectMenuItem;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SelectMenuAdapter selectMenuAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(selectMenuAdapter, "this$0");
        SelectMenuItem selectMenuItem = this.item;
        Intrinsics.checkNotNullParameter(selectMenuItem, "$item");
        SelectMenuAdapter.ItemActionListener listener = selectMenuAdapter.listener;
        // The listener is read from the adapter at each event, while the position stays as
        // captured at bind time until the row is bound again.
        if (hasFocus) {
            listener.onItemFocused(this.position, selectMenuItem);
            return;
        }
        listener.onItemUnfocused(selectMenuItem);
    }
}
