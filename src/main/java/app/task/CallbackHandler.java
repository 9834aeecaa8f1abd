/*
 * Routes callbacks from several frameworks through one object: mode and the constructor arguments
 * decide which branch runs and how owner and data are cast. execute() runs as synchronized store
 * work, either recording a delivered batch as sent or counting dropped events per type.
 * onChanged() reacts to LiveData-style values for fragments, and process() chains task results for
 * messaging and remote-config fetches, with fetchConfig() turning an HTTP connection result into a
 * recorded fetch outcome. Each instance must be built with the owner and data types its branch
 * casts to, or the cast fails with ClassCastException when the callback fires.
 */
package app.task;

import android.content.Intent;
import android.webkit.WebView;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.Observer;

import app.binding.WebViewDataBinding;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.messaging.z_2;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException;
import com.draratro.dtv.hdmicecutil.CoroutineUtils;
import com.draratro.dtv.seeds.iot.smartspeaker.activity.InitialActivity;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.introduction.IntroductionFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.invalidaccount.InvalidAccountViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyFragment$onCreateGuidanceStylist$1;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.pp.PrivacyPolicyViewModel;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.SetupLoginGuideFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.TryCommandFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setupguide.TryCommandWebViewClient;

import tasks.CompletableTask;
import tasks.Listener;
import tasks.OnCompleteListener;
import tasks.Task;
import tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import persistence.EventStore;

import sync.Synchronizer.Work;

/**
 * One class implements several callback interfaces. What owner and data hold depends on which
 * method is called and on mode. Mode values are read per method: execute() uses 0 or other, d()
 * uses 0, 1, 2 or other, and process() uses 3, 4, 5 or other. onComplete() ignores mode.
 */
public final class CallbackHandler implements Work, Listener, OnCompleteListener, Observer {

    /**
     * Selects the branch inside execute(), onChanged() and process(); the same value means
     * different things in each method.
     */
    public final int mode;
    /**
     * Receiver of the work; its runtime type depends on mode and on which callback method is
     * invoked.
     */
    public final Object owner;
    /**
     * Argument passed along to the owner, cast per branch (Intent, Iterable, Map, Date,
     * CompletableTask and others).
     */
    public final Object data;

