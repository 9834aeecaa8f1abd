/*
 * Pushes LiveData updates from a JalbeVikFragment's view model into its view binding. Each
 * instance has a fixed type from its constructor, and onChanged switches on it to choose a branch.
 * The branches swap the loading and content views, rebind the content view, or react to a new
 * language index by starting a content fetch and announcing the chosen language. fragment.binding
 * is read again at each step rather than held, so every update goes to the binding the fragment
 * holds at that moment.
 */
package com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui;

import androidx.lifecycle.Observer;

import app.binding.JalbeVikFragmentBinding;

import app.braledex.JalbeVikFragmentArgs;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;
import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType;
import com.draratro.dtv.smarthome.common.util.accessibility.SuppressAccessibilityEventViewModel;

import java.util.List;

import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;

/**
 * One observer class serves several LiveData sources. Type 0 gets a Boolean loading flag and type
 * 1 gets JalbeVikContent. Types 2 and 3 ignore the value, and any other type gets an Integer
 * language index.
 */
public final class JalbeVikObserver implements Observer {

    /**
     * Chosen once at construction and never changed, so one instance always handles the same kind
     * of update.
     */
    public final int type;
    public final JalbeVikFragment fragment;

    public JalbeVikObserver(JalbeVikFragment jalbeVikFragment, int type) {
        this.type = type;
        this.fragment = jalbeVikFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int type = this.type;
        JalbeVikFragment fragment = this.fragment;
        switch (type) {
            case 0:
                Boolean isLoading = (Boolean) obj;
                // Using the standard View constants, 4 is INVISIBLE, 0 is VISIBLE and 8 is GONE.
                // While loading, the content view keeps its layout space but is hidden. Once
                // loaded, the loading view is removed from the layout.
                if (isLoading.booleanValue()) {
                    JalbeVikFragmentBinding binding = fragment.binding;
                    binding.contentView.setVisibility(4);
                    JalbeVikFragmentBinding loadingBinding = fragment.binding;
                    loadingBinding.loadingView.setVisibility(0);
                    return;
                }
                JalbeVikFragmentBinding loadedBinding = fragment.binding;
                loadedBinding.contentView.setVisibility(0);
                JalbeVikFragmentBinding hiddenBinding = fragment.binding;
                hiddenBinding.loadingView.setVisibility(8);
                return;
            case 1:
                JalbeVikContent jalbeVikContent = (JalbeVikContent) obj;
                JalbeVikFragmentBinding contentBinding = fragment.binding;
                // The incoming content replaces whatever the content view currently shows.
                contentBinding.contentView.bind(jalbeVikContent);
                return;
            case 2:
                // The update's own value is ignored, and the view model's content is re-read and
                // bound again. Nothing happens when that read gives null.
                JalbeVikContent value = (JalbeVikContent) fragment.getViewModel().content.d();
                if (value != null) {
                    JalbeVikFragmentBinding languageBinding = fragment.binding;
                    languageBinding.contentView.bind(value);
                    return;
                }
                return;
            case 3:
                // Same rebind as type 2, so both sources refresh the content view in the same way.
                JalbeVikContent channelContent = (JalbeVikContent) fragment.getViewModel().content.d();
                if (channelContent != null) {
                    JalbeVikFragmentBinding channelBinding = fragment.binding;
                    channelBinding.contentView.bind(channelContent);
                    return;
                }
                return;
            default:
                Integer num = (Integer) obj;
                JalbeVikViewModel this_apply = fragment.getViewModel();
                JalbeVikFragmentArgs args = (JalbeVikFragmentArgs) fragment.navArgs.getValue();
                PluginType pluginType = args.pluginType;
                // A new content fetch for the plugin type from the navigation args is started in
                // the view model's scope on every update, including when num is null, and before
                // any announcement.
                BuildersKt.launch$default(ViewModelKt.getViewModelScope(this_apply), null, null, new JalbeVikViewModel$fetchJalbeVikContent$1(this_apply, pluginType, null), 3);
                // Any null along the chain (index, language list or entry) ends the branch without
                // an announcement, but the fetch above has already been launched.
                if (num != null) {
                    List languages = (List) this_apply.languageMediator.d();
                    if (languages != null) {
                        int index = num.intValue();
                        // The index must lie within the language list; an out-of-range index
                        // throws instead of returning null.
                        String language = (String) languages.get(index);
                        if (language != null) {
                            JalbeVikFragmentBinding labelBinding = fragment.binding;
                            // Example: label "Language", entry "English" and note "Applies now"
                            // give text "Language\nEnglish" and announcement
                            // "Language\nEnglish\nApplies now".
                            String text = labelBinding.languageLabel.getText() + "\n" + language;
                            JalbeVikFragmentBinding noteBinding = fragment.binding;
                            String announcement = text + "\n" + noteBinding.languageNote.getText();
                            CoroutineUtils.announce(fragment.requireContext(), text, announcement);
                            // Suppression is requested only after the announcement call has been
                            // made, and only on this path.
                            SuppressAccessibilityEventViewModel.suppressEvents((SuppressAccessibilityEventViewModel) fragment.suppressAccessibilityViewModel.getValue(), null, 3);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
