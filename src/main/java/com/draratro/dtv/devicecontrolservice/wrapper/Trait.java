/*
 * Identifies a trait by name, comparing and hashing by that name alone, and asks the shared
 * service for the trait's command names.
 */
package com.draratro.dtv.devicecontrolservice.wrapper;

import android.content.Context;
import android.util.Log;

import com.draratro.dtv.devicecontrolservice.IDeviceControlService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Trait {

    public final String name;

    public Trait(String name) {
        this.name = name;
    }

    public List<String> getCommandNames(Context context) {
        DeviceControlManager manager = DeviceControlManager.getInstance();
        // Starting empty means a bind failure or remote exception returns an empty list; a null
        // list from the service is returned as null.
        List<String> commandNames = new ArrayList<>();
        // Locks the manager like the other wrappers, so the bind and the call are not interleaved
        // with theirs.
        synchronized (manager) {
            IDeviceControlService service = manager.getService(context);
            if (service == null) {
                Log.e(DeviceControlManager.TAG, "cannot bind to DeviceControlService");
            } else {
                try {
                    commandNames = service.getCommandNames(name);
                } catch (Exception e) {
                    Log.e(DeviceControlManager.TAG, "cannot get commands", e);
                }
            }
            return commandNames;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Trait trait = (Trait) o;
        // name must be non-null here, or equals throws.
        return name.equals(trait.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public String toString() {
        return "Trait{" + "name='" + name + '\'' + '}';
    }
}
