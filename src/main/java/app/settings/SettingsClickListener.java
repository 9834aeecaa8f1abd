package app.settings;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.m_2;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.SettingDeviceFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsFragment;
import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvActivity;

import util.BundleFactory;

/**
 * One listener class serves three settings rows, chosen by actionType: 0 renames the TV, 1 opens
 * the privacy policy, and any other value opens the OSS menu.
 */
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
    // renameTvActivityLauncher and settingDeviceFragment must be set before a click, or this
    // throws.
    switch (actionType) {
      case 0:
        ob.d_2.f(settingsFragment, "this$0");
        m_2 launcher = settingsFragment.renameTvActivityLauncher;
        if (launcher != null) {
          launcher.a(new Intent(settingsFragment.Z(), RenameTvActivity.class));
          return;
        } else {
          ob.d_2.l("renameTvActivityLauncher");
          throw null;
        }
      case 1:
        ob.d_2.f(settingsFragment, "this$0");
        SettingDeviceFragment settingDeviceFragment = settingsFragment.settingDeviceFragment;
        if (settingDeviceFragment != null) {
          BundleFactory.findNavController(settingDeviceFragment).k(R.id.action_settingDeviceFragment_privacyPolicy, null, null);
          return;
        } else {
          ob.d_2.l("settingDeviceFragment");
          throw null;
        }
      default:
        ob.d_2.f(settingsFragment, "this$0");
        SettingDeviceFragment settingDeviceFragment2 = settingsFragment.settingDeviceFragment;
        if (settingDeviceFragment2 != null) {
          BundleFactory.findNavController(settingDeviceFragment2).k(R.id.action_settingDeviceFragment_ossMenu, null, null);
          return;
        } else {
          ob.d_2.l("settingDeviceFragment");
          throw null;
        }
    }
  }
}
