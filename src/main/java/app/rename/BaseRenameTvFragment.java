package app.rename;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import com.draratro.dtv.seeds.iot.tvcontrol.tvname.RenameTvFragment;

import common.BaseFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.android.internal.managers.f_2;

public abstract class BaseRenameTvFragment extends BaseFragment implements ta.b_2 {
    public ViewComponentManager$FragmentContextWrapper fragmentContextWrapper;
    public boolean isHiltContext;
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * F and G share the injected flag, so injection runs only once even if both attach paths are
     * taken.
     */
    @Override
    public final void F(Activity activity) {
        this.J = true;
        ViewComponentManager$FragmentContextWrapper contextWrapper = this.fragmentContextWrapper;
        m.f_2.t(contextWrapper == null || f_2.c(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            RenameTvFragment renameTvFragment = (RenameTvFragment) this;
            ((RenameTvFragmentEntryPoint) b()).injectFragment();
        }
    }

    @Override
    public final void G(Context context) {
        super.G(context);
        ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            RenameTvFragment renameTvFragment = (RenameTvFragment) this;
            ((RenameTvFragmentEntryPoint) b()).injectFragment();
        }
    }

    @Override
    public final LayoutInflater M(Bundle bundle) {
        LayoutInflater inflater = super.M(bundle);
        // Views inflated through this inflater get the fragment-bound wrapper as their context,
        // not the plain one.
        return inflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object b() {
        // Double-checked locking on the volatile field builds at most one manager, even when b()
        // is called concurrently.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new f_2(this);
                }
            }
        }
        return this.componentManager.b();
    }

    @Override
    public final m0_2.b_2 d() {
        return ra.a_2.b(this, super.d());
    }

    @Override
    public final Context m() {
        // Returns null while there is no base context, unless isHiltContext was already set by an
        // earlier ensureContextWrapper().
        if (super.m() == null && !this.isHiltContext) {
            return null;
        }
        ensureContextWrapper();
        return this.fragmentContextWrapper;
    }

    public final void ensureContextWrapper() {
        // The wrapper and the flag are built once only. Later calls keep the first wrapper even if
        // super.m() has since changed.
        if (this.fragmentContextWrapper == null) {
            Context context = super.m();
            this.fragmentContextWrapper = new ViewComponentManager$FragmentContextWrapper(context, this);
            this.isHiltContext = pa.a_2.a(super.m());
        }
    }
}
