/*
 * Binds the scene_edit_seek_bar layout. inflate creates the view, and bind looks up the seek bar
 * and the value label, throwing at once if either is missing instead of returning a partial
 * binding. The root ConstraintLayout is stored twice, once as rootView and once as menuRow.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draratro.dtv.seeds.iot.R;

/**
 * View binding of layout scene_edit_seek_bar; the root layout is also the focusable row.
 */
public final class SceneEditSeekBarBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout menuRow;
    public final SeekBar seekBar;
    public final TextView value;

    public SceneEditSeekBarBinding(ConstraintLayout rootView, ConstraintLayout menuRow, SeekBar seekBar, TextView value) {
        this.rootView = rootView;
        this.menuRow = menuRow;
        this.seekBar = seekBar;
        this.value = value;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SceneEditSeekBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that bind receives the layout's root, not the parent.
        // It is added to the parent by hand afterwards.
        View view = inflater.inflate(R.layout.scene_edit_seek_bar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SceneEditSeekBarBinding bind(View view) {
        // id is reassigned before each lookup so that, when one fails, the exception below names
        // the id that was missing. For example, a layout that has seek_bar but no value label
        // reports R.id.value.
        int id = R.id.seek_bar;
        SeekBar seekBar = ViewBindings.findChildViewById(view, id);
        if (seekBar != null) {
            id = R.id.value;
            TextView value = ViewBindings.findChildViewById(view, id);
            if (value != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                // The same root object fills both rootView and menuRow, so the two fields always
                // refer to one view.
                return new SceneEditSeekBarBinding(root, root, seekBar, value);
            }
        }
        // This line is reached only when a lookup returned null. getResourceName turns the numeric
        // id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
