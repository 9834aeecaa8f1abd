/*
 * Wraps the grid layout, whose root is itself a VerticalGridView, in a ViewBinding; inflate()
 * builds it with the same view as both root and grid.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;

import androidx.viewbinding.ViewBinding;

import com.draratro.dtv.seeds.iot.R;

public final class GridBinding implements ViewBinding {

    public final int variant;
    public final View root;
    public final VerticalGridView gridView;

    public GridBinding(VerticalGridView root, VerticalGridView gridView, int i) {
        this.variant = i;
        this.root = root;
        this.gridView = gridView;
    }

    @Override
    public final View getRoot() {
        // The constructor accepts only a VerticalGridView root, so the cast in the default branch
        // holds, and both branches return the same object.
        switch (this.variant) {
            case 0:
                return this.root;
            default:
                return (VerticalGridView) this.root;
        }
    }

    public static GridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which the cast below relies on; the view is added to parent by hand when requested.
        View view = inflater.inflate(R.layout.grid, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        VerticalGridView grid = (VerticalGridView) view;
        return new GridBinding(grid, grid, 0);
    }
}
