package app.scene.edit;

import android.view.KeyEvent;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditItemViewType;

/**
 * Focus and key handling of the scene edit rows. Back leaves the edit screen; on the toggle list
 * (edit category) the toggled rows are saved first.
 */
public final class SceneEditKeyListener implements SceneEditAdapter.SceneEditFocusListener, SceneEditAdapter.SceneEditKeyListener {
    public final SceneEditFragment fragment;

    public SceneEditKeyListener(SceneEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemFocused(SceneEditItem item) {
    }

    @Override
    public void onItemUnfocused(SceneEditItem item) {
    }

    @Override
    public boolean onItemKey(KeyEvent event, SceneEditItem item, SceneEditViewHolder holder) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (item.viewType == SceneEditItemViewType.TOGGLE_SWITCH) {
                fragment.saveToggleSwitchAndPopBackStack();
            } else {
                fragment.navigateBackToSceneSettings();
            }
        }
        return true;
    }
}
