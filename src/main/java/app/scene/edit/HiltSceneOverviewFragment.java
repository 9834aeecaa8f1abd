package app.scene.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import app.base.BaseFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneOverviewFragment;
import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

/**
 * Base for SceneOverviewFragment, built on BaseFragment rather than Fragment. The action callback
 * fires on the first attach only. The cast fails for any other subclass.
 */
public abstract class HiltSceneOverviewFragment extends BaseFragment implements ta.b_2 {
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;
    public final Object componentLock;
    public ViewComponentManager$FragmentContextWrapper componentContext;
    public boolean injected;
    public boolean hiltContextFlag;

    public HiltSceneOverviewFragment() {
        componentLock = new Object();
        injected = false;
    }

    @Override
    public final void F(Activity activity) {
        J = true;
        ViewComponentManager$FragmentContextWrapper wrapper = componentContext;
        // Reattaching is allowed only with the Activity the existing wrapper resolves to. A
        // different host fails with the retained-fragment message.
        m.f_2.t((wrapper == null || dagger.hilt.android.internal.managers.f_2.c(wrapper) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");

        initContextWrapper();
        // Either attach overload can arrive first, and the flag ensures the action callback fires
        // once.
        if (!injected) {
            injected = true;
            SceneActionListener listener = (SceneActionListener) b();
            SceneOverviewFragment fragment = (SceneOverviewFragment) this;
            listener.onAction();
        }
    }

    public final void initContextWrapper() {
        if (componentContext == null) {
            // The wrapper and the flag are set together, and only on the first call.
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
            SceneActionListener listener = (SceneActionListener) b();
            SceneOverviewFragment fragment = (SceneOverviewFragment) this;
            listener.onAction();
        }
    }

    @Override
    public final LayoutInflater M(Bundle savedInstanceState) {
        LayoutInflater inflater = super.M(savedInstanceState);
        // Inflated views receive a context wrapping both the inflater and this fragment.
        return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object b() {
        // Lazily creates one manager per fragment. The volatile field and the recheck under the
        // lock keep concurrent callers from creating two.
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
        // Null only before attachment and while the flag is false. After that, the same wrapper is
        // always returned.
        if (super.m() == null && !hiltContextFlag) {
            return null;
        }

        initContextWrapper();
        return componentContext;
    }
}
