/*
 * Sends clicks and long clicks from the scene list adapter to the fragment's view models and
 * navigation. A click stores the selected position, picks a settings fragment type from the scene
 * list loading state, and records whether the last row was chosen. A long click on the last row
 * opens the scene overview screen. A long click on any other row switches the fragment type to
 * scene settings.
 */
package app.scene.edit;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneListFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel;
import androidx.navigation.fragment.NavHostFragment;
import timber.log.Timber;

/**
 * シーン設定_シーン操作リスト画面 リスト操作リスナー
 */
public final class SceneListAdapterListener implements SceneListAdapter.OnItemSelectedListener, SceneListAdapter.OnItemClickListener {
	public final SceneListFragment fragment;

	public SceneListAdapterListener(final SceneListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final int position, final SceneListItem item) {
		fragment.getSceneViewModel().selectedPosition.setValue(position);

		FocusViewModel focusViewModel = fragment.getFocusViewModel();

		Integer loadingState = fragment.getFocusViewModel().sceneListState.getValue();
		// Only a state value of exactly 3 selects the loading variant. A null state, or any other
		// value, falls through to the plain scene list type.
		if (loadingState != null && loadingState == 3) {
			focusViewModel.setSettingsFragmentType(FocusViewModel.SettingsFragmentType.SCENE_LIST_LOADING);
		} else {
			focusViewModel.setSettingsFragmentType(FocusViewModel.SettingsFragmentType.SCENE_LIST);
		}

		Timber.d("position: %s", position);
		// The last row is the one at itemCount - 1. With 5 rows, position 4 gives true and
		// positions 0 to 3 give false.
		boolean lastItem = position == (fragment.adapter.getItemCount() - 1);
		fragment.getFocusViewModel().isLastItemSelected.setValue(lastItem);
	}

	@Override
	public void onItemLongClick(final int position, final SceneListItem item) {
		if (position == fragment.adapter.getItemCount() - 1) {
			// 最後の項目はシーン概要画面へ遷移する
			NavHostFragment.findNavController(fragment.settingDeviceFragment).navigate(R.id.action_settingDeviceFragment_sceneOverview, null, null);
		} else {
			fragment.getFocusViewModel().setSettingsFragmentType(FocusViewModel.SettingsFragmentType.SCENE_SETTINGS);
		}
	}
}
