/*
 * Key listener for one item of a settings content container that stops D-pad focus from leaving
 * the list at its edges. An actionType of 0 treats the fragment as AlexaAssistantFragment, and any
 * other value treats it as SettingsFragment. Both branches run the same logic against a different
 * first-index field. In right-to-left layouts left and right are swapped first. The key is then
 * consumed for up on the first focusable item, down on the last child and right anywhere; every
 * other case returns false so normal focus search proceeds.
 */
package app.setting.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.SettingDeviceContentContainerView;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.alexa.AlexaAssistantFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FocusNavigationKeyListener implements View.OnKeyListener {
    public final int actionType;
    /**
     * Position of this item in containerView, compared with the child count and with the
     * fragment's first focusable index.
     */
    public final int index;
    public final Fragment fragment;
    public final SettingDeviceContentContainerView containerView;

    public FocusNavigationKeyListener(Fragment fragment, int index, SettingDeviceContentContainerView viewGroup, int action) {
        this.actionType = action;
        this.fragment = fragment;
        this.index = index;
        this.containerView = viewGroup;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Defaults to 21 so that in right-to-left mode key 22 becomes 21, because with keyCode 22
        // neither assignment below runs. Key 21 maps to 22, and all other keys pass through
        // unchanged.
        int mirroredKey = 21;
        switch(actionType){
            case 0: {
                // The cast throws ClassCastException if actionType 0 is paired with another
                // fragment type.
                AlexaAssistantFragment fragment = (AlexaAssistantFragment) this.fragment;
                int index = this.index;
                ViewGroup viewGroup = this.containerView;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(viewGroup, "$containerView");
                // Left and right are swapped in right-to-left layouts.
                if (fragment.requireContext().getResources().getConfiguration().getLayoutDirection() == 1) {
                    if (keyCode == 21) {
                        mirroredKey = 22;
                    } else if (keyCode != 22) {
                        mirroredKey = keyCode;
                    }
                    keyCode = mirroredKey;
                }
                // Consume up on the first item, down on the last item, and right always.
                if (keyCode != 19) {
                    if (keyCode == 20) {
                        // With five children only index 4 consumes down; index 3 returns false and
                        // focus moves on.
                        if (index != viewGroup.getChildCount() - 1) {
                            return false;
                        }
                    } else if (keyCode != 22) {
                        return false;
                    }
                } else {
                    // A null first index means up is never consumed.
                    Integer firstIndex = fragment.firstFocusIndex;
                    if (firstIndex == null || firstIndex.intValue() != index) {
                        return false;
                    }
                }
                // The key event's action is not checked, so both key-down and key-up of a matched
                // key are consumed.
                return true;
            }
            default: {
                // Mirrors case 0 but reads firstFocusableIndex from SettingsFragment.
                SettingsFragment settingsFragment = (SettingsFragment) this.fragment;
                int index = this.index;
                ViewGroup viewGroup = this.containerView;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(viewGroup, "$containerView");
                // Left and right are swapped in right-to-left layouts.
                if (settingsFragment.requireContext().getResources().getConfiguration().getLayoutDirection() == 1) {
                    if (keyCode == 21) {
                        mirroredKey = 22;
                    } else if (keyCode != 22) {
                        mirroredKey = keyCode;
                    }
                    keyCode = mirroredKey;
                }
                // Consume up on the first item, down on the last item, and right always.
                if (keyCode != 19) {
                    if (keyCode == 20) {
                        if (index != viewGroup.getChildCount() - 1) {
                            return false;
                        }
                    } else if (keyCode != 22) {
                        return false;
                    }
                } else {
                    Integer firstIndex = settingsFragment.firstFocusableIndex;
                    if (firstIndex == null || firstIndex.intValue() != index) {
                        return false;
                    }
                }
                return true;
            }
        }
    }
}
