/*
 * Implements several unrelated callback interfaces in one class and picks each method's behaviour
 * from the kind fixed at construction. The apply path serves the SQLite event store: it reads
 * counts, ids, blobs and transport contexts from cursors and turns timeouts into synchronization
 * exceptions. The same path also maps work status rows and encodes messaging events.
 * createComponent builds components for a dependency container, the string callback writes to a
 * shared log tree, and the remaining methods return fixed results. A given kind number can mean
 * different things in different methods.
 */
package transport.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.activity.result.ActivityResult;
import androidx.work.WorkInfo;

import archcore.MapFunction;

import collections.CollectionUtils;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.messaging.x;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.setting.content.settings.SettingsFragment;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.signin.ui.CompleteSignInFragment;

import components.ComponentFactory;
import components.DependencyContainer;
import components.LazyValue;
import components.QualifiedType;
import components.RegistrarProcessor;

import configdata.ConfigSnapshot;

import encoders.StreamEncoder;

import encoding.WireEncoding;

import eventstore.SqliteEventStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;

import kotlinsupport.Intrinsics;

import logging.Logger2;

import messaging.MessagingEvent;

import okhttp3.logging.HttpLoggingInterceptor;

import platform.UserAgentPublisher;
import platform.VersionComponent;
import platform.VersionEntry;
import platform.VersionRegistry;

import priority.PriorityCodes;

import tasks.ResultContinuation;
import tasks.SuccessStep;
import tasks.TaskHandle;
import tasks.TaskUtil;

import transportcontext.DeliveryContext;
import transportcontext.DeliveryContextValue;

import workspec.WorkRecord;

