/*
 * Binds the grid layout, whose root view is itself the VerticalGridView. root and settingsGrid
 * therefore hold the same object, and no child lookup is needed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;

import androidx.viewbinding.ViewBinding;

import com.draratro.dtv.seeds.iot.R;

/**
 * Binding of the scene settings screen: the grid layout, whose root is the settings grid itself.
 */
public final class SceneSettingsFragmentBinding implements ViewBinding {

    public final VerticalGridView root;
    public final VerticalGridView settingsGrid;

    public SceneSettingsFragmentBinding(VerticalGridView root, VerticalGridView settingsGrid) {
        this.root = root;
        this.settingsGrid = settingsGrid;
    }

    @Override
    public final View getRoot() {
        // Declared to return View, so callers that need grid methods use settingsGrid.
        return this.root;
    }

    public static SceneSettingsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.grid, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The root of the grid layout must be a VerticalGridView, or this cast throws. With no
        // child lookup, there is no missing-view check.
        VerticalGridView grid = (VerticalGridView) view;
        return new SceneSettingsFragmentBinding(grid, grid);
    }
}
