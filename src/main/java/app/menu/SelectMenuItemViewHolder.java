package app.menu;

import androidx.recyclerview.widget.RecyclerView;

import binding.BindingRoot;

public final class SelectMenuItemViewHolder extends RecyclerView.ViewHolder {
    public final BindingRoot binding;
    /**
     * RecyclerView needs the item view up front; the binding is kept so the adapter can reach its
     * child views.
     */
    public SelectMenuItemViewHolder(BindingRoot binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