// One class serving many small callbacks; kind selects the behaviour.
public final class RegistrarDispatcher implements ComponentFactory, HttpLoggingInterceptor.a_2, MapFunction,
        SqliteEventStore.Function, VersionComponent.Extractor, RegistrarProcessor, ResultContinuation, SuccessStep,
        androidx.activity.result.a_2
{
    /**
     * Each method switches on this value on its own, and any value a method does not list falls to
     * that method's default branch.
     */
    public final int kind;
    
    public RegistrarDispatcher(final int kind) {
        this.kind = kind;
    }
    
    /**
     * Returns the registrar's own list unchanged, whatever the kind.
     */
    @Override
    public List collectComponents(final ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }
    
    @Override
    public Object apply(final Object o) {
        switch (this.kind) {
            // Any kind not listed below encodes a messaging event with the shared encoder into a
            // fresh byte stream.
            default: {
                final MessagingEvent event = (MessagingEvent) o;
                event.getClass();
                final StreamEncoder encoder = x.a;
                encoder.getClass();
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    encoder.encode(event, byteArrayOutputStream);
                }
                catch (final IOException ex) {
                    // ignored; whatever was written so far is returned
                }
                return byteArrayOutputStream.toByteArray();
            }
            // Returns the first column of the next row as a boxed Long, or null when no row is
            // left.
            case 11: {
                final android.database.Cursor cursor = (android.database.Cursor) o;
                final WireEncoding encoding = SqliteEventStore.ENCODING;
                if (cursor.moveToNext()) {
                    return cursor.getLong(0);
                }
                return null;
            }
            case 10: {
                final android.database.Cursor cursor2 = (android.database.Cursor) o;
                final WireEncoding encoding = SqliteEventStore.ENCODING;
                final ArrayList list = new ArrayList();
                // The first pass collects each row's first-column blob and sums their sizes so the
                // result is allocated once. Example: blobs of 3 and 5 bytes give an 8-byte array,
                // with the second blob starting at offset 3.
                int i = 0;
                while (cursor2.moveToNext()) {
                    final byte[] blob = cursor2.getBlob(0);
                    list.add(blob);
                    i += blob.length;
                }
                final byte[] array = new byte[i];
                int n = 0;
                for (int j = 0; j < list.size(); ++j) {
                    final byte[] array2 = (byte[]) list.get(j);
                    System.arraycopy(array2, 0, array, n, array2.length);
                    n += array2.length;
                }
                return array;
            }
            // Advances the cursor and reports whether a row was there.
            case 9: {
                return ((android.database.Cursor) o).moveToNext();
            }
            // True when the query returned any rows, and the cursor is not moved.
            case 8: {
                final WireEncoding encoding = SqliteEventStore.ENCODING;
                return ((android.database.Cursor) o).getCount() > 0;
            }
            // Builds one transport context per row from columns 1 to 3, with the priority mapped
            // from its integer code.
            case 7: {
                final android.database.Cursor cursor3 = (android.database.Cursor) o;
                final WireEncoding encoding = SqliteEventStore.ENCODING;
                final ArrayList list2 = new ArrayList();
                while (cursor3.moveToNext()) {
                    final DeliveryContextValue.Builder builder = DeliveryContext.builder();
                    builder.setBackendName(cursor3.getString(1));
                    builder.setPriority(PriorityCodes.fromCode(cursor3.getInt(2)));
                    final String string = cursor3.getString(3);
                    byte[] decode;
                    // A null extras column stays null; otherwise it is decoded from Base64 with
                    // default flags.
                    if (string == null) {
                        decode = null;
                    }
                    else {
                        decode = Base64.decode(string, 0);
                    }
                    builder.extras = decode;
                    list2.add(builder.build());
                }
                return list2;
            }
            // Always throws, with the given object as the cause.
            case 6: {
                final WireEncoding encoding = SqliteEventStore.ENCODING;
                throw new SynchronizationException("Timed out while trying to acquire the lock.", (Throwable)o);
            }
            // Like kind 11, but returns 0 rather than null when no row is left.
            case 5: {
                final android.database.Cursor cursor4 = (android.database.Cursor) o;
                final WireEncoding encoding = SqliteEventStore.ENCODING;
                long long1;
                if (cursor4.moveToNext()) {
                    long1 = cursor4.getLong(0);
                }
                else {
                    long1 = 0L;
                }
                return long1;
            }
            // Always throws, with the given object as the cause.
            case 4: {
                final WireEncoding encoding = SqliteEventStore.ENCODING;
                throw new SynchronizationException("Timed out while trying to open db.", (Throwable)o);
            }
            // The join keeps only transport contexts that have at least one event, and distinct
            // drops the repeats. The rows are read by a kind 7 instance.
            case 3: {
                final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) o;
                final WireEncoding encoding = SqliteEventStore.ENCODING;
                return (List) SqliteEventStore.tryWithCursor(sqLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new RegistrarDispatcher(7));
            }
            // A null list gives null. Otherwise each status row becomes a WorkInfo whose id is
            // parsed as a UUID, so a malformed id throws.
            case 0: {
                final Iterable<WorkRecord.StatusRow> iterable = (List<WorkRecord.StatusRow>) o;
                if (iterable != null) {
                    final ArrayList list3 = new ArrayList(CollectionUtils.sizeOrDefault(10, iterable));
                    for (final WorkRecord.StatusRow row : iterable) {
                        List<androidx.work.b_2> progressList = row.progress;
                        androidx.work.b_2 progress;
                        // Only the first progress entry is used, and the default progress stands
                        // in when the list is empty.
                        if (!progressList.isEmpty()) {
                            progress = progressList.get(0);
                        }
                        else {
                            progress = androidx.work.b_2.c;
                        }
                        list3.add(new WorkInfo(UUID.fromString(row.id), row.state, row.output, row.tags, progress, row.runAttemptCount, row.generation));
                    }
                    return (List)list3;
                }
                return null;
            }
        }
    }

    @Override
    public void b(final Object o) {
        // The activity results are not used.
        switch (this.kind) {
            default: {
                final ActivityResult result = (ActivityResult) o;
                final int defaultValue = CompleteSignInFragment.DEFAULT_VALUE;
                return;
            }
            case 23: {
                final ActivityResult result = (ActivityResult) o;
                final int defaultValue = SettingsFragment.DEFAULT_VALUE;
                return;
            }
            case 24: {
                final ActivityResult result = (ActivityResult) o;
                final int defaultValue = SettingsFragment.DEFAULT_VALUE;
                return;
            }
        }
    }

    /**
     * All branches behave the same way: a null string throws, otherwise the shared log tree is
     * prepared before the message is logged.
     */
    @Override
    public void c(final String s) {
        switch (this.kind) {
            default: {
                Intrinsics.checkNotNullParameter(s, "it");
                final Logger2.LogTree tree = Logger2.tree;
                tree.prepare();
                tree.log(s);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(s, "it");
                final Logger2.LogTree tree2 = Logger2.tree;
                tree2.prepare();
                tree2.log(s);
                return;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(s, "it");
                final Logger2.LogTree tree3 = Logger2.tree;
                tree3.prepare();
                tree3.log(s);
                return;
            }
        }
    }
    
    @Override
    public Object createComponent(final DependencyContainer container) {
        switch (this.kind) {
            // Any unlisted kind builds a user-agent publisher from every registered version entry
            // and the process-wide version registry.
            default: {
                final Set versions = container.setOf(QualifiedType.of(VersionEntry.class));
                VersionRegistry registry;
                // The registry is created once using double-checked locking on its class.
                if ((registry = VersionRegistry.instance) == null) {
                    synchronized (VersionRegistry.class) {
                        if ((registry = VersionRegistry.instance) == null) {
                            registry = (VersionRegistry.instance = new VersionRegistry());
                        }
                    }
                }
                return new UserAgentPublisher(versions, registry);
            }
            // Kinds 0, 5, 6 and 7 delegate to the matching registrar's factory method with the
            // container.
            case 7: {
                return FirebaseMessagingRegistrar.a(container);
            }
            case 6: {
                return FirebaseInstallationsRegistrar.a(container);
            }
            case 5: {
                return TransportRegistrar.a(container);
            }
            // Kind 4 returns the shared UI executor and does not use the container.
            case 4: {
                final LazyValue<ScheduledExecutorService> executor = ExecutorsRegistrar.a;
                return UiExecutor.INSTANCE;
            }
            // Kinds 1 to 3 each return the scheduled executor held by a different
            // ExecutorsRegistrar field, read through get.
            case 3: {
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            }
            case 2: {
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            }
            case 1: {
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            }
            case 0: {
                return AbtRegistrar.a(container);
            }
        }
    }
    
    /**
     * Both branches return an already completed task with a null result. The input is only cast,
     * so a non-null value of the wrong type throws ClassCastException.
     */
    @Override
    public TaskHandle handleConfigUpdate(final Object o) {
        switch (this.kind) {
            default: {
                final com.google.firebase.remoteconfig.internal.b_2.a_2 update = (com.google.firebase.remoteconfig.internal.b_2.a_2) o;
                return TaskUtil.completed(null);
            }
            case 21: {
                final ConfigSnapshot snapshot = (ConfigSnapshot) o;
                return TaskUtil.completed(null);
            }
        }
    }
    
    /**
     * The task is not read: kind 18 returns 403 and every other kind returns -1, both boxed.
     */
    @Override
    public Object statusCodeFor(final TaskHandle task) {
        switch (this.kind) {
            default: {
                final Object o = com.google.firebase.messaging.l_2.c;
                return -1;
            }
            case 18: {
                final Object o2 = com.google.firebase.messaging.l_2.c;
                return 403;
            }
        }
    }
}
