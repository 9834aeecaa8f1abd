/*
 * Handles clicks for two settings actions in one listener class, picked by the type given at
 * construction. Type 0 starts the TV unregister flow through an ActivityResultLauncher passed as
 * the payload. Every other type opens the scene list using a SettingsBinding payload. The
 * payload's class must match the type, because onClick casts it without checking.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import app.binding.SettingsBinding;

import kotlinx.coroutines.BuildersKt;

import logging.Logger;

import androidx.lifecycle.LifecycleOwnerKt;

public final class SettingsActionClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;
    /**
     * Holds an ActivityResultLauncher when type is 0 and a SettingsBinding otherwise; a mismatch
     * fails with ClassCastException on click.
     */
    public final Object payload;
    public final int type;

    public SettingsActionClickListener(SettingsFragment settingsFragment, Object payload, int type) {
        this.type = type;
        this.fragment = settingsFragment;
        this.payload = payload;
    }

    private static final void onActionClick(SettingsFragment fragment, SettingsBinding this_apply, View view) {
        fragment.launchShowSceneList(this_apply);
    }

    private static final void onUnlinkClick(SettingsFragment fragment, ActivityResultLauncher unlinkActivityLauncher, View view) {
        // The account name from the settings view model serves as the user id. While it is null,
        // the click only logs, and no intent is launched.
        String userId = fragment.getSettingsViewModel().accountNameData.getValue();
        if (userId == null) {
            Logger.INSTANCE.log("userId is not found.");
            return;
        }
        // The intent carries the user id and sets both the exit-app and navigate-to-unlink-done
        // flags to true. Its result goes to whatever callback the launcher was registered with.
        Intent intent = new Intent("com.draratro.dtv.seeds.iot.intent.action.UNREGISTER_TV");
        intent.putExtra("EXTRA_USER_ID", userId);
        intent.putExtra("EXTRA_EXIT_APP", true);
        intent.putExtra("EXTRA_NAVIGATE_UNLINK_DONE", true);
        unlinkActivityLauncher.launch(intent);
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        SettingsFragment fragment = this.fragment;
        Object payload = this.payload;
        switch (type) {
            case 0:
                ActivityResultLauncher unlinkActivityLauncher = (ActivityResultLauncher) payload;
                onUnlinkClick(fragment, unlinkActivityLauncher, view);
                return;
            // Any type other than 0 lands here, so new types need their own case, or they will be
            // treated as the scene-list action.
            default:
                SettingsBinding this_apply = (SettingsBinding) payload;
                onActionClick(fragment, this_apply, view);
                return;
        }
    }
}
