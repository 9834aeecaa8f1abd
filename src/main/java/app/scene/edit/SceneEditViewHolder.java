package app.scene.edit;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingRoot;

/**
 * The binding's root becomes itemView; the binding is kept so child views can be reached.
 */
public final class SceneEditViewHolder extends RecyclerView.ViewHolder {
  public final BindingRoot binding;

  public SceneEditViewHolder(BindingRoot binding) {
    super(binding.getRoot());
    this.binding = binding;
  }
}
