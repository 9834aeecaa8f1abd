/*
 * Dispatches a click on an Alexa assistant settings item by the integer action fixed at
 * construction. Actions 0, 3 and any other value navigate through the NavController found from the
 * fragment's settingDeviceFragment: to the JalbeVik direction, the disabling-voice-control
 * destination and the support-language direction respectively. Actions 1 and 2 first pass the
 * voice search package through CertChecker. They then open that package's tutorial or settings
 * activity with a slide transition, or only write a log line when the check throws.
 */
package app.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kotlin.ResultKt;
import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.alexa.AlexaAssistantFragment;
import com.draratro.dtv.smarthome.common.CertChecker;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;
import app.settings.directions.ActionSettingDeviceFragmentSupportLanguage;
import app.settings.directions.ActionSettingDeviceFragmentJalbeVik;

/** Handles clicks on the Alexa assistant items; {@code action} selects the item. */
public final class AlexaClickListener implements View.OnClickListener {
    /**
     * Values other than 0 to 3 fall through to the support-language navigation.
     */
    public final int action;
    public final AlexaAssistantFragment fragment;

    public AlexaClickListener(AlexaAssistantFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Each result holds either Unit.INSTANCE on success or a Result.Failure carrying the
        // thrown exception, the same shape Kotlin's runCatching produces.
        Object settingsResult;
        Object tutorialResult;
        int action = this.action;
        AlexaAssistantFragment fragment = this.fragment;
        switch(action) {
            case 0: {
                // Throws if the captured fragment is null.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ActionSettingDeviceFragmentJalbeVik directions = new ActionSettingDeviceFragmentJalbeVik();
                SettingDeviceFragment settingDeviceFragment = fragment.settingDeviceFragment;
                // A null settingDeviceFragment means the property was never set, which is reported
                // as an uninitialized-property error rather than as a navigation failure.
                if (settingDeviceFragment != null) {
                    androidx.navigation.fragment.NavHostFragment.findNavController(settingDeviceFragment).navigate(directions);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingDeviceFragment");
                    // Unreachable, since the call above always throws; it only ends the branch for
                    // the compiler.
                    throw null;
                }
            }
            case 1: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The voice search app is only opened when its package passes the certificate check.
                try {
                    CertChecker checker = CertChecker.INSTANCE;
                    Context context = fragment.requireContext();
                    // getClass() only forces a null check on the instance.
                    checker.getClass();
                    // checkSeedsPackage signals rejection by throwing; a normal return is treated
                    // as a pass.
                    checker.checkSeedsPackage(context, "com.draratro.dtv.voicesearch");
                    tutorialResult = Unit.INSTANCE;
                } catch (Throwable throwable) {
                    // Any Throwable from requireContext or from the check is caught here, so a
                    // failed check never escapes onClick.
                    tutorialResult = ResultKt.createFailure(throwable);
                }
                // Non-null only on success, which is the sole case that launches the activity.
                Unit altTutorial = tutorialResult instanceof Result.Failure ? null : (Unit) tutorialResult;
                if (altTutorial != null) {
                    Intent intent = new Intent();
                    intent.setClassName("com.draratro.dtv.voicesearch", "com.draratro.dtv.voicesearch.activity.TutorialActivity").addFlags(32);
                    fragment.startActivity(intent);
                    // Must follow startActivity, because it sets the enter and exit animations of
                    // that transition, sliding the new screen in from the right.
                    fragment.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                // On failure only a log line is written; both branches then return, so nothing is
                // shown to the user.
                Throwable tutorialError = tutorialResult instanceof Result.Failure ? ((Result.Failure) tutorialResult).exception : null;
                if (tutorialError != null) {
                    Logger.INSTANCE.log("unregistered package is trying to launch");
                    return;
                }
                return;
            }
            // Same check and launch as action 1, but this opens the settings activity instead of
            // the tutorial.
            case 2: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The voice search app is only opened when its package passes the certificate check.
                try {
                    CertChecker checker = CertChecker.INSTANCE;
                    Context context = fragment.requireContext();
                    checker.getClass();
                    checker.checkSeedsPackage(context, "com.draratro.dtv.voicesearch");
                    settingsResult = Unit.INSTANCE;
                } catch (Throwable throwable) {
                    settingsResult = ResultKt.createFailure(throwable);
                }
                Unit altSettings = settingsResult instanceof Result.Failure ? null : (Unit) settingsResult;
                if (altSettings != null) {
                    Intent intent = new Intent();
                    intent.setClassName("com.draratro.dtv.voicesearch", "com.draratro.dtv.voicesearch.activity.SettingsActivity").addFlags(32);
                    fragment.startActivity(intent);
                    fragment.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                Throwable settingsError = settingsResult instanceof Result.Failure ? ((Result.Failure) settingsResult).exception : null;
                if (settingsError != null) {
                    Logger.INSTANCE.log("unregistered package is trying to launch");
                    return;
                }
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // An empty argument bundle and null NavOptions are passed, so the destination's
                // defaults apply.
                Bundle bundle = new Bundle();
                SettingDeviceFragment settingDeviceFragment = fragment.settingDeviceFragment;
                if (settingDeviceFragment != null) {
                    androidx.navigation.fragment.NavHostFragment.findNavController(settingDeviceFragment).navigate(R.id.action_settingDeviceFragment_disablingVoiceControl, bundle, null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingDeviceFragment");
                    throw null;
                }
            }
            // Reached for action 4 and for every unexpected value, including negatives.
            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                ActionSettingDeviceFragmentSupportLanguage directions = new ActionSettingDeviceFragmentSupportLanguage();
                SettingDeviceFragment settingDeviceFragment = fragment.settingDeviceFragment;
                if (settingDeviceFragment != null) {
                    androidx.navigation.fragment.NavHostFragment.findNavController(settingDeviceFragment).navigate(directions);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingDeviceFragment");
                    throw null;
                }
            }
        }
    }
}
