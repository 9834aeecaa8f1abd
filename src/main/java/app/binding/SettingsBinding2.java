/*
 * Binds a SettingsViewModel's TV name and account info to two text views inside a
 * SettingDeviceContentContainerView. Each value is a LiveData watched through
 * updateLiveDataRegistration. A change arrives in onFieldChange and sets its own dirty bit, and
 * the next executeBindings() pass rewrites only the text whose mask includes that bit.
 * setViewModel() sets a bit that both masks share, so both texts are re-read, while the other
 * mapped views are only handed to the superclass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.SettingDeviceContentContainerView;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsViewModel;

import adapters.TextBindingAdapter;

// Settings
public final class SettingsBinding2 extends SettingsBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 0x1 TV name changed, 0x2 account info changed, 0x4 view model replaced, 0x8 first
     * bind.
     */
    public long mDirtyFlags = -1L;

    public SettingsBinding2(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(root, 18, SettingsBinding2.sViewsWithIds));
    }

    private SettingsBinding2(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Eighteen slots; slots 0 to 2 are absent from sViewsWithIds, and the rest are looked up
        // by id.
        super(bindingComponent, root, (LinearLayout) bindings[6], (TextView) bindings[2], (SettingDeviceContentContainerView) bindings[0], (LinearLayout) bindings[16], (LinearLayout) bindings[14], (LinearLayout) bindings[10], (TextView) bindings[1], (LinearLayout) bindings[4]);
        super.accountView.setTag((Object) null);
        super.container.setTag((Object) null);
        super.tvNameView.setTag((Object) null);
        root.setTag(R.id.dataBinding, (Object) this);
        synchronized (this) {
            // 0x8 lies in 0xF, 0xD and 0xE, so the first pass sets both texts.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    static {
        SettingsBinding2.sViewsWithIds.put(R.id.title, 3);
        SettingsBinding2.sViewsWithIds.put(R.id.tv_name_container, 4);
        SettingsBinding2.sViewsWithIds.put(R.id.tv_name_title, 5);
        SettingsBinding2.sViewsWithIds.put(R.id.account_container, 6);
        SettingsBinding2.sViewsWithIds.put(R.id.account_title, 7);
        SettingsBinding2.sViewsWithIds.put(R.id.account, 8);
        SettingsBinding2.sViewsWithIds.put(R.id.show_account, 9);
        SettingsBinding2.sViewsWithIds.put(R.id.scene_container, 10);
        SettingsBinding2.sViewsWithIds.put(R.id.scene_list_edit, 11);
        SettingsBinding2.sViewsWithIds.put(R.id.scene_detail, 12);
        SettingsBinding2.sViewsWithIds.put(R.id.about_application, 13);
        SettingsBinding2.sViewsWithIds.put(R.id.privacy_policy_container, 14);
        SettingsBinding2.sViewsWithIds.put(R.id.privacy_policy, 15);
        SettingsBinding2.sViewsWithIds.put(R.id.open_source_license_container, 16);
        SettingsBinding2.sViewsWithIds.put(R.id.open_source_license, 17);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final SettingsViewModel viewModel = super.viewModel;
        String accountInfo = null;
        String tvName;
        // Worked case: an account change alone gives 0x2. Since 0x2 & 0xF is nonzero, the block
        // runs; 0x2 & 0xD is 0, so tvName stays null and is not written; 0x2 & 0xE selects the
        // account branch.
        if ((dirtyFlags & 0xFL) != 0L) {
            if ((dirtyFlags & 0xDL) != 0L) {
                final MutableLiveData v2;
                if (viewModel != null) {
                    v2 = viewModel.tvNameLiveData;
                }
                else {
                    v2 = null;
                }
                // Observer slot 0 tracks the current model's tvNameLiveData; its changes come back
                // as onFieldChange(0, ...) and set 0x1.
                this.updateLiveDataRegistration(0, v2);
                if (v2 != null) {
                    tvName = (String) v2.getValue();
                }
                else {
                    tvName = null;
                }
            }
            else {
                tvName = null;
            }
            if ((dirtyFlags & 0xEL) != 0L) {
                final MutableLiveData<String> v3 = (viewModel != null) ? viewModel.accountInfoData : null;
                // Slot 1 likewise tracks accountInfoData and maps to bit 0x2.
                this.updateLiveDataRegistration(1, v3);
                if (v3 != null) {
                    accountInfo = v3.getValue();
                }
            }
        }
        else {
            tvName = null;
        }
        // A null model, LiveData or value passes null to setText for that view.
        if ((dirtyFlags & 0xEL) != 0x0L) {
            TextBindingAdapter.setText(super.accountView, accountInfo);
        }
        if ((dirtyFlags & 0xDL) != 0x0L) {
            TextBindingAdapter.setText(super.tvNameView, tvName);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final int fieldId, final Object object) {
        // Local ids match the registration slots in executeBindings(); only fieldId 0 sets a bit
        // and returns true, which asks for a rebind.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 1: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                    }
                    return true;
                }
                return false;
            }
            case 0: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public final void setViewModel(final SettingsViewModel viewModel) {
        super.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is in both 0xD and 0xE, so a new model re-registers both observers and refreshes
            // both texts.
            this.mDirtyFlags |= 4L;
        }
        synchronized (this) {
        }
        requestRebind();
    }
}
