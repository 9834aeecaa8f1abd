package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.SettingDeviceContentContainerView;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsViewModel;

/** Binding of setting_device_settings: the settings rows; TV name and account are bound to the view model. */
public abstract class SettingsBinding extends ViewDataBinding {
    public final LinearLayout accountWidget;
    public final TextView accountView;
    public final SettingDeviceContentContainerView container;
    public final LinearLayout qaEditAppList;
    public final LinearLayout qaDeleteTv;
    public final LinearLayout qaSceneMode;
    public final TextView tvNameView;
    public final LinearLayout qaEditTv;

    protected SettingsViewModel viewModel;

    /**
     * The rows in the order SettingsBinding2 hands them over (account, its text, the container, licences, privacy policy,
     * scene mode, the TV name's text, TV name); the fields carry the names SettingsFragment reads for each row's action.
     */
    protected SettingsBinding(Object bindingComponent, View root, LinearLayout qaEditAppList, TextView accountView,
            SettingDeviceContentContainerView container, LinearLayout qaDeleteTv, LinearLayout qaEditTv,
            LinearLayout qaSceneMode, TextView tvNameView, LinearLayout accountWidget) {
        super(bindingComponent, root, 2);
        this.accountWidget = accountWidget;
        this.accountView = accountView;
        this.container = container;
        this.qaEditAppList = qaEditAppList;
        this.qaDeleteTv = qaDeleteTv;
        this.qaSceneMode = qaSceneMode;
        this.tvNameView = tvNameView;
        this.qaEditTv = qaEditTv;
    }

    public SettingsViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(SettingsViewModel viewModel);

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.setting_device_settings, root, attachToRoot);
    }
}
