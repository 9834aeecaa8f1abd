/*
 * Focus listener that stores, in the fragment's savedFocusIndex, the position within the binding
 * container of a view that gains focus; losing focus changes nothing.
 */
package app.setting.ui;

import android.view.View;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.alexa.AlexaAssistantFragment;

import app.binding.AlexaAssistantBinding;

import kotlin.jvm.internal.Intrinsics;

/** Remembers the position of the item that gained focus. */
public final class AlexaFocusChangeListener implements View.OnFocusChangeListener {

    public final AlexaAssistantFragment fragment;

    public AlexaFocusChangeListener(AlexaAssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        if (hasFocus) {
            AlexaAssistantBinding binding = this.fragment.binding;
            // Throws when the fragment currently has no binding.
            Intrinsics.checkNotNull(binding);
            // indexOfChild yields -1 when the view is not a direct child of the container.
            this.fragment.savedFocusIndex = binding.container.indexOfChild(view);
        }
    }
}
