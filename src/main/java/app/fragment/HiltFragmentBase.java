package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import app.common.BaseFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;
import dagger.hilt.android.internal.managers.f_2;

/**
 * Hilt base for fragments: wraps the context so that injection and inflated views use the
 * fragment's own component, and injects the fragment once. The component is built lazily and
 * thread-safely.
 */
public abstract class HiltFragmentBase extends BaseFragment implements ta.b_2 {
    public ViewComponentManager$FragmentContextWrapper contextWrapper;
    public boolean contextReady;
    public boolean injected = false;

    /**
     * Volatile so the double-checked lock in b() publishes a fully built manager to other threads.
     */
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();

    @Override
    public final void F(Activity activity) {
        // mark the attach callback as called
        J = true;
        ViewComponentManager$FragmentContextWrapper wrapper = this.contextWrapper;
        // A wrapper kept from an earlier attach must belong to this same activity. Re-attaching to
        // another activity fails with this message.
        m.f_2.t(wrapper == null || f_2.c(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // Both attach paths share this flag, so inject() runs at most once per instance.
        if (!injected) {
            injected = true;
            ((FragmentInjector) b()).inject();
        }
    }

    @Override
    public void G(Context context) {
        // The super call runs first so that super.m() is set before the wrapper is built.
        super.G(context);
        ensureContextWrapper();
        if (!injected) {
            injected = true;
            ((FragmentInjector) b()).inject();
        }
    }

    /**
     * Wraps the base layout inflater so that views are inflated with the Hilt fragment context.
     */
    @Override
    public final LayoutInflater M(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.M(savedInstanceState);
        // The clone keeps the base inflater's settings but swaps in a wrapper around it. Inflated
        // views then resolve the fragment's component.
        return baseLayoutInflater.cloneInContext(
                new ViewComponentManager$FragmentContextWrapper(baseLayoutInflater, this));
    }

    /**
     * Returns the generated Dagger component used to inject Fragment instances.
     */
    @Override
    public final Object b() {
        // The first check skips the lock once built. The second check stops two threads that both
        // saw null from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new f_2(this);
                }
            }
        }
        return componentManager.b();
    }

    /**
     * Returns the Hilt view model factory built on top of the default one.
     */
    @Override
    public final m0_2.b_2 d() {
        return ra.a_2.b(
                this, super.d());
    }

    /**
     * Returns the wrapped context, or null while detached unless the context check allows it.
     */
    @Override
    public final Context m() {
        // The wrapper is only handed out once a base context exists, or once the check recorded in
        // contextReady has passed.
        if (super.m() == null && !contextReady) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Wraps the base context once and records the result of the context check.
     */
    public final void ensureContextWrapper() {
        // Runs only once. Both the wrapper and contextReady are fixed by the first call and never
        // recomputed.
        if (contextWrapper == null) {
            Context context = super.m();
            contextWrapper = new ViewComponentManager$FragmentContextWrapper(context, this);
            contextReady = pa.a_2.a(super.m());
        }
    }
}
