/*
 * Wraps a view binding as a RecyclerView holder whose item view is the binding's root view.
 */
package app.menu;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class SelectMenuItemViewHolder extends RecyclerView.ViewHolder {
    public final ViewBinding binding;
    public SelectMenuItemViewHolder(ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
