/*
 * On each fragment attach it receives, it removes the fragment's tag from owner.e and registers
 * owner.f as an observer of that fragment's lifecycle only when the remove call returns true.
 */
package app.fragmentobserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import app.fragmentobserver.b_2;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentRemovalListener
implements FragmentOnAttachListener {
    public final b_2 owner;

    public FragmentRemovalListener(b_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        b_2 owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        if (owner.e.remove(fragment.getTag())) {
            fragment.getLifecycle().addObserver(owner.f);
        }
    }
}
