package app.scene.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.m0_2;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditFragment;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

/**
 * Base for SceneEditFragment. The component context is built lazily, and the one-time callback
 * runs on the first attach of either kind. The cast to SceneEditFragment fails for any other
 * subclass.
 */
public abstract class HiltSceneEditFragment extends Fragment implements ta.b_2 {
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object componentLock;
    public ViewComponentManager$FragmentContextWrapper componentContext;
    public boolean injected;
    public boolean hiltContextFlag;

    public HiltSceneEditFragment() {
        componentLock = new Object();
        injected = false;
    }

    public HiltSceneEditFragment(int contentLayoutId) {
        super(contentLayoutId);
        componentLock = new Object();
        injected = false;
    }

    @Override
    public final void F(Activity activity) {
        J = true;
        ViewComponentManager$FragmentContextWrapper wrapper = componentContext;
        // On a repeat attach, the existing wrapper must resolve to this same Activity. A retained
        // instance that is attached to a new host fails here.
        m.f_2.t((wrapper == null || dagger.hilt.android.internal.managers.f_2.c(wrapper) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");

        initContextWrapper();
        // Both attach overloads reach this point, and the flag makes the callback run only once
        // per instance.
        if (!injected) {
            injected = true;
            SceneEditCallback callback = (SceneEditCallback) this.b();
            SceneEditFragment fragment = (SceneEditFragment) this;
            callback.onRefresh();
        }
    }

    public final void initContextWrapper() {
        if (this.componentContext == null) {
            // Built once. Later calls keep the first wrapper and the flag computed alongside it.
            this.componentContext = new ViewComponentManager$FragmentContextWrapper(super.m(), this);
            this.hiltContextFlag = pa.a_2.a(super.m());
        }
    }

    @Override
    public final void G(Context context) {
        super.G(context);
        initContextWrapper();
        if (!this.injected) {
            this.injected = true;
            SceneEditCallback provider = (SceneEditCallback) this.b();
            SceneEditFragment fragment = (SceneEditFragment) this;
            provider.onRefresh();
        }
    }

    @Override
    public final LayoutInflater M(Bundle savedInstanceState) {
        LayoutInflater inflater = super.M(savedInstanceState);
        // Each inflater is cloned around a fresh wrapper of this fragment, so inflated views get a
        // context that wraps both.
        return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object b() {
        // Double-checked locking. The volatile field lets later reads skip the lock, and the inner
        // check keeps two threads from each creating a manager.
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
        // Returns null only when there is no host context and the flag is unset. Otherwise it
        // returns the wrapper, creating it if needed.
        if (super.m() == null && !hiltContextFlag) {
            return null;
        }

        initContextWrapper();
        return componentContext;
    }
}
