package app.scene.edit;

import androidx.lifecycle.Observer;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.FocusViewModel;

import java.util.List;

/**
 * kind 0 observes the focused pane and moves focus into the edit list when it is SCENE_EDIT; kind 1
 * observes the edit rows and hands them to the adapter.
 */
public final class SceneEditObserver implements Observer<Object> {
    public final SceneEditFragment fragment;
    public final int kind;

    public SceneEditObserver(SceneEditFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        if (kind == 0) {
            if (value instanceof Integer && (Integer) value == FocusViewModel.SettingsFragmentType.SCENE_EDIT.getValue()
                    && fragment.getBinding() != null) {
                fragment.getBinding().guidelineView.requestFocus();
            }
            return;
        }
        SceneEditAdapter adapter = fragment.getAdapter();
        if (adapter != null && value != null) {
            adapter.items = (List<SceneEditItem>) value;
            adapter.notifyDataSetChanged();
        }
    }
}
