package app.scene.edit;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the row binding so that listeners can reach its root view.
 */
public final class SceneSettingsViewHolder extends RecyclerView.y_2 {
    public final n1.a_2 binding;

    public SceneSettingsViewHolder(n1.a_2 binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
