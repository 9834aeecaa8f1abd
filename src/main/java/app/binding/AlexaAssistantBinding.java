/*
 * Gives screen code direct references to the views of the alexa_assistant layout, so it does not
 * have to look them up again. inflate creates the layout, adds it to a parent if asked, and passes
 * the root to the private constructor. The constructor looks up every child by id once. The
 * layout's root must be a FrameLayout, or the cast in inflate throws ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.SettingDeviceContentContainerView;

/** Binding of alexa_assistant: the voice assistant rows, the FAQ QR code and the loading overlay. */
public final class AlexaAssistantBinding implements ViewBinding {
    public final FrameLayout root;
    public final SettingDeviceContentContainerView container;
    public final TextView title;
    public final View seeCommandContainer;
    public final View voiceSearchTutorialContainer;
    public final TextView voiceSearchTutorial;
    public final View voiceSearchSettingsContainer;
    public final TextView voiceSearchSettings;
    public final View disablingVoiceControlContainer;
    public final View supportedLanguageContainer;
    public final View faqContainer;
    public final ImageView faqUrlQrcodeImage;
    public final View loadingView;

    /**
     * findViewById returns null when the layout has no view with a given id, so any of these
     * fields can be null. Nothing here checks them, so a missing view only shows up when a caller
     * uses the field. Each result is also cast implicitly to its field's type, such as
     * SettingDeviceContentContainerView, so a view of another type throws here.
     */
    private AlexaAssistantBinding(FrameLayout root) {
        this.root = root;
        this.container = root.findViewById(R.id.container);
        this.title = root.findViewById(R.id.title);
        this.seeCommandContainer = root.findViewById(R.id.see_command_container);
        this.voiceSearchTutorialContainer = root.findViewById(R.id.voice_search_tutorial_container);
        this.voiceSearchTutorial = root.findViewById(R.id.voice_search_tutorial);
        this.voiceSearchSettingsContainer = root.findViewById(R.id.voice_search_settings_container);
        this.voiceSearchSettings = root.findViewById(R.id.voice_search_settings);
        this.disablingVoiceControlContainer = root.findViewById(R.id.disabling_voice_control_container);
        this.supportedLanguageContainer = root.findViewById(R.id.supported_language_container);
        this.faqContainer = root.findViewById(R.id.faq_container);
        this.faqUrlQrcodeImage = root.findViewById(R.id.faq_url_qrcode_image);
        this.loadingView = root.findViewById(R.id.loading_view);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * This is the only way to get an instance, because the constructor is private. parent may be
     * null only when attachToParent is false, since attaching calls parent.addView.
     */
    public static AlexaAssistantBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root instead of the parent.
        // The FrameLayout cast below depends on that, so attaching is done by hand afterwards.
        View view = inflater.inflate(R.layout.alexa_assistant, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new AlexaAssistantBinding((FrameLayout) view);
    }
}
