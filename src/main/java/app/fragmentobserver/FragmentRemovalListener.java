package app.fragmentobserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.c0_2;

import app.fragmentobserver.b_2;

import ob.d_2;

public final class FragmentRemovalListener
implements c0_2 {
    public final b_2 owner;

    public FragmentRemovalListener(b_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void b(FragmentManager fragmentManager, Fragment fragment) {
        b_2 owner = this.owner;
        d_2.f(owner, "this$0");
        // remove returns false for an absent key, so each entry in owner.e triggers the call below
        // at most once.
        if (owner.e.remove(fragment.C)) {
            fragment.U.a(owner.f);
        }
    }
}
