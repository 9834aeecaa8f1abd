/*
 * Binds to a service in a named package that answers a given intent action. bind() checks the
 * package, resolves the services matching the action, picks one from that package and binds to it
 * explicitly with auto-create. It returns the new connection on success, or a Kotlin Result
 * failure holding the first error, which exceptionOf extracts. The connection publishes the binder
 * through a shared flow that replays the latest value, emits null once unbound, and unbinds at
 * most once.
 */
package common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import kotlin.ResultKt;
import com.draratro.dtv.smarthome.common.CertChecker;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;

import logging.Logger;

public final class ServiceBinder {
    public final Context context;
    /**
     * May be null here, but the connection's constructor rejects null outside bind()'s try block,
     * so a null package or action throws out of bind() instead of being returned as a failure.
     */
    public final String packageName;
    public final String action;

    public ServiceBinder(Context context, String packageName, String action) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.packageName = packageName;
        this.action = action;
    }

    // Starts binding; returns the connection, or a Result.Failure when binding could not be started.
    public final Object bind() {
        // Created before the checks so the same object can receive the binding and be returned. On
        // failure it is dropped and never bound, except when bindService itself fails.
        ServiceConnectionImpl connection = new ServiceConnectionImpl(this.context, this.packageName, this.action);
        Object bound = connection;
        Object result;
        try {
            Logger.INSTANCE.log("startBind packageName=" + connection.packageName + " action=" + connection.action);
            // A check that throws here stops the bind before any intent is built; the catch below
            // turns its exception into the returned failure.
            CertChecker.INSTANCE.checkSeedsPackage(connection.context, connection.packageName);
            Intent intent = new Intent(connection.action);
            intent.setPackage(connection.packageName);
            PackageManager packageManager = connection.context.getPackageManager();
            List<ResolveInfo> list;
            // A missing package manager or a null query result fails with NullPointerException,
            // and no matching service fails with IllegalStateException; the catch turns both into
            // the returned failure.
            if (packageManager == null || (list = packageManager.queryIntentServices(intent, 0)) == null) {
                throw new NullPointerException("Can not get package manager.");
            }
            if (list.isEmpty()) {
                throw new IllegalStateException("Can not find service.");
            }
            // Takes the first resolved service whose package equals the requested one; if none
            // matches, the bind fails with "No match package".
            ResolveInfo matched = null;
            Iterator<ResolveInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                ResolveInfo candidate = iterator.next();
                if (Intrinsics.areEqual(candidate.serviceInfo.packageName, connection.packageName)) {
                    matched = candidate;
                    break;
                }
            }
            ServiceInfo info = null;
            if (matched != null) {
                info = matched.serviceInfo;
            }
            if (info == null) {
                throw new IllegalStateException("No match package.");
            }
            // The copy keeps the action and package and adds the exact component, so the bind
            // targets the chosen service only.
            Intent componentIntent = new Intent(intent);
            componentIntent.setComponent(new ComponentName(info.packageName, info.name));
            Logger.INSTANCE.log("bind to " + info.name);
            // When bindService returns false, the connection is unbound first so it releases its
            // registration and emits null, and then the bind fails.
            if (!connection.context.bindService(componentIntent, connection, Context.BIND_AUTO_CREATE)) {
                connection.unbind();
                throw new IllegalStateException("bindService is failed.");
            }
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        // Success leaves the connection as the result, and any caught error replaces it with a
        // failure. Callers tell the two apart by checking for Result.Failure.
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            bound = ResultKt.createFailure(error);
        }
        return bound;
    }

    /**
     * The exception held by the failure that bind() returns.
     */
    public static Throwable exceptionOf(Object failure) {
        // Only valid on a failure from bind(); passing the connection throws ClassCastException.
        return ((Result.Failure) failure).exception;
    }

    public static final class ServiceConnectionImpl implements ServiceConnection, ServiceConnectionHandle {
        public final Context context;
        public final String packageName;
        public final String action;
        public final MutableSharedFlow bindingFlow;
        public final MutableSharedFlow flow;
        public final AtomicBoolean unbound;

        public ServiceConnectionImpl(Context context, String packageName, String action) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            Intrinsics.checkNotNullParameter(action, "action");
            this.context = context;
            this.packageName = packageName;
            this.action = action;
            // Replay of 1 with no extra buffer and drop-oldest means tryEmit never fails or waits.
            // A new collector gets only the latest value: after a connect and then an unbind, it
            // sees null, not the binder.
            MutableSharedFlow sharedFlow = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST);
            this.bindingFlow = sharedFlow;
            // Both fields hold the same flow; getFlow exposes it to the holder of the handle.
            this.flow = sharedFlow;
            // Becomes true on the first unbind and never goes back, so one connection object
            // cannot be bound again.
            this.unbound = new AtomicBoolean(false);
        }

        @Override // common.ServiceBinder.ServiceConnectionHandle
        public final MutableSharedFlow<IBinder> getFlow() {
            return this.flow;
        }

        @Override // android.content.ServiceConnection
        public final void onBindingDied(ComponentName componentName) {
            Intrinsics.checkNotNullParameter(componentName, "name");
            // A dead binding does not recover on its own, so the connection is released and
            // collectors are told with null.
            unbind();
        }

        @Override // android.content.ServiceConnection
        public final void onNullBinding(ComponentName componentName) {
            Intrinsics.checkNotNullParameter(componentName, "name");
            // The service returned no binder, so there is nothing to publish and the connection is
            // released.
            unbind();
        }

        @Override // android.content.ServiceConnection
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Intrinsics.checkNotNullParameter(componentName, "name");
            Intrinsics.checkNotNullParameter(iBinder, "binder");
            // The binder becomes the replayed value, and any later collector gets it at once until
            // unbind replaces it with null.
            this.bindingFlow.tryEmit(iBinder);
        }

        @Override // android.content.ServiceConnection
        public final void onServiceDisconnected(ComponentName componentName) {
            Intrinsics.checkNotNullParameter(componentName, "name");
            // Unbinding on disconnect means the system will not reconnect this connection later; a
            // new bind() is needed.
            unbind();
        }

        @Override // common.ServiceBinder.ServiceConnectionHandle
        public final void unbind() {
            // compareAndSet lets only the first caller, from a callback, a failed bind or a user,
            // reach unbindService; calling it again for the same connection throws
            // IllegalArgumentException.
            if (this.unbound.compareAndSet(false, true)) {
                this.context.unbindService(this);
                // Null is the signal to collectors that the binder is gone.
                this.bindingFlow.tryEmit(null);
            }
        }
    }

    /**
     * The part of a connection handed to callers: a flow of the current binder, or null once it is
     * gone, and a way to release it.
     */
    public interface ServiceConnectionHandle {
        MutableSharedFlow<IBinder> getFlow();

        void unbind();
    }
}
