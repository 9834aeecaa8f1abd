/*
 * Shows the text from a PrivacyPolicyViewModel in policyTextView. Both setViewModel() and changes
 * to the model's policy LiveData set a dirty bit and request a rebind. executeBindings() then
 * re-registers the observer on the current LiveData, reads its value and passes it to
 * TextBindingAdapter.setText. The other views, including the scroll view, are only mapped and
 * handed to the superclass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyScrollView;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyViewModel;

import adapters.TextBindingAdapter;

public final class PrivacyPolicyBinding extends PrivacyPolicyBindingBase {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 0x1 policy text changed, 0x2 view model replaced, 0x4 first bind after construction.
     */
    public long mDirtyFlags = -1L;

    public PrivacyPolicyBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(view, 6, PrivacyPolicyBinding.sViewsWithIds));
    }

    private PrivacyPolicyBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, (TextView) bindings[3], (ConstraintLayout) bindings[0], (TextView) bindings[1], (TextView) bindings[4], (PrivacyPolicyScrollView) bindings[5]);
        this.rootLayout.setTag((Object) null);
        // Slots 0 and 1, the root and the policy text view, are not in sViewsWithIds, and these
        // are the two tags cleared here.
        this.policyTextView.setTag((Object) null);
        view.setTag(R.id.dataBinding, (Object) this);
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final PrivacyPolicyViewModel viewModel = this.viewModel;
        // 0x7 covers all three bits, so any pending change, for example just 0x1 from the
        // LiveData, re-reads and rewrites the whole text.
        final long changed = dirtyFlags & 0x7L;
        String policyText = null;
        if (changed != 0L) {
            androidx.lifecycle.LiveData policyTextView;
            if (viewModel != null) {
                policyTextView = viewModel.getPolicyTextView();
            }
            else {
                policyTextView = null;
            }
            // Observer slot 0 follows whichever LiveData the current model returns and reports its
            // changes through onFieldChange(0, ...).
            this.updateLiveDataRegistration(0, policyTextView);
            if (policyTextView != null) {
                policyText = (String) policyTextView.getValue();
            }
        }
        // With no view model, no LiveData or no value yet, policyText stays null and null is
        // passed to setText.
        if (changed != 0L) {
            TextBindingAdapter.setText(this.policyTextView, policyText);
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
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                // Only fieldId 0 on local field 0, the policy LiveData, sets bit 0x1 and asks for
                // a rebind by returning true.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public final void setViewModel(final PrivacyPolicyViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        synchronized (this) {
        }
        this.requestRebind();
    }

    static {
        PrivacyPolicyBinding.sViewsWithIds.put(R.id.guidance_guideline_horizontal, 2);
        PrivacyPolicyBinding.sViewsWithIds.put(R.id.guidance_breadcrumb, 3);
        PrivacyPolicyBinding.sViewsWithIds.put(R.id.guidance_title, 4);
        PrivacyPolicyBinding.sViewsWithIds.put(R.id.privacy_policy_scroller, 5);
    }
}
