/*
 * Handles the back key from the scene settings adapter. The handler reads
 * SceneSettingsFragment.initialState and calls getClass on the fragment, which throws if the
 * fragment is null, and makes no other change.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui;

import app.scene.edit.SceneSettingsAdapter;

public final class SceneSettingsDismissListener implements SceneSettingsAdapter.OnBackKeyListener {

    public final SceneSettingsFragment fragment;

    public SceneSettingsDismissListener(SceneSettingsFragment sceneSettingsFragment) {
        this.fragment = sceneSettingsFragment;
    }

    @Override
    public final void onBackPressed() {
        int initialState = SceneSettingsFragment.initialState;
        this.fragment.getClass();
    }
}
