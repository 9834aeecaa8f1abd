/*
 * Pairs a supplier of store connectors with a raw hash map that starts empty.
 */
package transport.storage;

import android.content.Context;

import connector.StoreConnector;

import inject.InstanceSupplier;

import java.util.HashMap;

public final class EventStoreHolder
{
    public final HashMap storeMap = new HashMap();
    public final InstanceSupplier<StoreConnector> storeProvider;
    
    public EventStoreHolder(final Context context, final InstanceSupplier<StoreConnector> storeProvider) {
        this.storeProvider = storeProvider;
    }
}
