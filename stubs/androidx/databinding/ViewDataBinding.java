// Stand-in for the AndroidX data-binding runtime (not served on Maven Central): only the members this app calls.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the generated data-binding classes. A subclass keeps dirty flags, writes its views in
 * executeBindings(), and marks flags in onFieldChange() when an observed LiveData (a "local field",
 * numbered 0 .. localFieldCount-1) changes. This base owns the root view, the LiveData observers
 * and the scheduling of rebinds.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private static final String LAYOUT_TAG_PREFIX = "layout";
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View root;
    private final LiveDataListener[] localFieldObservers;
    private LifecycleOwner lifecycleOwner;
    private LifecycleEventObserver onStartListener;
    private boolean pendingRebind;
    private boolean executingPendingBindings;

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            executePendingBindings();
        }
    };

    /**
     * @param bindingComponent unused here: this app has no instance binding adapters
     * @param localFieldCount how many LiveData fields the subclass observes
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this.root = root;
        this.localFieldObservers = new LiveDataListener[localFieldCount];
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** Writes the pending changes to the views. Called only through executePendingBindings(). */
    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /**
     * Called when local field localFieldId reports a change (fieldId 0 means the whole value).
     * Returns true when that made the binding dirty, which schedules a rebind.
     */
    protected abstract boolean onFieldChange(int localFieldId, int fieldId, Object object);

    /**
     * Schedules executePendingBindings() on the root view's message queue; a view not yet attached
     * runs it once attached. With a lifecycle owner that is not started yet, nothing is posted:
     * the owner's ON_START runs the pending bindings instead.
     */
    protected void requestRebind() {
        LifecycleOwner owner = this.lifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (pendingRebind) {
                return;
            }
            pendingRebind = true;
        }
        root.post(rebindRunnable);
    }

    /** Runs executeBindings() now if anything is pending. A call made from inside a pass is deferred. */
    public void executePendingBindings() {
        if (executingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        executingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            executingPendingBindings = false;
        }
    }

    /**
     * Makes local field localFieldId observe liveData (or nothing for null), dropping the
     * observer of the LiveData it watched before. Observing needs a lifecycle owner; without one
     * the field is remembered and observed once setLifecycleOwner() is called.
     * Returns false when the field already watched this LiveData.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        LiveDataListener current = localFieldObservers[localFieldId];
        if (current != null) {
            if (current.liveData == liveData) {
                return false;
            }
            current.stop();
            localFieldObservers[localFieldId] = null;
        }
        if (liveData == null) {
            return current != null;
        }
        LiveDataListener listener = new LiveDataListener(localFieldId, liveData);
        localFieldObservers[localFieldId] = listener;
        listener.start(lifecycleOwner);
        return true;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * Sets the owner whose lifecycle scopes the LiveData observers. Existing observers move to
     * the new owner, and bindings left pending while it was stopped run when it starts.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (this.lifecycleOwner == owner) {
            return;
        }
        if (this.lifecycleOwner != null && onStartListener != null) {
            this.lifecycleOwner.getLifecycle().removeObserver(onStartListener);
        }
        this.lifecycleOwner = owner;
        if (owner != null) {
            if (onStartListener == null) {
                onStartListener = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            executePendingBindings();
                        }
                    }
                };
            }
            owner.getLifecycle().addObserver(onStartListener);
        }
        for (LiveDataListener listener : localFieldObservers) {
            if (listener != null) {
                listener.start(owner);
            }
        }
    }

    /** Stops observing every local field. */
    public void unbind() {
        for (int i = 0; i < localFieldObservers.length; i++) {
            if (localFieldObservers[i] != null) {
                localFieldObservers[i].stop();
                localFieldObservers[i] = null;
            }
        }
    }

    /**
     * Collects the views of a bound layout into an array of numBindings slots: the root tagged
     * "layout/NAME_N" goes to slot N, a view tagged "binding_N" to slot N, and an untagged view
     * whose id is a key of viewsWithIds to the slot mapped to that id. The first view found for
     * a slot keeps it. Views inside another bound layout (a non-root "layout/..." tag) are not
     * searched.
     */
    protected static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String tagString = tag instanceof String ? (String) tag : null;
        boolean otherLayout = false;
        int index = -1;
        if (tagString != null && tagString.startsWith(LAYOUT_TAG_PREFIX)) {
            if (isRoot) {
                index = Integer.parseInt(tagString.substring(tagString.lastIndexOf('_') + 1));
            } else {
                otherLayout = true;
            }
        } else if (tagString != null && tagString.startsWith(BINDING_TAG_PREFIX)) {
            index = Integer.parseInt(tagString.substring(BINDING_TAG_PREFIX.length()));
        }
        if (index < 0 && viewsWithIds != null) {
            int id = view.getId();
            if (id != View.NO_ID) {
                index = viewsWithIds.get(id, -1);
            }
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup && !otherLayout) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** Forwards the changes of one observed LiveData to onFieldChange(). */
    private final class LiveDataListener implements Observer<Object> {
        final int localFieldId;
        final LiveData<?> liveData;

        LiveDataListener(int localFieldId, LiveData<?> liveData) {
            this.localFieldId = localFieldId;
            this.liveData = liveData;
        }

        @SuppressWarnings("unchecked")
        void start(LifecycleOwner owner) {
            LiveData<Object> data = (LiveData<Object>) liveData;
            data.removeObserver(this);
            if (owner != null) {
                data.observe(owner, this);
            }
        }

        void stop() {
            liveData.removeObserver(this);
        }

        @Override
        public void onChanged(Object value) {
            if (onFieldChange(localFieldId, 0, value)) {
                requestRebind();
            }
        }
    }
}
