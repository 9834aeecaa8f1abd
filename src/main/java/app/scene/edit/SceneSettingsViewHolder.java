/*
 * RecyclerView holder that keeps the row's view binding and uses its root as the item view, so
 * adapters reach child views through binding.
 */
package app.scene.edit;

import androidx.recyclerview.widget.RecyclerView;

public final class SceneSettingsViewHolder extends RecyclerView.ViewHolder {
    public final androidx.viewbinding.ViewBinding binding;

    public SceneSettingsViewHolder(androidx.viewbinding.ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
