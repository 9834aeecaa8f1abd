/*
 * Binds the setting_device layout, whose root is a MotionLayout. inflate creates the view, adds it
 * to the parent if asked, and looks up the scene settings FragmentContainerView once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.draratro.dtv.seeds.iot.R;

/** Binding of setting_device: the MotionLayout holding the settings panes. */
public final class SettingDeviceBinding implements ViewBinding {
    public final MotionLayout root;
    public final MotionLayout motionLayout;
    public final FragmentContainerView sceneSettingsContainer;

    /**
     * motionLayout is taken from root, so both fields always hold the same MotionLayout.
     */
    private SettingDeviceBinding(MotionLayout root, FragmentContainerView sceneSettingsContainer) {
        this.root = root;
        this.motionLayout = root;
        this.sceneSettingsContainer = sceneSettingsContainer;
    }

    @Override
    public MotionLayout getRoot() {
        return root;
    }

    public static SettingDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the MotionLayout cast below applies to the layout's own root
        // rather than to the parent.
        View view = inflater.inflate(R.layout.setting_device, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // findViewById returns null when no scene_settings_container exists. Casting null still
        // succeeds, so sceneSettingsContainer can be null without an exception here.
        return new SettingDeviceBinding((MotionLayout) view,
                (FragmentContainerView) view.findViewById(R.id.scene_settings_container));
    }
}
