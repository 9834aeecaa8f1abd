package app.binding;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import androidx.viewbinding.ViewBinding;

/**
 * getRoot always returns root. The cast in the default branch holds because the constructor only
 * accepts a VerticalGridView.
 */
public final class GridBinding implements ViewBinding {

    public final int variant;
    public final View root;
    public final View gridView;

    public GridBinding(VerticalGridView root, View gridView, int i) {
        this.variant = i;
        this.root = root;
        this.gridView = gridView;
    }

    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                return this.root;
            default:
                return (VerticalGridView) this.root;
        }
    }
}
