/*
 * LiveData observer that passes each event's content to the action at most once. The first
 * onChanged for an event marks it handled and runs the action; later deliveries of the same event,
 * for example after a configuration change, do nothing. Null content is marked handled but never
 * passed to the action.
 */
package common;

import androidx.lifecycle.Observer;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class OneShotObserver<T> implements Observer<OneShotEvent<T>> {
    public final Function1<T, Unit> action;

    public OneShotObserver(Function1<? super T, Unit> unaryFunction) {
        this.action = (Function1<T, Unit>) unaryFunction;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(OneShotEvent<T> t) {
        Object obj;
        OneShotEvent oneShotEvent = (OneShotEvent) t;
        Intrinsics.checkNotNullParameter(oneShotEvent, "event");
        // The handled flag lives on the event, not on the observer, so two observers of the same
        // event share it and only the first one to see it runs its action.
        if (oneShotEvent.handled) {
            obj = null;
        } else {
            oneShotEvent.handled = true;
            obj = oneShotEvent.content;
        }
        if (obj != null) {
            this.action.invoke((T) obj);
        }
    }
}
