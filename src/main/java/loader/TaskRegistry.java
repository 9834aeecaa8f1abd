package loader;

import app.http.MetadataFuture;

import java.util.HashMap;

/**
 * The tasks of one loader group, by tag: registered tasks wait in pendingTasks until they start
 * running, then stay in runningTasks until they end. Guarded by lock.
 */
public final class TaskRegistry {
    public final Object lock = new Object();
    public final Object groupName;
    public final HashMap<MetadataFuture, String> pendingTasks = new HashMap<>();
    public final HashMap<MetadataFuture, String> runningTasks = new HashMap<>();
    public boolean waitingForCompletion = false;

    public TaskRegistry(Object groupName) {
        this.groupName = groupName;
    }

    public void register(DataLoaderTask task, String tag) {
        synchronized (lock) {
            pendingTasks.put(task, tag);
        }
    }
}
