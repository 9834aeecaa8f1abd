/*
 * Handles a setting click from the scene settings adapter by telling the fragment's FocusViewModel
 * that SCENE_SETTINGS is the focused fragment type.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel;

import app.scene.edit.SceneSettingsAdapter;
import app.scene.edit.SceneSettingsItem;

public final class SceneSettingsSceneListener implements SceneSettingsAdapter.OnSettingClickListener {

    public final SceneSettingsFragment fragment;

    public SceneSettingsSceneListener(SceneSettingsFragment sceneSettingsFragment) {
        this.fragment = sceneSettingsFragment;
    }

    @Override
    public final void onSettingSelected(SceneSettingsItem sceneSettingsItem) {
        int initialState = SceneSettingsFragment.initialState;
        // The clicked item is not read; every click sets the same focus type.
        this.fragment.getFocusViewModel().setFocusedFragmentType(FocusViewModel.SettingsFragmentType.SCENE_SETTINGS);
    }
}
