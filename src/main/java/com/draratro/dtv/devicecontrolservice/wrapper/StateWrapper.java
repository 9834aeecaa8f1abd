package com.draratro.dtv.devicecontrolservice.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.draratro.dtv.devicecontrolservice.IDeviceControlService;
import com.draratro.dtv.devicecontrolservice.core.trait.State;

/**
 * Adapts a core State so that each typed getter fetches the current value from the remote service.
 * queryBundle asks for this one state of its trait under the manager's lock, and each getter reads
 * the answer by the state id, so every call is a fresh remote query. When binding or the call
 * fails, the bundle is empty and the getters return Bundle defaults.
 */
public class StateWrapper implements State {

    public final Context context;

    public final com.draratro.dtv.devicecontrolservice.core.trait.Trait trait;

    public final State state;

    public StateWrapper(Context context, com.draratro.dtv.devicecontrolservice.core.trait.Trait trait, State state) {
        this.context = context;
        this.trait = trait;
        this.state = state;
    }

    @Override
    public String getId() {
        return state.getId();
    }

    @Override
    public String getStringValue() {
        Bundle bundle = queryBundle();
        try {
            // A missing key gives null.
            return bundle.getString(getId());
        } catch (ClassCastException e) {
            Log.w("StateWrapper", "value is not a type String", e);
            return null;
        }
    }

    @Override
    public Integer getIntegerValue() {
        Bundle bundle = queryBundle();
        try {
            // getInt returns 0 for a missing key, boxed here, so callers cannot tell a zero state
            // from a failed query.
            return bundle.getInt(getId());
        } catch (ClassCastException e) {
            Log.w("StateWrapper", "value is not a type Integer", e);
            return null;
        }
    }

    @Override
    public Boolean getBooleanValue() {
        Bundle bundle = queryBundle();
        try {
            // A missing key gives false rather than null.
            return bundle.getBoolean(getId());
        } catch (ClassCastException e) {
            Log.w("StateWrapper", "value is not a type Boolean", e);
            return null;
        }
    }

    public Bundle queryBundle() {
        DeviceControlManager manager = DeviceControlManager.getInstance();
        String traitId = trait.getId();
        String[] stateIds = {state.getId()};
        // Same monitor as getService, so the bind and the query run as one step against other
        // users of the manager.
        synchronized (manager) {
            IDeviceControlService service = manager.getService(context);
            if (service == null) {
                Log.e(DeviceControlManager.TAG, "cannot bind to DeviceControlService");
                return Bundle.EMPTY;
            }
            try {
                return service.queryState(traitId, stateIds);
            } catch (Exception e) {
                Log.e(DeviceControlManager.TAG, "cannot query states", e);
                return Bundle.EMPTY;
            }
        }
    }

    @Override
    public String toString() {
        return "StateWrapper{" +
                "trait=" + trait +
                ", state=" + state +
                '}';
    }
}
