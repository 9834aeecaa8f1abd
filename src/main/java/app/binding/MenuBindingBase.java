/*
 * Abstract data binding base for a settings menu made of a title and a vertical grid. inflate
 * builds the concrete binding for setting_device_menu through DataBindingUtil. A subclass
 * implements onRebind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuViewModel;

/** Binding of setting_device_menu: the title and the menu grid. */
public abstract class MenuBindingBase extends ViewDataBinding {
    public final VerticalGridView menu;
    public final TextView title;

    protected MenuBindingBase(Object bindingComponent, View root, VerticalGridView menu, TextView title) {
        // The 0 reserves no observed-value slots, so changes inside the view model do not rebind
        // this layout by themselves.
        super(bindingComponent, root, 0);
        this.menu = menu;
        this.title = title;
    }

    protected SelectMenuViewModel viewModel;

    public abstract void onRebind();

    public SelectMenuViewModel getViewModel() {
        return viewModel;
    }

    /**
     * setViewModel is concrete here and only stores the reference. It does not invalidate the
     * binding, so bound views show the new model only after a later rebind.
     */
    public void setViewModel(SelectMenuViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public static MenuBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.setting_device_menu, root, attachToRoot);
    }
}
