package app.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.m0_2;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.menu.SelectMenuFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.android.internal.managers.f_2;

import app.provider.b_2;

/**
 * The subclass must be SelectMenuFragment, because injection casts this to it.
 */
public abstract class SelectMenuFragmentBase
extends Fragment
implements b_2 {
    public ViewComponentManager$FragmentContextWrapper contextWrapper;
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean hasContext;
    public boolean injected = false;

    @Override
    public final void F(Activity activity) {
        this.J = true;
        ViewComponentManager$FragmentContextWrapper contextWrapper = this.contextWrapper;
        // Reattaching to a different activity is rejected, so instances must not be retained.
        boolean sameContext = contextWrapper == null || f_2.c(contextWrapper) == activity;
        m.f_2.t(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper is built on the first attach and reused on later ones.
        this.ensureContextWrapper();
        // Both attach paths share this flag, so injection happens once, whichever path runs first.
        if (this.injected) return;
        this.injected = true;
        SelectMenuFragmentInjector injector = (SelectMenuFragmentInjector)this.b();
        SelectMenuFragment fragment = (SelectMenuFragment)this;
        injector.inject();
    }

    @Override
    public final void G(Context context) {
        super.G(context);
        this.ensureContextWrapper();
        if (this.injected) return;
        this.injected = true;
        SelectMenuFragmentInjector injector = (SelectMenuFragmentInjector)this.b();
        SelectMenuFragment fragment = (SelectMenuFragment)this;
        injector.inject();
    }

    @Override
    public final LayoutInflater M(Bundle bundle) {
        LayoutInflater layoutInflater = super.M(bundle);
        // Views inflated through this inflater get the wrapper as their context.
        return layoutInflater.cloneInContext(new ViewComponentManager$FragmentContextWrapper(layoutInflater, this));
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper != null) return;
        this.contextWrapper = new ViewComponentManager$FragmentContextWrapper(super.m(), this);
        // hasContext lets m() keep returning the wrapper after super.m() becomes null.
        this.hasContext = pa.a_2.a(super.m());
    }

    @Override
    public final Object b() {
        // Double-checked creation; componentManager is volatile, so the unlocked read sees a
        // finished object.
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized (lock) {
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
        // Null when there is no base context and hasContext is false; otherwise the wrapper, built
        // on demand.
        if (super.m() == null && !this.hasContext) return null;
        this.ensureContextWrapper();
        return this.contextWrapper;
    }
}
