/*
 * Process-wide registry that creates a DataLoader for a group name on first request and returns
 * that same instance on every later request for the name.
 */
package dataloader;

import app.dataloader.DataLoader;
import app.download.DataLoaderImpl;

import com.google.android.material.datepicker.b_2;

import java.util.HashMap;

/**
 * Hands out one DataLoader per group name.
 */
public final class DataLoaderFactory {
    private static final DataLoaderFactory INSTANCE = new DataLoaderFactory();

    private final HashMap<String, DataLoader> loaders = new HashMap<>();

    public static DataLoaderFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking for a new group at once cannot create two loaders
     * for it.
     */
    public synchronized DataLoader getLoader(String groupName) {
        DataLoader loader = loaders.get(groupName);
        if (loader == null) {
            loader = new DataLoaderImpl(new b_2(groupName));
            loaders.put(groupName, loader);
        }
        return loader;
    }
}