    public CallbackHandler(int mode, Object owner, Object data) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
    }

    /**
     * Ignores both mode and the task argument, and hands the Intent held in data to the owner's a
     * method.
     */
    @Override
    public final void onComplete(CompletableTask task) {
        com.google.firebase.messaging.i_2 service = (com.google.firebase.messaging.i_2) owner;
        Intent intent = (Intent) data;
        int i = com.google.firebase.messaging.i_2.i;
        service.a(intent);
    }

    /**
     * Mode 0 treats data as a batch of events and records it as successful; any other mode treats
     * data as a map of event type to dropped count.
     */
    @Override
    public Object execute() {
        switch (mode) {
            case 0: {

                final TransportRuntime store = (TransportRuntime) owner;
                final Iterable payload = (Iterable) data;

                final EventStore storage = store.eventStore;
                storage.recordSuccess(payload);
                return null;
            }
            default: {

                final TransportRuntime store = (TransportRuntime) owner;
                final Map<String, Integer> payload = (Map<String, Integer>) data;

                // Each entry becomes one drop report; for example {"x"=3} reports a count of 3
                // with reason INVALID_PAYLOD and type "x".
                for (Map.Entry<String, Integer> entry : payload.entrySet()) {
                    // Unboxing a null map value throws NullPointerException here.
                    final long count = (int) entry.getValue();
                    final LogEventDropped.Reason reason = LogEventDropped.Reason.INVALID_PAYLOD;
                    final String type = entry.getKey();
                    store.metricsCounter.recordLogEventDropped(count, reason, type);
                }
                return null;
            }
        }
    }

    /**
     * Mode 0 announces an introduction text, mode 1 forwards a read-state change, mode 2 handles a
     * sign-in event and any other mode loads a URL into a WebView.
     */
    @Override
    public void onChanged(Object value) {

        switch (mode) {
            case 0: {

                IntroductionFragment fragment = (IntroductionFragment) owner;
                CharSequence message = (CharSequence) data;
                Map<String, String> map = (Map<String, String>) value;

                int i = IntroductionFragment.classInitMarker;
                String title = fragment.titleText;
                // An unset titleText ends in the Kotlin uninitialized-property exception instead
                // of building text with "null".
                if (title == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("titleText");
                    throw null;
                } else {
                    // For title "Welcome" and message "Hi" the heading is "Welcome\nHi", and the
                    // full text appends a newline and the first terms item's description.
                    String heading = title + '\n' + message;
                    // Requires termsItems to hold at least one element, otherwise get(0) throws.
                    String fullText = heading + '\n' + fragment.termsItems.get(0).description;
                    CoroutineUtils.announce(fragment.requireContext(), heading, fullText);
                    return;
                }
            }
            case 1: {

                PrivacyPolicyFragment $this_onCreateGuidanceStylist = (PrivacyPolicyFragment) owner;
                PrivacyPolicyViewModel vm = (PrivacyPolicyViewModel) data;
                Boolean aBoolean = (Boolean) value;

                PrivacyPolicyFragment$onCreateGuidanceStylist$1.onReadStateChanged($this_onCreateGuidanceStylist, vm, aBoolean);
                return;
            }
            case 2: {

                SetupLoginGuideFragment $this_onCreate = (SetupLoginGuideFragment) owner;
                SavedStateHandle aviSharedViewModel = (SavedStateHandle) data;
                InvalidAccountViewModel.SignInCompletedEvent signInCompletedEvent = (InvalidAccountViewModel.SignInCompletedEvent) value;

                int i = SetupLoginGuideFragment.classInitMarker;
                // A null event is ignored, so nothing is removed from the saved state.
                if (signInCompletedEvent != null) {
                    if (signInCompletedEvent.accountChanged) {
                        final Intent intent = new Intent($this_onCreate.getContext(), InitialActivity.class);
                        intent.addFlags(335544320);
                        $this_onCreate.startActivity(intent);
                    }
                    String key = "SIGNIN_COMPLETED";

                    // Runs whether or not the account changed, so the stored event under this key
                    // is dropped after any non-null event.
                    aviSharedViewModel.remove(key);
                }
                return;
            }
            default: {

                WebViewDataBinding binding = (WebViewDataBinding) owner;
                TryCommandFragment this$0 = (TryCommandFragment) data;
                String str = (String) value;

                WebView webView = binding.webView;
                // The page load starts before the fragment's WebViewClient is attached.
                webView.loadUrl(str);
                webView.setWebViewClient(new TryCommandWebViewClient(this$0));
                return;
            }
        }
    }

    /**
     * Mode 3 clears an entry keyed by the sender, modes 4 and 5 continue a remote-config fetch
     * chain, and any other mode ignores the task argument and runs fetchConfig() on the task held
     * in data.
     */
    @Override
    public Object process(CompletableTask task) {

        switch (mode) {
            case 3: {

                z_2 messageHandler = (z_2) owner;
                String from = (String) data;
                // Removal happens while holding the owner's monitor, and the incoming task is
                // passed through unchanged.
                synchronized (messageHandler) {
                    messageHandler.b.remove(from);
                    return task;
                }
            }
            case 4: {

                com.google.firebase.remoteconfig.internal.b_2 configFetchHandler = (com.google.firebase.remoteconfig.internal.b_2) owner;
                Map requestHeaders = (Map) data;

                int[] values = com.google.firebase.remoteconfig.internal.b_2.j;
                // Delegates with a zero first argument and returns whatever the owner produces for
                // this task and header map.
                return configFetchHandler.b(0L, task, requestHeaders);
            }
            case 5: {

                com.google.firebase.remoteconfig.internal.b_2 configFetchHandler = (com.google.firebase.remoteconfig.internal.b_2) owner;
                Date currentTime = (Date) data;

                int[] values = com.google.firebase.remoteconfig.internal.b_2.j;

                // A successful task stores status -1 and the fetch time from data; a throttling
                // failure stores 2 and any other failure stores 1.
                if (task.isSuccessful()) {
                    com.google.firebase.remoteconfig.internal.c metadataClient = configFetchHandler.g;
                    synchronized (metadataClient.b) {
                        metadataClient.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", currentTime.getTime()).apply();
                    }
                } else {
                    final Exception exception = task.getException();
                    // A failed task with a null exception records no status at all.
                    if (exception != null) {
                        if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                            com.google.firebase.remoteconfig.internal.c configMetadataClient = configFetchHandler.g;
                            synchronized (configMetadataClient.b) {
                                configMetadataClient.a.edit().putInt("last_fetch_status", 2).apply();
                                // Returning here keeps the throttled case from also being
                                // overwritten with status 1 below.
                                return task;
                            }
                        }
                        com.google.firebase.remoteconfig.internal.c configMetadataClient2 = configFetchHandler.g;
                        synchronized (configMetadataClient2.b) {
                            configMetadataClient2.a.edit().putInt("last_fetch_status", 1).apply();

                        }
                    }
                }
                return task;
            }
            default:
                return fetchConfig();
        }
    }

    /**
     * Always returns a completed task with a null result; the fetch outcome is reported only
     * through calls on the owner in the finally block.
     */
    private final Task fetchConfig() {

        final com.google.firebase.remoteconfig.internal.d_2 fetchHandler = (com.google.firebase.remoteconfig.internal.d_2) owner;
        CompletableTask task = (CompletableTask) data;

        int[] values = com.google.firebase.remoteconfig.internal.d_2.p;

        HttpURLConnection connection = null;
        Integer httpStatusCode = null;

        try {
            if (task.isSuccessful()) {
                // The owner's b flag is true only while a connection result is being handled and
                // is reset in the finally block.
                synchronized (fetchHandler) {
                    fetchHandler.b = true;
                }
                connection = (HttpURLConnection) task.getResult();
                httpStatusCode = connection.getResponseCode();

                // Only a 200 response reads the body; other codes fall through to the outcome
                // logic with the code kept.
                if (Integer.valueOf(200).equals(httpStatusCode)) {
                    synchronized (fetchHandler) {
                        fetchHandler.c = 8;
                    }
                    fetchHandler.o.d(0, com.google.firebase.remoteconfig.internal.c.f);
                    com.google.firebase.remoteconfig.internal.a_2 autoFetch = fetchHandler.j(connection);
                    HttpURLConnection httpURLConnection = autoFetch.b;
                    if (httpURLConnection != null) {
                        // A read failure is swallowed, and the connection is disconnected either
                        // way.
                        try {
                            final InputStream inputStream = httpURLConnection.getInputStream();
                            autoFetch.b(inputStream);
                            inputStream.close();
                        } catch (IOException ignored) {
                        } finally {
                            httpURLConnection.disconnect();
                        }
                    }
                }
            } else {
                // Wrapping the task's failure lets it reach the same handling as network errors,
                // leaving httpStatusCode null.
                throw new IOException(task.getException());
            }
        } catch (IOException ignored) {
            // The outcome is recorded in the finally block.
        } finally {

            com.google.firebase.remoteconfig.internal.d_2.b(connection);
            synchronized (fetchHandler) {
                fetchHandler.b = false;
            }
            // A missing status code counts as retryable.
            boolean retryable = httpStatusCode == null || com.google.firebase.remoteconfig.internal.d_2.d(httpStatusCode);

            if (retryable) {
                long currentTime = System.currentTimeMillis();
                fetchHandler.k(new Date(currentTime));
            }
            // A 403 builds the message from the error stream, other non-retryable non-200 codes
            // from the formatted status; for example a non-retryable 500 yields "...HTTP status
            // code: 500".
            if (!retryable && !Integer.valueOf(200).equals(httpStatusCode)) {
                String message;
                if (Integer.valueOf(403).equals(httpStatusCode)) {
                    message = com.google.firebase.remoteconfig.internal.d_2.f(connection.getErrorStream());
                } else {
                    message = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", httpStatusCode);
                }
                // httpStatusCode is non-null here because a null code always counts as retryable.
                int intValue = httpStatusCode.intValue();
                FirebaseRemoteConfigServerException e2 = new FirebaseRemoteConfigServerException(intValue, message, 0);
                fetchHandler.g(e2);
            } else {
                // Reached for retryable outcomes and for a non-retryable 200.
                fetchHandler.h();
            }
        }
        return Tasks.forResult(null);
    }
}
