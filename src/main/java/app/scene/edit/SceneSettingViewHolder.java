/*
 * Keeps a view binding and passes its root view to RecyclerView.ViewHolder, so each row can reach
 * its child views through the binding.
 */
package app.scene.edit;

import androidx.recyclerview.widget.RecyclerView;

/**
 * シーン設定_シーン詳細リスト画面 レイアウトHolder
 */
public final class SceneSettingViewHolder extends RecyclerView.ViewHolder {

	public final androidx.viewbinding.ViewBinding binding;

	public SceneSettingViewHolder(final androidx.viewbinding.ViewBinding binding) {
		super(binding.getRoot());

		this.binding = binding;
	}
}
