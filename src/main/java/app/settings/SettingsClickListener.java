/*
 * Handles clicks on three settings rows with one listener class, choosing the action from the
 * actionType fixed at construction. Value 0 opens RenameTvActivity through the fragment's result
 * launcher. Value 1 navigates to the privacy policy screen, and any other value to the OSS menu,
 * both through the NavController found from settingDeviceFragment.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsFragment;
import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvActivity;

import androidx.navigation.fragment.NavHostFragment;

public final class SettingsClickListener implements View.OnClickListener {

  public final int actionType;
  public final SettingsFragment fragment;

  public SettingsClickListener(SettingsFragment fragment, int actionType) {
    this.actionType = actionType;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    SettingsFragment settingsFragment = fragment;
    switch (actionType) {
      case 0:
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        // A launcher that was never assigned throws UninitializedPropertyAccessException; the
        // throw null after it is not reached because that call always throws.
        ActivityResultLauncher launcher = settingsFragment.resultLauncher;
        if (launcher != null) {
          launcher.launch(new Intent(settingsFragment.requireContext(), RenameTvActivity.class));
          return;
        } else {
          kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("renameTvActivityLauncher");
          throw null;
        }
      case 1:
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        SettingDeviceFragment settingDeviceFragment = settingsFragment.settingDeviceFragment;
        if (settingDeviceFragment != null) {
          // The controller of settingDeviceFragment resolves the action IDs, so they must be valid
          // from that fragment's current destination.
          NavHostFragment.findNavController(settingDeviceFragment).navigate(R.id.action_settingDeviceFragment_privacyPolicy, null, null);
          return;
        } else {
          kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("settingDeviceFragment");
          throw null;
        }
      // Every actionType other than 0 and 1 lands here, so an unexpected value still opens the OSS
      // menu.
      default:
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        SettingDeviceFragment settingDeviceFragment2 = settingsFragment.settingDeviceFragment;
        if (settingDeviceFragment2 != null) {
          NavHostFragment.findNavController(settingDeviceFragment2).navigate(R.id.action_settingDeviceFragment_ossMenu, null, null);
          return;
        } else {
          kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("settingDeviceFragment");
          throw null;
        }
    }
  }
}
