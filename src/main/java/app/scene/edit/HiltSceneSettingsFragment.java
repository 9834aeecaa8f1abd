package app.scene.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.m0_2;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneSettingsFragment;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

/**
 * Base for SceneSettingsFragment. It builds the component context lazily and calls inject on the
 * first attach of either kind. The cast to SceneSettingsFragment fails for any other subclass.
 */
public abstract class HiltSceneSettingsFragment extends Fragment implements ta.b_2 {
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object componentLock;
    public ViewComponentManager$FragmentContextWrapper componentContext;
    public boolean injected;
    public boolean hiltContextFlag;

    public HiltSceneSettingsFragment() {
        componentLock = new Object();
        injected = false;
    }

    public HiltSceneSettingsFragment(int contentLayoutId) {
        super(contentLayoutId);
        componentLock = new Object();
        injected = false;
    }

    @Override
    public final void F(Activity activity) {
        J = true;
        ViewComponentManager$FragmentContextWrapper wrapper = componentContext;
        // On a repeat attach, the existing wrapper must resolve to this Activity. A retained
        // instance attached to another host fails here.
        m.f_2.t((wrapper == null || dagger.hilt.android.internal.managers.f_2.c(wrapper) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");

        initContextWrapper();
        // Both attach overloads reach this point, and the flag keeps inject from running twice on
        // the same instance.
        if (!injected) {
            injected = true;
            SceneSettingsEntryPoint entryPoint = (SceneSettingsEntryPoint) b();
            SceneSettingsFragment fragment = (SceneSettingsFragment) this;
            entryPoint.inject();
        }
    }

    public final void initContextWrapper() {
        if (componentContext == null) {
            // The wrapper and the flag are computed together from the first context seen and are
            // never replaced.
            componentContext = new ViewComponentManager$FragmentContextWrapper(super.m(), this);
            hiltContextFlag = pa.a_2.a(super.m());
        }
    }

    @Override
    public final void G(Context context) {
        super.G(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            SceneSettingsEntryPoint entryPoint = (SceneSettingsEntryPoint) b();
            SceneSettingsFragment fragment = (SceneSettingsFragment) this;
            entryPoint.inject();
        }
    }

    @Override
    public final LayoutInflater M(Bundle savedInstanceState) {
        LayoutInflater inflater = super.M(savedInstanceState);
        // Each inflater handed out is cloned around a new wrapper of this fragment.
        return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object b() {
        // Double-checked locking. The volatile field makes the unlocked read see a fully published
        // manager, and the inner check prevents a second one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }

        return componentManager.b();
    }

    @Override // androidx.fragment.app.Fragment
    public final m0_2.b_2 d() {
        return ra.a_2.b(this, super.d());
    }

    @Override
    public final Context m() {
        // Returns null only while there is no host context and the flag is unset. Otherwise it
        // returns the wrapper, creating it on demand.
        if (super.m() == null && !hiltContextFlag) {
            return null;
        }

        initContextWrapper();
        return componentContext;
    }
}
