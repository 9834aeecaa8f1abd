package storage;

import android.content.Context;

import app.config.GroupConfig;

import java.io.File;

/**
 * Holds a loader group's current configuration; downloads go under the app's files directory.
 */
public final class LoaderStorage {
    public GroupConfig config;

    public LoaderStorage(Context context, String groupName) {
        this.config = new GroupConfig(groupName,
                new File(context.getFilesDir(), "com.draratro.csx.quiver.dataloader").getAbsolutePath());
    }

    public synchronized GroupConfig getConfig() {
        return new GroupConfig(config);
    }
}
