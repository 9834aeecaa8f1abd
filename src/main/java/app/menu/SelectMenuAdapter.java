/*
 * Binds a list of SelectMenuItem entries to a RecyclerView: items flagged isItem become
 * icon-and-name rows with focus and click listeners, and the rest inflate a plain line layout with
 * none. Focus changes reach the ItemActionListener through ItemFocusListener, and clicks go to a
 * SceneItemClickListener2 built from this adapter.
 */
package app.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.LinearRootBinding;
import app.binding.SelectMenuIconRowBinding;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuRowView;

import app.scene.edit.SceneItemClickListener2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SelectMenuAdapter
extends RecyclerView.Adapter {
    /**
     * The adapter owns this copy, so changing a list passed to the constructor or to setItems
     * afterwards does not change the rows shown.
     */
    public final List<SelectMenuItem> items;
    public final ItemActionListener listener;
    public final AdapterHost host;

    public SelectMenuAdapter(List<SelectMenuItem> list, ItemActionListener itemActionHandler, AdapterHost adapterHost) {
        this.items = new java.util.ArrayList<>(list);
        this.listener = itemActionHandler;
        this.host = adapterHost;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // View type 0 is an icon row and 1 a line row, and both onCreateViewHolder and
        // onBindViewHolder branch on these two values.
        if (this.items.get(position).isItem) return 0;
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.select_menu_row, parent, false);
            SelectMenuRowView rowView = (SelectMenuRowView)view;
            // missingId follows the lookup order: it starts at the icon id and moves to the name
            // id once the icon is found, so the error names the first absent view; a layout with
            // an icon but no name reports the name id.
            int missingId = R.id.icon;
            ImageView imageView = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.icon);
            if (imageView != null) {
                missingId = R.id.name;
                TextView textView = (TextView)androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.name);
                if (textView != null) {
                    SelectMenuIconRowBinding binding = new SelectMenuIconRowBinding(rowView, rowView, imageView, textView);
                    return new SelectMenuItemViewHolder(binding);
                }
            }
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
            throw new NullPointerException(message);
        }
        View view = layoutInflater.inflate(R.layout.select_menu_row_line, parent, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // Every view type other than 0 ends up here, and the line layout's root must be a
        // LinearLayout or this cast throws ClassCastException.
        LinearLayout layout = (LinearLayout)view;
        LinearRootBinding binding = new LinearRootBinding(layout);
        return new SelectMenuItemViewHolder(binding);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SelectMenuItemViewHolder selectMenuItemViewHolder = (SelectMenuItemViewHolder)viewHolder;
        SelectMenuItem selectMenuItem = this.items.get(position);
        Intrinsics.checkNotNullParameter(selectMenuItem, "item");
        boolean isItem = selectMenuItem.isItem;
        androidx.viewbinding.ViewBinding binding = selectMenuItemViewHolder.binding;
        // Text, icon and color filter are set only when the item is flagged isItem and the holder
        // was built as an icon row; otherwise the holder stays as inflated.
        if (isItem && binding instanceof SelectMenuIconRowBinding) {
            SelectMenuIconRowBinding rowBinding = (SelectMenuIconRowBinding)binding;
            rowBinding.name.setText(selectMenuItem.name);
            rowBinding.icon.setImageResource(selectMenuItem.iconDrawableId);
            rowBinding.selectMenuRow.setEnableReverseColorFilter(selectMenuItem.enableReverseColorFilter);
        }
        if (this.getItemViewType(position) == 0) {
            // New listeners are made on every bind, so each one holds the position and item of its
            // latest bind, and a recycled row does not keep an old position.
            ItemFocusListener focusListener = new ItemFocusListener(this, position, selectMenuItem);
            boolean isRow = binding instanceof SelectMenuIconRowBinding;
            if (isRow) {
                ((SelectMenuIconRowBinding)binding).selectMenuRow.setOnFocusChangeListener(focusListener);
            }
            SceneItemClickListener2 clickListener = new SceneItemClickListener2(this, position, selectMenuItem, 2);
            if (isRow) {
                ((SelectMenuIconRowBinding)binding).selectMenuRow.setOnClickListener(clickListener);
            }
        }
    }

    public static interface AdapterHost {
        public void onItemClicked(int position, SelectMenuItem item);
    }

    /** Replaces the rows with the given list. */
    public final void setItems(List<SelectMenuItem> list) {
        // Clearing and refilling keeps the same list object that SelectMenuObserver also writes
        // into; notifyDataSetChanged then rebinds the rows, which rebuilds their listeners with
        // current positions.
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public static interface ItemActionListener {
        public void onItemFocused(int position, SelectMenuItem item);

        public void onItemUnfocused(SelectMenuItem item);
    }

}
