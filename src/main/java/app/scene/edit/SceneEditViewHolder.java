/*
 * Wraps a ViewBinding so adapters can reach a row's typed views; the binding's root becomes the
 * holder's item view.
 */
package app.scene.edit;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class SceneEditViewHolder extends RecyclerView.ViewHolder {
  public final ViewBinding binding;

  public SceneEditViewHolder(ViewBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }
}
