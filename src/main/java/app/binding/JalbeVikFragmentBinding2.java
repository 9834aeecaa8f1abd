/*
 * Binds a JalbeVikViewModel to a language Spinner in both directions. The model's languageMediator
 * fills the spinner's items and its selectedLanguageIndex picks the selected row. Each is watched
 * through updateLiveDataRegistration, so a change arrives in onFieldChange, sets a dirty bit and
 * leads to another executeBindings() pass. In the other direction, selectionListener is attached
 * on the first pass and writes the user's chosen position back into selectedLanguageIndex. All of
 * these share mDirtyFlags under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.tabs.TabLayout;
import com.draratro.dtv.seeds.iot.R;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikView;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.jalbevik.ui.JalbeVikViewModel;

import java.util.List;

import adapters.SpinnerItemSelectedListener;
import adapters.SpinnerItemsAdapter;

public final class JalbeVikFragmentBinding2 extends JalbeVikFragmentBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 0x1 language list changed, 0x2 selected index changed, 0x4 view model replaced, 0x8
     * first bind after construction.
     */
    public long mDirtyFlags = -1L;

    public JalbeVikFragmentBinding2(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(root, 8, JalbeVikFragmentBinding2.sViewsWithIds));
    }

    private JalbeVikFragmentBinding2(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[6], (RelativeLayout) bindings[0], (ProgressBar) bindings[7], (Spinner) bindings[1], (TextView) bindings[2], (TabLayout) bindings[4], (JalbeVikView) bindings[3]);
        this.rootLayout.setTag((Object) null);
        this.languageSpinner.setTag((Object) null);
        root.setTag(R.id.dataBinding, (Object) this);
        synchronized (this) {
            // Only bit 0x8 is set, and every mask in executeBindings() includes it, so the first
            // pass binds the list, the selection and the listener.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        int selectedIndex = 0;
        List selectedLanguages = null;
        // Reading and clearing the flags under one lock means that a change arriving while this
        // pass runs sets fresh bits and is bound on a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final JalbeVikViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0xFL) != 0L) {
            List list;
            // 0xD stands for list, view model or first bind; for example, when only the index
            // changes the flags are 0x2, 0x2 & 0xD is 0, and the items are left alone.
            if ((dirtyFlags & 0xDL) != 0L) {
                final LiveData languageMediator = (viewModel != null) ? viewModel.languageMediator : null;
                // Points observer slot 0 at the current model's mediator, so its changes come back
                // as onFieldChange(0, ...).
                this.updateLiveDataRegistration(0, languageMediator);
                if (languageMediator != null) {
                    list = (List) languageMediator.getValue();
                } else {
                    list = null;
                }
            } else {
                list = null;
            }
            // 0xE stands for index, view model or first bind; a list-only change, 0x1, skips this
            // block.
            if ((dirtyFlags & 0xEL) != 0L) {
                MutableLiveData<Integer> selectedIndex2;
                if (viewModel != null) {
                    selectedIndex2 = viewModel.selectedLanguageIndex;
                } else {
                    selectedIndex2 = null;
                }
                this.updateLiveDataRegistration(1, selectedIndex2);
                Integer index = null;
                if (selectedIndex2 != null) {
                    index = selectedIndex2.getValue();
                }
                // A null view model, a missing LiveData or an unset value all leave selectedIndex
                // at 0, the first row.
                if (index != null) {
                    selectedIndex = index;
                }
            }
            selectedLanguages = list;
        }
        if ((dirtyFlags & 0xDL) != 0L) {
            final Spinner languageSpinner = this.languageSpinner;
            // An existing SpinnerItemsAdapter gets the new items in place; any other adapter, or
            // none, is replaced by a new one, and a null list removes the adapter.
            if (selectedLanguages != null) {
                final SpinnerAdapter adapter = languageSpinner.getAdapter();
                if (adapter instanceof SpinnerItemsAdapter) {
                    ((SpinnerItemsAdapter) adapter).setItems((List) selectedLanguages);
                } else {
                    languageSpinner.setAdapter((SpinnerAdapter) new SpinnerItemsAdapter(languageSpinner.getContext(), (List) selectedLanguages));
                }
            } else {
                languageSpinner.setAdapter((SpinnerAdapter) null);
            }
        }
        // Runs after the items are set, so the position refers to the new list. If the user picks
        // row 2, onChange stores 2, bit 0x2 brings this pass back, the spinner already shows 2,
        // and setSelection is skipped.
        if ((dirtyFlags & 0xEL) != 0x0L && this.languageSpinner.getSelectedItemPosition() != selectedIndex) {
            this.languageSpinner.setSelection(selectedIndex);
        }
        // Bit 0x8 is set only by the constructor, so the item-selected listener is installed once,
        // on the first pass.
        if ((dirtyFlags & 0x8L) != 0x0L) {
            final Spinner languageSpinner2 = this.languageSpinner;
            final androidx.databinding.InverseBindingListener selectionListener = this.selectionListener;
            if (selectionListener == null) {
                languageSpinner2.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) null);
            } else {
                languageSpinner2.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) new SpinnerItemSelectedListener(selectionListener));
            }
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
        // Local id 0 is the language list and 1 is the selected index, as registered in
        // executeBindings(); only fieldId 0 marks them dirty and returns true.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 1: {
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            }
            case 0: {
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
    public final void setViewModel(final JalbeVikViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is in both 0xD and 0xE, so a new model re-registers both observers and rebinds
            // the list and the selection, but leaves the listener as it is.
            this.mDirtyFlags |= 0x4L;
        }
        synchronized (this) {
        }
        this.requestRebind();
    }

    static {
        JalbeVikFragmentBinding2.sViewsWithIds.put(R.id.title, 2);
        JalbeVikFragmentBinding2.sViewsWithIds.put(R.id.voice_portal_view, 3);
        JalbeVikFragmentBinding2.sViewsWithIds.put(R.id.view_pager_indicator, 4);
        JalbeVikFragmentBinding2.sViewsWithIds.put(R.id.attention, 5);
        JalbeVikFragmentBinding2.sViewsWithIds.put(R.id.close_button, 6);
        JalbeVikFragmentBinding2.sViewsWithIds.put(R.id.progress, 7);
    }

    // Writes the spinner's selected position back into the view model
    public final androidx.databinding.InverseBindingListener selectionListener = new androidx.databinding.InverseBindingListener() {

        public final void onChange() {
            final int selectedItemPosition = languageSpinner.getSelectedItemPosition();
            final JalbeVikViewModel viewModel = JalbeVikFragmentBinding2.this.viewModel;
            boolean present = false;
            if (viewModel != null) {
                present = true;
            }
            if (present) {
                // The spinner position is written only when both the model and its
                // selectedLanguageIndex exist; setValue then reaches onFieldChange(1, ...), which
                // sets bit 0x2 for the next pass.
                final MutableLiveData<Integer> selectedLanguageIndex = viewModel.selectedLanguageIndex;
                if (selectedLanguageIndex != null) {
                    present = true;
                } else {
                    present = false;
                }
                if (present) {
                    selectedLanguageIndex.setValue(selectedItemPosition);
                }
            }
        }
    };
}
