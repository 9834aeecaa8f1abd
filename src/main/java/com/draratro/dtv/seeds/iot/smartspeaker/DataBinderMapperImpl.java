/*
 * Data binding mapper for the smart speaker screens. A layout resource id is turned into a small
 * index, the view's tag is checked against the exact tag expected for that layout, and the
 * matching binding class is built. Layouts outside the table return null. collectDependencies
 * lists the base adapters and TV control mappers. The array overload never builds a binding: it
 * only returns null or throws.
 */
package com.draratro.dtv.seeds.iot.smartspeaker;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.AlexaPluginBinding;
import app.binding.DescriptionButtonBinding;
import app.binding.DisablingVoiceControlBinding;
import binding.GuidanceTryCommandBinding;
import app.binding.LoginGuideBinding;
import app.binding.MenuBinding;
import app.binding.PrivacyPolicyBinding;
import app.binding.SettingsBinding2;
import app.binding.JalbeVikFragmentBinding2;

import com.draratro.dtv.seeds.iot.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each layout resource id to a 1-based index used by the switch. Unknown ids get
     * SparseIntArray's default of 0, which is why the checks treat values of 0 or less as not
     * handled.
     */
    public static final SparseIntArray layoutIds;

    static {
        // Capacity 9 matches the nine put calls below.
        SparseIntArray sparseIntArray = new SparseIntArray(9);
        layoutIds = sparseIntArray;
        // Each index must stay in step with a case label in getDataBinder; for example,
        // R.layout.fragment_voice_portal maps to 1, and case 1 builds JalbeVikFragmentBinding2.
        sparseIntArray.put(R.layout.fragment_voice_portal, 1);
        sparseIntArray.put(R.layout.guidance_disabling_voice_control, 2);
        sparseIntArray.put(R.layout.guidance_privacypolicy, 3);
        sparseIntArray.put(R.layout.guidance_setup_supported_language, 4);
        sparseIntArray.put(R.layout.guidance_try_command, 5);
        sparseIntArray.put(R.layout.setting_device_menu, 6);
        sparseIntArray.put(R.layout.setting_device_settings, 7);
        sparseIntArray.put(R.layout.setup_login_guide, 8);
        sparseIntArray.put(R.layout.voice_portal_dialog, 9);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int bindingType = layoutIds.get(layoutId);
        // Unknown layouts return null before the tag is read, so a missing tag is an error only
        // for layouts in the table.
        if (bindingType <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case accepts only the exact tag string of its layout; any other tag throws
        // IllegalArgumentException naming the layout and the received tag.
        switch (bindingType) {
            case 1:
                if ("layout/fragment_voice_portal_0".equals(tag)) {
                    return new JalbeVikFragmentBinding2(component, view);
                }
                throw new IllegalArgumentException(Intrinsics.stringPlus("The tag for fragment_voice_portal is invalid. Received: ", tag));
            case 2:
                if ("layout/guidance_disabling_voice_control_0".equals(tag)) {
                    return new DisablingVoiceControlBinding(component, view);
                }
                throw new IllegalArgumentException(Intrinsics.stringPlus("The tag for guidance_disabling_voice_control is invalid. Received: ", tag));
            case 3:
                if ("layout/guidance_privacypolicy_0".equals(tag)) {
                    return new PrivacyPolicyBinding(component, view);
                }
                throw new IllegalArgumentException(Intrinsics.stringPlus("The tag for guidance_privacypolicy is invalid. Received: ", tag));
            case 4:
                if ("layout/guidance_setup_supported_language_0".equals(tag)) {
                    // The pairing of layout to binding class is set by this switch, not by the
                    // names: index 4 builds AlexaPluginBinding and index 9 builds
                    // DescriptionButtonBinding.
                    return new AlexaPluginBinding(component, view);
                }
                throw new IllegalArgumentException(Intrinsics.stringPlus("The tag for guidance_setup_supported_language is invalid. Received: ", tag));
            case 5:
                if ("layout/guidance_try_command_0".equals(tag)) {
                    return new GuidanceTryCommandBinding(component, view);
                }
                throw new IllegalArgumentException(Intrinsics.stringPlus("The tag for guidance_try_command is invalid. Received: ", tag));
            case 6:
                if ("layout/setting_device_menu_0".equals(tag)) {
                    return new MenuBinding(component, view);
                }
                throw new IllegalArgumentException(Intrinsics.stringPlus("The tag for setting_device_menu is invalid. Received: ", tag));
            case 7:
                if ("layout/setting_device_settings_0".equals(tag)) {
                    return new SettingsBinding2(component, view);
                }
                throw new IllegalArgumentException(Intrinsics.stringPlus("The tag for setting_device_settings is invalid. Received: ", tag));
            case 8:
                if ("layout/setup_login_guide_0".equals(tag)) {
                    return new LoginGuideBinding(component, view);
                }
                throw new IllegalArgumentException(Intrinsics.stringPlus("The tag for setup_login_guide is invalid. Received: ", tag));
            case 9:
                if ("layout/voice_portal_dialog_0".equals(tag)) {
                    return new DescriptionButtonBinding(component, view);
                }
                throw new IllegalArgumentException(Intrinsics.stringPlus("The tag for voice_portal_dialog is invalid. Received: ", tag));
            // Reached only by an index in the table that has no case here; such a layout returns
            // null.
            default:
                return null;
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for an empty array, an unknown layout or a first view that has a tag; a
        // known layout whose first view has no tag throws.
        if (views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Two dependencies are listed here, while the root mapper lists this mapper plus the same
        // two.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.draratro.dtv.seeds.iot.tvcontrol.DataBinderMapperImpl());
        return arrayList;
    }
}
