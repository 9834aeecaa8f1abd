package guidedstep;

import android.os.Bundle;

import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.GuidedActionsStylist;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

/**
 * Guided step whose subclasses fill an ArrayList of actions and may supply the actions stylist
 * through onCreateGuidedActionsStylist().
 */
public abstract class GuidedStepBaseFragment extends BaseFragment {

    /** Adds this step's actions. */
    public void onCreateActions(ArrayList<GuidedAction> actions) {
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        ArrayList<GuidedAction> created = new ArrayList<>();
        onCreateActions(created);
        actions.addAll(created);
    }

    public GuidedActionsStylist onCreateGuidedActionsStylist() {
        return super.onCreateActionsStylist();
    }

    @Override
    public GuidedActionsStylist onCreateActionsStylist() {
        return onCreateGuidedActionsStylist();
    }

    /** View models come from the host activity's Hilt factory (the screens' view models are in its component). */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return requireActivity().getDefaultViewModelProviderFactory();
    }

    public void onEntranceTransitionEnd() {
    }

    public void onEntranceTransitionPrepare() {
    }

    public void onFinishGuidedStep() {
    }
}
