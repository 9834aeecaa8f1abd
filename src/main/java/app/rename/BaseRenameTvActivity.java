package app.rename;

import androidx.fragment.app.q_2;
import androidx.lifecycle.m0_2;

public abstract class BaseRenameTvActivity extends q_2 implements ta.b_2 {
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public BaseRenameTvActivity() {
        z(new RenameTvActivityDelegate(this));
    }

    @Override
    public final Object b() {
        // Double-checked locking on the volatile field keeps one component manager per activity,
        // even when b() is called from several threads at once.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return this.componentManager.b();
    }

    @Override
    public final m0_2.b_2 d() {
        return ra.a_2.a(this, super.d());
    }
}
