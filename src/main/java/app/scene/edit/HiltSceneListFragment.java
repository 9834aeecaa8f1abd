package app.scene.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.m0_2;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneListFragment;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

/**
 * Base for SceneListFragment. The listener callback runs on the first attach of either kind. The
 * cast to SceneListFragment fails for any other subclass.
 */
public abstract class HiltSceneListFragment extends Fragment implements ta.b_2 {
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object componentLock;
    public ViewComponentManager$FragmentContextWrapper componentContext;
    public boolean injected;
    public boolean hiltContextFlag;

    public HiltSceneListFragment() {
        componentLock = new Object();
        injected = false;
    }

    @Override
    public final void F(Activity activity) {
        J = true;
        ViewComponentManager$FragmentContextWrapper wrapper = componentContext;
        // A second attach must resolve to the same Activity as the wrapper built on the first one.
        // A retained fragment moved to a new host fails here.
        m.f_2.t((wrapper == null || dagger.hilt.android.internal.managers.f_2.c(wrapper) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");

        initContextWrapper();
        // The flag guards the callback, so attaching through both overloads still runs it only
        // once.
        if (!injected) {
            injected = true;
            SceneRefreshListener listener = (SceneRefreshListener) b();
            SceneListFragment fragment = (SceneListFragment) this;
            listener.onRefresh();
        }
    }

    public final void initContextWrapper() {
        if (componentContext == null) {
            // Created only while the wrapper is null, so the flag keeps the value computed from
            // the first context.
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
            SceneRefreshListener listener = (SceneRefreshListener) b();
            SceneListFragment fragment = (SceneListFragment) this;
            listener.onRefresh();
        }
    }

    @Override
    public final LayoutInflater M(Bundle savedInstanceState) {
        LayoutInflater inflater = super.M(savedInstanceState);
        // Every inflation goes through a wrapper tied to this fragment.
        return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object b() {
        // The volatile read allows a lock-free fast path once the manager exists. The second check
        // inside the lock prevents a duplicate manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.f_2(this);
                }
            }
        }

        return componentManager.b();
    }

    @Override
    public final m0_2.b_2 d() {
        return ra.a_2.b(this, super.d());
    }

    @Override
    public final Context m() {
        // Null is returned only before any context exists and while the flag is false.
        if (super.m() == null && !hiltContextFlag) {
            return null;
        }

        initContextWrapper();
        return componentContext;
    }
}
