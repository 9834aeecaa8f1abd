/*
 * Acts on a selected scene settings row by the ordinal of its SceneEditType. Ordinal 0 opens a
 * dialog at R.id.sceneDialog whose result is handled by the fragment's disableDialogListener,
 * ordinal 1 enables a preset scene, ordinal 13 resets the scene, and every other ordinal navigates
 * to the scene edit screen. Disabled rows, and rows missing the id a branch needs, do nothing.
 * Both navigating branches use the NavController of settingDeviceFragment's scene settings
 * container, so that fragment must be set first.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui;

import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel;

import androidx.core.os.BundleKt;
import com.draratro.dtv.seeds.iot.smartspeaker.util.DialogResultListenerKt;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import app.scene.edit.SceneSettingsAdapter;
import app.scene.edit.SceneSettingsItem;
import app.scene.edit.SceneEditFragmentArgs;

public final class SceneItemClickListener implements SceneSettingsAdapter.OnSettingFocusListener {
    public final SceneSettingsFragment fragment;

    public SceneItemClickListener(SceneSettingsFragment sceneSettingsFragment) {
        this.fragment = sceneSettingsFragment;
    }

    @Override
    public final void onSettingSelected(SceneSettingsItem sceneSettingsItem) {
        // Disabled rows are ignored entirely.
        if (sceneSettingsItem.isEnabled) {
            SceneEditType sceneEditType = sceneSettingsItem.sceneEditType;
            int ordinal = sceneEditType.ordinal();
            SceneSettingsFragment sceneSettingsFragment = this.fragment;
            String sceneId = sceneSettingsItem.sceneId;
            // Branches depend on enum declaration order; reordering the SceneEditType constants
            // changes which action runs.
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 13) {
                        // Reset needs a sceneId; without one the selection does nothing.
                        if (sceneId == null) {
                            return;
                        }
                        sceneSettingsFragment.resetScene(sceneSettingsItem);
                        return;
                    }
                    int initialState = SceneSettingsFragment.initialState;
                    // getClass here only forces a null check on the fragment.
                    sceneSettingsFragment.getClass();
                    if (sceneId != null) {
                        SettingDeviceFragment settingDeviceFragment = sceneSettingsFragment.settingDeviceFragment;
                        // An unset settingDeviceFragment throws
                        // UninitializedPropertyAccessException instead of navigating.
                        if (settingDeviceFragment == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("settingDeviceFragment");
                            throw null;
                        }
                        FragmentContainerView fragmentContainerView = settingDeviceFragment.getBinding().sceneSettingsContainer;
                        Intrinsics.checkNotNullExpressionValue(fragmentContainerView, "settingDeviceFragment.bi\u2026ectSceneSettingsContainer");
                        NavController navController = Navigation.findNavController(fragmentContainerView);
                        // The edit screen title comes from the edit type's labelRes and is passed
                        // in SceneEditFragmentArgs together with the type and the scene id.
                        String scene_edit_title = sceneSettingsFragment.getString(sceneEditType.labelRes);
                        Intrinsics.checkNotNullExpressionValue(scene_edit_title, "getString(item.sceneEditType.resId)");
                        navController.navigate(R.id.scene_edit_fragment, new SceneEditFragmentArgs(sceneEditType, sceneId, scene_edit_title).toBundle(), null);
                        // Focus is set to SCENE_EDIT after navigation is requested.
                        sceneSettingsFragment.getFocusViewModel().setFocusedFragmentType(FocusViewModel.SettingsFragmentType.SCENE_EDIT);
                        return;
                    }
                    return;
                }
                // This branch checks presetSceneId, not sceneId, so it runs even for rows that
                // have no sceneId.
                if (sceneSettingsItem.presetSceneId == null) {
                    return;
                }
                sceneSettingsFragment.enableScene(sceneSettingsItem);
                return;
            }
            // The dialog branch needs a sceneId, because the result listener below is bound to it.
            if (sceneId == null) {
                return;
            }
            SettingDeviceFragment settingDeviceFragment2 = sceneSettingsFragment.settingDeviceFragment;
            if (settingDeviceFragment2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("settingDeviceFragment");
                throw null;
            }
            FragmentContainerView fragmentContainerView2 = settingDeviceFragment2.getBinding().sceneSettingsContainer;
            Intrinsics.checkNotNullExpressionValue(fragmentContainerView2, "settingDeviceFragment.bi\u2026ectSceneSettingsContainer");
            NavController navController2 = Navigation.findNavController(fragmentContainerView2);
            // The dialog title is formatted with the scene name; the other three texts are fixed
            // strings.
            String disable_scene_dialog_title = sceneSettingsFragment.getString(R.string.scene_settings_dialog_title, sceneSettingsItem.sceneName);
            String disable_scene_dialog_description = sceneSettingsFragment.getString(R.string.scene_settings_dialog_description);
            String string_delete_button = sceneSettingsFragment.getString(R.string.scene_settings_dialog_to_disable);
            String string_cancle_button = sceneSettingsFragment.getString(R.string.scene_settings_dialog_not_disable);
            // The icon flag and the flag for default focus on the first button are both false.
            Pair[] pairs = new Pair[]{new Pair("args_key_title", disable_scene_dialog_title), new Pair("args_key_detail", disable_scene_dialog_description), new Pair("args_key_first_button_text", string_delete_button), new Pair("args_key_second_button_text", string_cancle_button), new Pair("args_key_is_show_icon", Boolean.FALSE), new Pair("args_key_should_default_focus_first_button", Boolean.FALSE)};
            navController2.navigate(R.id.sceneDialog, BundleKt.bundleOf(pairs), null);
            // The result listener is registered after navigating and is bound to this sceneId, so
            // the dialog's answer acts on the scene whose row was selected.
            DialogResultListenerKt.setDialogResultListener(sceneSettingsFragment, sceneSettingsFragment.disableDialogListener(sceneId));
        }
    }
}
