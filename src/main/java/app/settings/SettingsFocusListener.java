/*
 * Records which container child gained focus as the fragment's pending focus index and clears the
 * selected state of the qaSceneMode view; losing focus does nothing.
 */
package app.settings;

import android.view.View;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsFragment;

import app.binding.SettingsBinding;

public final class SettingsFocusListener implements View.OnFocusChangeListener {

  public final SettingsFragment fragment;
  public final SettingsBinding binding;

  public SettingsFocusListener(SettingsFragment fragment, SettingsBinding binding) {
    this.fragment = fragment;
    this.binding = binding;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    SettingsFragment settingsFragment = fragment;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
    // Two bindings are used: the fragment's current binding supplies the container, while the
    // binding captured at construction supplies qaSceneMode.
    SettingsBinding appliedBinding = binding;
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appliedBinding, "$this_apply");
    if (hasFocus) {
      SettingsBinding settingsBinding = settingsFragment.binding;
      // Focus arriving before the fragment's binding is set throws
      // UninitializedPropertyAccessException.
      if (settingsBinding == null) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
      }
      // indexOfChild returns -1 when the view is not a direct child of container.
      settingsFragment.setPendingFocusIndex(settingsBinding.container.indexOfChild(view));
      View highlightView = appliedBinding.qaSceneMode;
      if (highlightView.isSelected()) {
        highlightView.setSelected(false);
      }
    }
  }
}
